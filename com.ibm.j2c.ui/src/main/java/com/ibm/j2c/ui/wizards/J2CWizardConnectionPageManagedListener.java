/*
 * Copies the managed checkbox's new state onto the page through setSelection2CheckBox, then
 * recomputes whether the page is complete.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class J2CWizardConnectionPageManagedListener extends SelectionAdapter {
	J2CWizardConnectionPageManagedListener(J2CWizard_ConnectionPage page) {
		this.page = page;
	}

	final J2CWizard_ConnectionPage page;

	public void widgetSelected(SelectionEvent e) {
		page.setSelection2CheckBox(page.genManaged_, page.genManaged_
				.getSelection());
		page.setPageComplete(page.determinePageCompletion());
	}
}
