/*
 * Copies the non-managed checkbox's new state onto the page through setSelection2CheckBox, then
 * recomputes whether the page is complete.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class J2CWizardConnectionPageNonmanagedListener extends SelectionAdapter {
	final J2CWizard_ConnectionPage page;

	J2CWizardConnectionPageNonmanagedListener(J2CWizard_ConnectionPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {
		page.setSelection2CheckBox(page.genNonmanaged_, page.genNonmanaged_.getSelection());
		page.setPageComplete(page.determinePageCompletion());
	}
}
