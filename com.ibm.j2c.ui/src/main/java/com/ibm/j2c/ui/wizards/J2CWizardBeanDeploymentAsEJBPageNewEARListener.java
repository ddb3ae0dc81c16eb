package com.ibm.j2c.ui.wizards;

import com.ibm.wtp.j2ee.ui.wizard.ApplicationProjectWizard;
import com.ibm.wtp.server.core.model.IModule;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;

/** 
 * Opens the new EAR project wizard and selects the created project on the
 * page.
 */
final class J2CWizardBeanDeploymentAsEJBPageNewEARListener
	extends SelectionAdapter {

			final J2CWizard_BeanDeploymentAsEJBPage page; // for interior usage

			J2CWizardBeanDeploymentAsEJBPageNewEARListener( J2CWizard_BeanDeploymentAsEJBPage thePage )
			{
				page = thePage;
			}
				public void widgetSelected(SelectionEvent arg0) {
					ApplicationProjectWizard wiz = new ApplicationProjectWizard();
					WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wiz);
					int resDial = dialog.open();
					// Only an OK result changes the page. Cancelling leaves the EAR selection and
					// completion state as they were.
					if (resDial==org.eclipse.jface.dialogs.Dialog.OK) {
						// Refresh the EAR choices first, so the lookup in moduleEARs below can
						// find the project just created.
						page.populateEARModules(page.project); // will have been automatically added to the
										  // workbench.
						String sName = wiz.getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
						page.earsC.setText(sName);
						page.currentEarModule = (IModule)page.moduleEARs.get(sName);
						// update the Finish/Next buttons
						page.setPageComplete( page.validatePage());
					}
				}
}
