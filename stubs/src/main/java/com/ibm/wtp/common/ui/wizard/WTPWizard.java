/* Stand-in for the host IDE's WTP wizard framework (com.ibm.wtp.common.ui.wizard): a wizard whose pages fill a
 * WTPOperationDataModel and whose Finish runs the model's default operation. */
package com.ibm.wtp.common.ui.wizard;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

import com.ibm.wtp.common.operation.WTPOperationDataModel;

/**
 * A wizard over a data model.
 */
public abstract class WTPWizard extends Wizard implements INewWizard {

	private final WTPOperationDataModel model;

	protected WTPWizard(WTPOperationDataModel model) {
		this.model = model;
		setNeedsProgressMonitor(true);
	}

	public WTPOperationDataModel getModel() {
		return model;
	}

	/** The model, not the selection, carries the wizard's input. */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public boolean performFinish() {
		try {
			getContainer().run(false, true, model.getDefaultOperation());
			return true;
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof CoreException)
				ErrorDialog.openError(getShell(), getWindowTitle(), null, ((CoreException) cause).getStatus());
			else
				MessageDialog.openError(getShell(), getWindowTitle(), String.valueOf(cause));
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
