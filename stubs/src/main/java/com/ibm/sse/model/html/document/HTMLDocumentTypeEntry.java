/* Stand-in for the host IDE's structured source editing model (com.ibm.sse.model.html.document): a document
 * type an HTML page can declare. */
package com.ibm.sse.model.html.document;

/**
 * A document type: its root element name, public and system identifiers.
 */
public class HTMLDocumentTypeEntry {

	private final String name;
	private final String publicId;
	private final String systemId;

	public HTMLDocumentTypeEntry(String name, String publicId, String systemId) {
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
	}

	/** The DOCTYPE declaration of this type. */
	public String getDeclaration() {
		return "<!DOCTYPE " + name + " PUBLIC \"" + publicId + "\"" + (systemId == null ? "" : " \"" + systemId + "\"") + ">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
