/*
 * Reacts to a press of an advanced-properties button on the binding details page. When the button
 * ends up selected, it restores the stored values of the advanced property group into the page
 * widgets, bracketed by store dumps. In both states it then clears the page's first-opens flag and
 * resizes the scrolled content so that the scroller's minimum size matches the new preferred size.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.propertygroup.api.IPropertyGroup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

final class J2CWizardBindingDetailsPageAdvancedListener extends SelectionAdapter {
	private final IPropertyGroup advancedProperties;
	private final String advancedKey;
	private final Button advancedButton;
	final J2CWizard_BindingDetailsPage page;

	J2CWizardBindingDetailsPageAdvancedListener(J2CWizard_BindingDetailsPage page, Button advancedButton, String advancedKey, IPropertyGroup advancedProperties) {
		this.page = page;		
		this.advancedButton = advancedButton;
		this.advancedKey = advancedKey;
		this.advancedProperties = advancedProperties;
	}
	public void widgetSelected(SelectionEvent e){
		// Only the selected state triggers a restore, and deselecting still falls through to the
		// resize below.
		if(advancedButton.getSelection()){
			page.istore_.dump("begin>>>>>interactionSpec:reload suggestion list when advanced button is pressed ");
			page.restoreFromStore(page.specName_, advancedKey, page.Widgets_, advancedProperties); 
			page.istore_.dump("end >>>>>interactionSpec:reload suggestion list when advanced button is pressed ");
		}
		page.FirstOpens_	= false;
		
		Composite main = (Composite) page.Scroller_.getContent();
		
		// Compute the size
		Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Without raising the minimum size the scroller keeps its old extent, so fields that were
		// just shown could be cut off instead of scrolled to.
		main.setSize(p.x, p.y);
		page.Scroller_.setMinSize(p);
}
}
