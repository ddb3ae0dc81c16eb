/*
 * Removes the operation selected in the page's viewer from both the Java interface's method list
 * and the page's binding operation list. It then selects the neighbouring entry, or, when none
 * remain, clears any messages and marks the page complete.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.model.BindingOperationInfo;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class J2CWizardBindingDetailsPageRemoveOperationListener extends SelectionAdapter {
	final J2CWizard_BindingDetailsPage page;

	J2CWizardBindingDetailsPageRemoveOperationListener(J2CWizard_BindingDetailsPage page) {
		this.page = page;
	}
	public void widgetSelected(SelectionEvent e){
				// Remove the selected operation
				Object selected = ((StructuredSelection) page.OperationViewer_.getSelection()).getFirstElement();
				// Precondition: the viewer's first selected element is a BindingOperationInfo,
				// because the cast is not guarded.
				page.UIInfo_.JavaInterface_.getMethods().remove(((BindingOperationInfo)selected).getOperation());
				// The index is taken before removal, so removing item 2 of 4 (0-based) selects the
				// item that slides into slot 2, while removing the last of 3 falls back to index
				// 1.
				int index = page.BindingOperations_.indexOf(selected);
				page.BindingOperations_.remove(index);
				
				// Keep the index within the remaining list
				if(index >= page.BindingOperations_.size())
					index = page.BindingOperations_.size() -1;
				
				// Refresh the view
				page.SelectedOperation_ = null;
				// The selected operation is cleared before the refresh, so nothing still points at
				// the removed entry when the viewer redraws.
				page.OperationViewer_.refresh();
				
				// Update the details
				if(index >= 0)
					page.selectItem(page.BindingOperations_.get(index));
				else {
					if(page.getErrorMessage() != null)
						page.setErrorMessage(null);
					if(page.getMessage() != null)
						page.setMessage(null);
					page.setPageComplete(true);						
				}
			}
}
