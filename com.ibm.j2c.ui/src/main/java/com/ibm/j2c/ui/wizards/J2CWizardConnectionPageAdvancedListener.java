/*
 * Handles clicks on the advanced button of the connection page. When the button ends up selected,
 * the page's suggestion list is restored from the advanced property group. After that the page's
 * first-open flag is cleared and page completion is recomputed.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.propertygroup.api.IPropertyGroup;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class J2CWizardConnectionPageAdvancedListener extends SelectionAdapter {
	final J2CWizard_ConnectionPage page;
	private final Button advanced;
	private final IPropertyGroup  advancedProperties;

	J2CWizardConnectionPageAdvancedListener(J2CWizard_ConnectionPage page, final Button advanced, final IPropertyGroup advancedProperties) {
		
		this.page = page;
		this.advanced = advanced;
		this.advancedProperties = advancedProperties;
	}

	public void widgetSelected(final SelectionEvent e) {		

		if(advanced.getSelection() == true){
			this.page.restoreSuggestionList(this.advancedProperties);
			
		}
		
		// Cleared on every click, whether the button was turned on or off.
		this.page.FirstOpens_ = false;
		this.page.setPageComplete(this.page.determinePageCompletion());
		
	}
}
