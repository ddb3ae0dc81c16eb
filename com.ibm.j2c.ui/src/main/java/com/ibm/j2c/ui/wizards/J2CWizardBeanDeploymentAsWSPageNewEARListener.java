/*
 * Handles a button selection on the web service deployment page by opening the EAR application
 * project wizard in a modal dialog over the active workbench window's shell. Only when that dialog
 * ends with OK does it reload the page's EAR modules for the current web project, look up the new
 * project by the name in the wizard's model, store its module as the page's current EAR module,
 * show the name in earsC and revalidate the page.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.wtp.j2ee.ui.wizard.ApplicationProjectWizard;
import com.ibm.wtp.server.core.ServerUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;

/** 
 * Opens the new EAR project wizard and selects the created project on the
 * page.
 */
final class J2CWizardBeanDeploymentAsWSPageNewEARListener
	extends SelectionAdapter {

	final J2CWizard_BeanDeploymentAsWSPage page; // for interior usage

			J2CWizardBeanDeploymentAsWSPageNewEARListener( J2CWizard_BeanDeploymentAsWSPage thePage )
			{
				page = thePage;
			}
			public void widgetSelected(SelectionEvent arg0) {
				ApplicationProjectWizard wiz = new ApplicationProjectWizard();

				WizardDialog dialog = new WizardDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getShell(), wiz);
				int resDial = dialog.open();

				if (resDial == org.eclipse.jface.dialogs.Dialog.OK) {
					page.populateEARModules(page.currentWebProject); // will have been automatically added to the
					// workbench.

					String sName = wiz.getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
					// The name from the wizard model is turned into a workspace project handle, so
					// ServerUtil can return the module for that project.
					IProject pr = ResourcesPlugin.getWorkspace().getRoot().getProject(sName);
					page.currentEarModule = ServerUtil.getModuleProject(pr);
					page.earsC.setText(sName);
					// update the Finish/Next buttons
					page.setPageComplete(page.validatePage());
				}
			}
}
