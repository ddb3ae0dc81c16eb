/*
 * Listens for selections on a control of the name selection page, clearing that page's FirstOpens_
 * flag and then recomputing whether the page is complete.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class JNDIResourceLookupWizardNameSelectionPageAdvancedListener extends SelectionAdapter{

  final JNDIResourceLookupWizard_NameSelectionPage page;

  JNDIResourceLookupWizardNameSelectionPageAdvancedListener(JNDIResourceLookupWizard_NameSelectionPage page){
    this.page = page;
  }

  public void widgetSelected(SelectionEvent e){
    page.FirstOpens_ = false;
    page.setPageComplete(page.determinePageCompletion());
  }
}
