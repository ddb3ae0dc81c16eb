/* Stand-in for the host IDE's environment framework (com.ibm.env.widgets): a wizard put together at run
 * time from the id of a registered wizard. Here it finds that wizard among the workbench's new-wizards
 * and opens it on the selection; if none has that id, its page says so. */
package com.ibm.env.widgets;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * A wizard standing for the wizard whose id is given with {@link #setInitialData(String)}.
 */
public class DynamicWizard extends Wizard implements INewWizard {

	private String wizardId;
	private IWorkbench workbench;
	private IStructuredSelection selection;
	private IWizardDescriptor descriptor;

	public DynamicWizard() {
		setWindowTitle("Wizard"); //$NON-NLS-1$
	}

	/** The id of the wizard to run. */
	public void setInitialData(String wizardId) {
		this.wizardId = wizardId;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		if (wizardId != null && workbench != null)
			descriptor = workbench.getNewWizardRegistry().findWizard(wizardId);
		if (descriptor != null)
			setWindowTitle(descriptor.getLabel());
	}

	public void addPages() {
		addPage(new WizardPage("dynamic") { //$NON-NLS-1$
			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new GridLayout());
				String text;
				if (descriptor != null)
					text = "Finish opens the wizard \"" + descriptor.getLabel() + "\" (" + wizardId + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ (selection == null || selection.isEmpty() ? "" : " for " + selection.getFirstElement()); //$NON-NLS-1$ //$NON-NLS-2$
				else
					text = "No wizard with the id \"" + wizardId + "\" is installed."; //$NON-NLS-1$ //$NON-NLS-2$
				new Label(c, SWT.WRAP).setText(text);
				setControl(c);
				setPageComplete(descriptor != null);
			}
		});
	}

	public boolean performFinish() {
		if (descriptor == null)
			return false;
		try {
			IWorkbenchWizard wizard = descriptor.createWizard();
			wizard.init(workbench, selection);
			openLater(wizard);
			return true;
		} catch (CoreException e) {
			((WizardPage) getPages()[0]).setErrorMessage(e.getMessage());
			return false;
		}
	}

	private void openLater(final IWizard wizard) {
		getShell().getDisplay().asyncExec(() -> new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wizard).open());
	}
}
