/*
 * Button listener that runs the page's browseDataType while SWT shows a busy cursor.
 */
package com.ibm.j2c.ui.wizards;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LanguageImportWizardInitPageBrowseListener extends SelectionAdapter
{
  final LanguageImportWizard_InitPage page;

  LanguageImportWizardInitPageBrowseListener(LanguageImportWizard_InitPage page)
  {
    this.page = page;
  }

  /**
   * Passing null lets BusyIndicator use the current thread's display, and the browse finishes
   * before widgetSelected returns.
   */
  public void widgetSelected(SelectionEvent event) { BusyIndicator.showWhile(null, new Runnable() {
      public void run() {
        page.browseDataType();
      }
    });
  }
}
