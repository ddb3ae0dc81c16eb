/*
 * Re-applies the category page's view option whenever the view-by control is selected, passing the
 * control's current text and true to viewOptionChanged.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class J2CWizardCategoryPageViewByListener extends SelectionAdapter {

	final J2CWizard_CategoryPage page;

	J2CWizardCategoryPageViewByListener(J2CWizard_CategoryPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent event) {
		page.viewOptionChanged(page.ViewBy_.getText(), true);
	}
}
