/*
 * Seeds the lookup dialog from the connection page and the enclosing wizard, and copies its
 * results back when the dialog closes with OK. Unlike the browse handler, nothing is copied unless
 * the dialog returned a server id.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the JNDI resource lookup wizard in mode 2.
 */
final class J2CWizardConnectionPageNewJNDIListener extends SelectionAdapter {
	final J2CWizard_ConnectionPage page;

	J2CWizardConnectionPageNewJNDIListener(J2CWizard_ConnectionPage page) {
		this.page = page;
	};

	public void widgetSelected(SelectionEvent e) {

		JNDIResourceLookupWizard wiz = new JNDIResourceLookupWizard(
				((J2CWizard) page.getWizard()).CategoryPage_.connectorProj,
				((J2CWizard) page.getWizard()).CategoryPage_.CurrentRA_
						.getConnector());
		
		wiz.mode = 2;
		wiz.setProperties(page.CurrentPropertyGroup_);
		wiz.setClassName(page.classNames);
		wiz.outboundInterfaceDef = ((J2CWizard) page.getWizard()).J2CUIInfo_.JavaInterface_;
		wiz.setJNDIName(page.JNDIName_.getTextField().getText());
		
		WizardDialog dialog = new WizardDialog(page.getShell(), wiz);
		dialog.create();
		int res = dialog.open();
		if (res == WizardDialog.OK) {
			String servID = wiz.getServerId();
			// With a null server id, the wizard keeps its previous sServerId and sJndiName, and
			// the text field is left alone.
			if ( servID != null ) {
				((J2CBaseWizard) page.getWizard()).sServerId = wiz.getServerId();
				
				String newJNDIname = wiz.getJNDIName();
				// Only a non-null name replaces both the text field and the wizard's sJndiName,
				// which keeps the two in step.
				if (newJNDIname != null ) {
					page.JNDIName_.getTextField().setText(newJNDIname);
					((J2CBaseWizard) page.getWizard()).sJndiName = newJNDIname ;
				}
			}
		}
		
	}
}
