/*
 * Handles a button press on the binding details page by asking the page to edit a fresh operation,
 * passing null to updateOperation, while a busy cursor is shown.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class J2CWizardBindingDetailsPageAddOperationListener extends SelectionAdapter {
	final J2CWizard_BindingDetailsPage page;

	J2CWizardBindingDetailsPageAddOperationListener(J2CWizard_BindingDetailsPage page) {
		this.page = page;
	}
	public void widgetSelected(SelectionEvent e){
				BusyIndicator.showWhile(null, new Runnable(){
					public void run(){
						page.updateOperation(null);
					}
				});			
}
}
