/* Stand-in for the host IDE's structured source editing model (com.ibm.sse.model.html.document): the known HTML
 * document types, HTML 4.01 Transitional being the default. */
package com.ibm.sse.model.html.document;

public class HTMLDocumentTypeRegistry {

	private static final HTMLDocumentTypeRegistry INSTANCE = new HTMLDocumentTypeRegistry();

	private final HTMLDocumentTypeEntry defaultEntry = new HTMLDocumentTypeEntry("HTML", //$NON-NLS-1$
		"-//W3C//DTD HTML 4.01 Transitional//EN", "http://www.w3.org/TR/html4/loose.dtd"); //$NON-NLS-1$ //$NON-NLS-2$

	public static HTMLDocumentTypeRegistry getInstance() {
		return INSTANCE;
	}

	public HTMLDocumentTypeEntry getDefaultEntry() {
		return defaultEntry;
	}
}
