/*
 * Reads and writes the project name held by three kinds of new-project wizard, choosing the access
 * path by the wizard's runtime type. Java project wizards expose the name through their first
 * page, while web and EJB wizards keep it in their data model under a project-name property. EJB
 * wizards at module version 11 also show a warning dialog.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;
import com.ibm.wtp.common.ui.wizard.WTPWizard;
import com.ibm.wtp.ejb.ui.wizard.EJBProjectWizard;
import com.ibm.wtp.web.ui.wizard.WEBProjectWizard;

import org.eclipse.jdt.internal.ui.wizards.JavaProjectWizard;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPageOne;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

public class J2CProjectWizardAccessor implements IProjectWizardAccessor {

	public String getProject(IWizard wizard, Shell shell) {
		// Stays empty when the wizard is none of the three handled types.
		String projectName = "";
		if (wizard instanceof org.eclipse.jdt.internal.ui.wizards.JavaProjectWizard) 
		{
			// The starting page is cast without a type check, so it must be a
			// NewJavaProjectWizardPageOne.
			projectName =((NewJavaProjectWizardPageOne)((JavaProjectWizard)wizard).getStartingPage()).getProjectName();
		} 
		else if (wizard instanceof WEBProjectWizard) 
		{
			projectName = ((WEBProjectWizard)wizard).getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
		} 
		else if (wizard instanceof EJBProjectWizard) 
		{
			projectName = ((EJBProjectWizard)wizard).getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
			int modVer = ((EJBProjectWizard)wizard).getModel().getIntProperty("J2EEModuleCreationDataModel.J2EE_MODULE_VERSION");
			// The warning only informs the user; the name is still returned.
			if(modVer == 11)
			{
				MessageDialog.openWarning(shell, J2CUIPlugin.getMessage("WARNING_NEW_EJB_PROJECT_VER_11_HEADER"), 
												 J2CUIPlugin.getMessage("WARNING_NEW_EJB_PROJECT_VER_11_MESSAGE"));
			}
		}
		return projectName;
	}

	public void setProject(IWizard wizard, Shell shell, String projectName) {
		// Any WTPWizard gets the same project-name property that getProject reads for web and EJB
		// wizards.
		if (wizard instanceof WTPWizard)
		{
			WTPWizard wtpWizard = (WTPWizard) wizard;
			wtpWizard.getModel().setProperty("EditModelOperationDataModel.PROJECT_NAME",projectName);
		}
		else if (wizard instanceof JavaProjectWizard) 
		{
			IWizardPage[] pages = wizard.getPages();
			// Unlike getProject, this checks the page count and type first, so a wizard with no
			// pages or another first page is left unchanged.
			if (pages.length > 0 && pages[0] instanceof NewJavaProjectWizardPageOne)
				((NewJavaProjectWizardPageOne)pages[0]).setProjectName(projectName);
		}	
	}

}
