/*
 * Runs the RAR import wizard from the category page, then turns the imported connector project's
 * deployment descriptor into a resource adapter element, adds it to the page and selects it. The
 * wizard's model is fetched between create() and open() so that the EAR-creation flag can be
 * switched off before the user sees the dialog. If addRAElement returns null, an
 * unsupported-adapter error dialog is shown. Archive open failures are printed and also shown to
 * the user.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.etools.connector.operations.RARImportDataModel;
import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.etools.j2ee.commonarchivecore.RARFile;
import com.ibm.etools.j2ee.commonarchivecore.exception.OpenFailureException;
import com.ibm.etools.jca.Connector;
import com.ibm.j2c.ui.model.ResourceAdapterElement;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.jca.ui.wizard.RARImportWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.ui.PlatformUI;

final class J2CWizardCategoryPageImportRARListener extends SelectionAdapter {

	final J2CWizard_CategoryPage page;

	J2CWizardCategoryPageImportRARListener(J2CWizard_CategoryPage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {

		IProject project = null;
		IStructuredSelection ins = StructuredSelection.EMPTY;
		WTPOperationDataModel importModel = null;

		RARImportWizard wizard = new RARImportWizard();
		wizard.init(PlatformUI.getWorkbench(), ins);
		
		WizardDialog dialog = new WizardDialog(page.getShell(), wizard);
		dialog.create();
		importModel = wizard.getModel();
		// Must come after create(), which builds the wizard pages and model, and before open(), so
		// the import runs with EAR creation off.
		importModel.setBooleanProperty("J2EEModuleCreationDataModel.EAR_CREATE", false); //$NON-NLS-1$
		// Cancel or any other non-OK close returns here and leaves the page untouched.
		if (dialog.open() != Window.OK)
			return;
		
		if (importModel instanceof RARImportDataModel) {
			ResourceAdapterElement raElement = null;

			ISelection sel = page.listViewer_.getSelection();
			// The page stays incomplete from here on, including when this method returns early on
			// the error paths below.
			page.setPageComplete(false);
			RARImportDataModel rarImportModel = (RARImportDataModel)importModel;
			rarImportModel.getModuleFile();
			project = rarImportModel.getProject();
			// A project without a connector runtime cannot be read as a RAR file, so nothing
			// further is done for it.
			if (ConnectorNatureRuntime.hasRuntime(project)) {
				try {
					/* Get the connector model object for this RAR file */
					RARFile rarFile = ConnectorNatureRuntime.getRuntime(project).asRARFile();
					Connector conn = rarFile.getDeploymentDescriptor();
					raElement = page.createResourceAdapterElement(conn, rarFile.getOriginalURI());
					// addRAElement may hand back an existing matching element instead of the new
					// one, or null when the adapter is not supported.
					ResourceAdapterElement ra = page.addRAElement(raElement);
					if(ra == null){
						MessageDialog.openError(
							page.getShell(), 
							J2CUIPlugin.getMessage("J2C_UI_WIZARDS_ERRTITLE_UI_"), //$NON-NLS-1$
							J2CUIPlugin.getMessage("ERROR_WIZARDS_UNSUPPORTED_RA")); //$NON-NLS-1$
					      return;
					}
					// When the element handed back equals the one just built, the cached groups
					// are dropped and the current view option is re-applied, so the list is
					// rebuilt with the new adapter.
					if(ra.equals(raElement)) {
						page.RAGroups_.clear();
						page.viewOptionChanged(page.ViewBy_.getText(), false);
					}
					// select this resource adapter in list viewer when the same resource adapter exists
					if(page.getResourceAdapter(raElement, false) != null) {
						sel = new StructuredSelection(ra);
						page.listViewer_.setSelection(sel, true);
					}
					// The tree selection follows whichever element addRAElement returned, whether
					// new or existing.
					page.selectTreeItem(ra);
				} catch (OpenFailureException e1) {
					// The failure is printed to the error stream and also shown in a dialog.
					e1.printStackTrace(); 
					J2CUIHelper.instance().showExceptionMessage(e1, page.getShell(), e1.getMessage());
				}	
			}
		}
	}
}
