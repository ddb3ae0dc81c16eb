/*
 * Single-page wizard for adding operations. addPages builds the details page from the shared
 * J2CUIInfo. performFinish then passes that info and the page's binding operations to the helper's
 * code generation while a wait cursor is shown. Import errors and other exceptions are reported in
 * a message dialog and make finish return false, so the wizard stays open.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewOperationWizard extends Wizard implements INewWizard
{
  /**
   * Null until addPages runs; performFinish reads its BindingOperations_, so addPages must come
   * first.
   */
  J2CWizard_BindingDetailsPage OperationPage_ = null;
  J2CUIInfo UIInfo_;

  public NewOperationWizard(J2CUIInfo uiInfo)
  {
    UIInfo_ = uiInfo;
    setNeedsProgressMonitor(true);
    setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif"));
    setWindowTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_WIN_TITLE_METHOD_NEW"));
  }

  public void addPages()
  {
    OperationPage_ = new J2CWizard_BindingDetailsPage("com.ibm.etools.j2c.ui.wizards.NewBindingOperationWizard_DetailsPage", UIInfo_);
    OperationPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_BDETAILS"));
    OperationPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_BDETAILS_DESC"));
    OperationPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2Cmethod_wiz.gif"));
    addPage(OperationPage_);
  }

  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
  }

  public boolean performFinish()
  {
    boolean status = true;
    Shell shell = getShell();
    // Stays null when there is no shell, which skips the dispose at the end.
    Cursor busyCursor = null;
    if (shell != null) {
      Display d = shell.getDisplay();
      // A Cursor holds a native resource, so it is disposed once code generation ends.
      busyCursor = new Cursor(d, SWT.CURSOR_WAIT);
      shell.setCursor(busyCursor);
    }

    try {
      status = J2CUIHelper.instance().codeGeneration(UIInfo_, OperationPage_.BindingOperations_);
    } catch (ImportException ie) {
      // ImportException is caught before Exception so that its text comes from the helper's
      // extraction and not from getMessage.
      J2CUIHelper.instance().showExceptionMessage(ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
      status = false;
    } catch (Exception e) {
      J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage());
      status = false;
    }

    // Both exception paths above fall through to here, so the cursor is reset after success or
    // failure.
    if (shell != null) {
      shell.setCursor(null);
    }
    if (busyCursor != null) {
      busyCursor.dispose();
    }
    return status;
  }
  public J2CWizard_BindingDetailsPage getOperationsPage() {
    return OperationPage_;
  }
}
