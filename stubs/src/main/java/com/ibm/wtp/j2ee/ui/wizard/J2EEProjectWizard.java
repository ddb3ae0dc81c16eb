/* Stand-in for the host IDE's J2EE project wizards (com.ibm.wtp.j2ee.ui.wizard): the common part of the new
 * enterprise application, EJB and web project wizards (one page; Finish creates the project). */
package com.ibm.wtp.j2ee.ui.wizard;

import com.ibm.wtp.common.ui.wizard.WTPWizard;

/**
 * A new J2EE project wizard.
 */
public abstract class J2EEProjectWizard extends WTPWizard {

	private final String title;

	protected J2EEProjectWizard(J2EEProjectCreationDataModel.Kind kind, String title) {
		super(new J2EEProjectCreationDataModel(kind));
		this.title = title;
		setWindowTitle(title);
	}

	public void addPages() {
		addPage(new J2EEProjectCreationPage((J2EEProjectCreationDataModel) getModel(), title));
	}
}
