/* Stand-in for the host IDE's page wizards (com.ibm.etools.webtools.wizards.jspwizard): the tag libraries a
 * Faces page declares, JSF core (f) and JSF HTML (h). */
package com.ibm.etools.webtools.wizards.jspwizard;

public class JSFTaglibInfo {

	private static final String[][] TAGLIBS = {
		{ "http://java.sun.com/jsf/core", "f" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "http://java.sun.com/jsf/html", "h" } }; //$NON-NLS-1$ //$NON-NLS-2$

	/** The taglib directives, one a line. */
	public String getDirectives() {
		StringBuilder b = new StringBuilder();
		for (String[] t : TAGLIBS)
			b.append("<%@taglib uri=\"").append(t[0]).append("\" prefix=\"").append(t[1]).append("\"%>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return b.toString();
	}
}
