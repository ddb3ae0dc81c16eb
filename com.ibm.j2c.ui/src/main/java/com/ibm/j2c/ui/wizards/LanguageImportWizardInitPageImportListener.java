/*
 * Listener that sends a button press straight to languageImport on the page it was built with.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LanguageImportWizardInitPageImportListener extends SelectionAdapter
{
  final LanguageImportWizard_InitPage page;

  LanguageImportWizardInitPageImportListener(LanguageImportWizard_InitPage page)
  {
    this.page = page;
  }
  public void widgetSelected(SelectionEvent e) {
    page.languageImport();
  }
}
