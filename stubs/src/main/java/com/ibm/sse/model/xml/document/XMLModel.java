/* Stand-in for the host IDE's structured source editing model (com.ibm.sse.model.xml.document): the model of a
 * markup file an editor works on. */
package com.ibm.sse.model.xml.document;

import org.eclipse.core.resources.IFile;

/**
 * The model of a page file, holding its document.
 */
public class XMLModel {

	private final XMLDocument document;

	public XMLModel(IFile file) {
		document = new XMLDocument(file);
	}

	public XMLDocument getDocument() {
		return document;
	}
}
