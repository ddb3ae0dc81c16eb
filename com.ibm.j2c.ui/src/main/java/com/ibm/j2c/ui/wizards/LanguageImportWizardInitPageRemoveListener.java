/*
 * Removes the selected row of the page's table. It drops that row's import result from the
 * wizard's shared import data list and removes the row from the page's backing data. It then
 * clears the selection, refreshes the viewer and revalidates the page.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IImportResult;

import java.util.ArrayList;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class LanguageImportWizardInitPageRemoveListener extends SelectionAdapter {
  final LanguageImportWizard_InitPage page;

  LanguageImportWizardInitPageRemoveListener(LanguageImportWizard_InitPage page) {
    this.page = page;
  }

  public void widgetSelected(SelectionEvent event) {
    // Only the first selected element counts; an empty selection gives null and nothing changes.
    Object sel = ((StructuredSelection) page.MPOTableViewer_.getSelection()).getFirstElement();
    if (sel == null)
      return;
    IImportResult subResult = ((LanguageImportWizard_InitPage.SubMPOInfo) sel).subResult_;
    Object importObjs = ((LanguageImportWizard) page.getWizard()).ImportResult_.getImportData();

    // The shared import data is pruned only when it is an ArrayList; otherwise only the table row
    // goes away.
    if (importObjs instanceof ArrayList) {
      ((ArrayList) importObjs).remove(subResult);
    }

    page.MPOData_.remove(sel);
    page.MPOTableViewer_.setSelection(null);
    page.MPOTableViewer_.refresh();

    page.isModified(true);

    // Completion is recomputed because removing a row can change whether the page is valid.
    page.setPageComplete(page.validatePage());
  }
}
