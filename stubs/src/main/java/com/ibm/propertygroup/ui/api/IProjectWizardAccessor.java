/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): reads and presets the project name of a new-project wizard. */
package com.ibm.propertygroup.ui.api;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

/**
 * Knows how to read the name of the project a new-project wizard created, and how to preset it.
 */
public interface IProjectWizardAccessor {

	String getProject(IWizard wizard, Shell shell);

	void setProject(IWizard wizard, Shell shell, String projectName);
}
