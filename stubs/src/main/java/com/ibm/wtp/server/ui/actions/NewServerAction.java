/* Stand-in for the host IDE's server UI (com.ibm.wtp.server.ui.actions): the New Server action, which hands out
 * the New Server wizard. */
package com.ibm.wtp.server.ui.actions;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

import com.ibm.wtp.server.ui.internal.wizard.NewServerWizard;

/**
 * The New Server action.
 */
public class NewServerAction {

	private final IStructuredSelection selection;

	/** The shell is the caller's to open the wizard in; the selection (may be null) goes to the wizard. */
	public NewServerAction(Shell shell, IStructuredSelection selection) {
		this.selection = selection == null ? StructuredSelection.EMPTY : selection;
	}

	/** A New Server wizard, initialised with the selection. */
	public IWorkbenchWizard getWizard() {
		NewServerWizard wizard = new NewServerWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);
		return wizard;
	}
}
