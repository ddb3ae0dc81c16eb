/* Stand-in for the host IDE's page designer (com.ibm.etools.webedit.common.editdomain): the editing domain of a
 * page open in an editor. */
package com.ibm.etools.webedit.common.editdomain;

import org.eclipse.core.resources.IFile;

import com.ibm.sse.model.xml.document.XMLModel;

/**
 * The domain of one page: its model.
 */
public class HTMLEditDomain {

	private final XMLModel model;

	public HTMLEditDomain(IFile page) {
		model = new XMLModel(page);
	}

	public XMLModel getActiveModel() {
		return model;
	}
}
