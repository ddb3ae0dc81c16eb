package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.wtp.common.ui.wizard.WTPWizard;
import com.ibm.wtp.ejb.ui.wizard.EJBProjectWizard;

import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard node for use in showing the new project wizards on the new project
 * wizard selection page
 */
public class J2CWizardNode implements IWizardNode {

	private IWizard wizard;
	private String wizardPluginName;
	private String wizardClassName;
	private String newProjectName;


	/**
	 * Creates a new wizard node for the given wizard.
	 * 
	 * @param wizardType
	 *            the plugin name and the full class name of the wizard,
	 *            separated by "/"
	 * @param projectName
	 *            the name of the new project
	 */
	public J2CWizardNode(String wizardType, String projectName) {
		StringTokenizer st = new StringTokenizer(wizardType, "/");
		Assert.isTrue(st.countTokens() == 2);
		wizardPluginName = st.nextToken();
		wizardClassName = st.nextToken();
		newProjectName = projectName;
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardNode#dispose
	 */
	public void dispose() {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardNode#getExtent
	 */
	public Point getExtent() {
		return new Point(-1, -1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardNode#getWizard
	 */
	public IWizard getWizard() {
		if (wizard == null) {
			try {
				Class wizardClass = Platform.getBundle(wizardPluginName).loadClass(wizardClassName);
				wizard = (IWizard) wizardClass.newInstance();
			} catch (Exception e) {
				J2CUIHelper.instance().showExceptionMessage(e, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						J2CUIPlugin.getMessage("ERROR_WIZARDS_NEW_WIZARD"), e.getMessage());
				return null;
			}
			if (wizard instanceof IWorkbenchWizard) {
				IStructuredSelection selection = new StructuredSelection();
				((IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(),selection);
			}
			populateWizard();
		}
		return wizard;
	}

	public boolean isContentCreated() {
		if (wizard != null) {
			return true;
		}
		return false;
	}

	private void populateWizard() {
		
		if (wizard instanceof WTPWizard) {
			WTPWizard wtpWizard = (WTPWizard) wizard;
			wtpWizard.getModel().setProperty("EditModelOperationDataModel.PROJECT_NAME",newProjectName);
		}
		// By default, have this selected!
		if (wizard instanceof EJBProjectWizard) {
			EJBProjectWizard ejbWiz = (EJBProjectWizard) wizard;
			ejbWiz.getModel().setBooleanProperty("IAnnotationsDataModel.useAnnotations",true);
		}

	}
}
