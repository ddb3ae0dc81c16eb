/* Stand-in for the host IDE's J2EE common model (com.ibm.etools.j2ee.common): a <resource-ref> of a web or EJB
 * deployment descriptor. */
package com.ibm.etools.j2ee.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.wtp.common.XmlFiles;

/**
 * A resource reference: name, type, authentication and sharing scope, and the descriptor id bindings point to.
 */
public class ResourceRef {

	private String id;
	private final String name;
	private final String type;
	private final String auth;
	private final String sharingScope;

	public ResourceRef(String name, String type, String auth, String sharingScope) {
		this.name = name;
		this.type = type;
		this.auth = auth;
		this.sharingScope = sharingScope;
	}

	public String getName() {
		return name;
	}

	/** The id attribute of the descriptor element, or null before it is first saved. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** Reads a <resource-ref> element. */
	public static ResourceRef read(Element e) {
		ResourceRef ref = new ResourceRef(XmlFiles.childText(e, "res-ref-name"), XmlFiles.childText(e, "res-type"), //$NON-NLS-1$ //$NON-NLS-2$
				XmlFiles.childText(e, "res-auth"), XmlFiles.childText(e, "res-sharing-scope")); //$NON-NLS-1$ //$NON-NLS-2$
		if (e.hasAttribute("id")) //$NON-NLS-1$
			ref.id = e.getAttribute("id"); //$NON-NLS-1$
		return ref;
	}

	/** A <resource-ref> element for this reference. */
	public Element write(Document doc) {
		Element e = doc.createElement("resource-ref"); //$NON-NLS-1$
		if (id != null)
			e.setAttribute("id", id); //$NON-NLS-1$
		XmlFiles.appendText(e, "res-ref-name", name); //$NON-NLS-1$
		if (type != null)
			XmlFiles.appendText(e, "res-type", type); //$NON-NLS-1$
		if (auth != null)
			XmlFiles.appendText(e, "res-auth", auth); //$NON-NLS-1$
		if (sharingScope != null)
			XmlFiles.appendText(e, "res-sharing-scope", sharingScope); //$NON-NLS-1$
		return e;
	}

	public String toString() {
		return name;
	}
}
