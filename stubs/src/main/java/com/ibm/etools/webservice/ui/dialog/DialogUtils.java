/* Stand-in for the host IDE's web-service UI dialogs (com.ibm.etools.webservice.ui.dialog): browsing the
 * resources under a folder, with a filter, in a tree selection dialog. */
package com.ibm.etools.webservice.ui.dialog;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class DialogUtils {

	/**
	 * Lets the user pick one resource under <code>root</code> (those the filter shows); null when cancelled.
	 */
	public static IResource browseResources(Shell shell, IContainer root, IResource initialSelection, ViewerFilter filter) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new WorkbenchLabelProvider(), new WorkbenchContentProvider());
		dialog.setTitle("Select a Resource"); //$NON-NLS-1$
		dialog.setMessage("Select a resource under " + root.getFullPath() + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		dialog.setInput(root);
		dialog.setAllowMultiple(false);
		if (filter != null)
			dialog.addFilter(filter);
		if (initialSelection != null)
			dialog.setInitialSelection(initialSelection);
		if (dialog.open() != Window.OK)
			return null;
		Object result = dialog.getFirstResult();
		return result instanceof IResource ? (IResource) result : null;
	}
}
