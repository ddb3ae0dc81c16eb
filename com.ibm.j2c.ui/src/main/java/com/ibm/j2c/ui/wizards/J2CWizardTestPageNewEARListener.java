/*
 * Handles a button selection by opening the application project wizard in a dialog on the active
 * workbench window's shell. If that dialog ends with OK, it refills the page's EAR list for the
 * selected web project, puts the new project's name into the EAR combo and revalidates the page.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.wtp.j2ee.ui.wizard.ApplicationProjectWizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;

final class J2CWizardTestPageNewEARListener extends SelectionAdapter {
	final J2CWizard_TestPage page;

	J2CWizardTestPageNewEARListener(final J2CWizard_TestPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent evt) {
		ApplicationProjectWizard wiz = new ApplicationProjectWizard();
		final WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getShell(), wiz);
		int resDial = dialog.open();
        
		if (resDial == WizardDialog.OK) {
			page.populateEARModules(page.selectedWebProject);

			String sName = wiz.getModel().getStringProperty(
					"EditModelOperationDataModel.PROJECT_NAME");
			
			page.earsC.setText(sName);
            page.setPageComplete(page.validatePage());
		}
	}
}
