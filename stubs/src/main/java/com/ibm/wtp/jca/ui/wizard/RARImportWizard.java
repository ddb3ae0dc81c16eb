/* Stand-in for the host IDE's RAR import wizard (com.ibm.wtp.jca.ui.wizard): one page asking for a resource
 * adapter archive (.rar file or exploded folder) and the connector project to import it into; Finish runs the
 * import of its RARImportDataModel. */
package com.ibm.wtp.jca.ui.wizard;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.connector.operations.RARImportDataModel;
import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.etools.j2ee.commonarchivecore.RARFile;
import com.ibm.etools.j2ee.commonarchivecore.exception.OpenFailureException;
import com.ibm.wtp.common.ui.wizard.WTPWizard;

public class RARImportWizard extends WTPWizard {

	private ImportPage page;

	public RARImportWizard() {
		super(new RARImportDataModel());
		setWindowTitle("Connector Import"); //$NON-NLS-1$
	}

	public void addPages() {
		page = new ImportPage();
		addPage(page);
	}

	public boolean performFinish() {
		RARImportDataModel model = (RARImportDataModel) getModel();
		model.setProperty(RARImportDataModel.FILE_NAME, page.file.getText().trim());
		model.setProperty(RARImportDataModel.PROJECT_NAME, page.project.getText().trim());
		return super.performFinish();
	}

	/** The page: the archive, the project. */
	private class ImportPage extends WizardPage {

		Text file;
		Text project;
		private boolean projectEdited;

		ImportPage() {
			super("RARImportPage"); //$NON-NLS-1$
			setTitle("Connector Import"); //$NON-NLS-1$
			setDescription("Import a resource adapter archive (RAR) into a connector project."); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			Composite main = new Composite(parent, SWT.NONE);
			main.setLayout(new GridLayout(4, false));
			new Label(main, SWT.NONE).setText("Connector file:"); //$NON-NLS-1$
			file = new Text(main, SWT.BORDER);
			file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Button browseFile = new Button(main, SWT.PUSH);
			browseFile.setText("Browse..."); //$NON-NLS-1$
			Button browseFolder = new Button(main, SWT.PUSH);
			browseFolder.setText("Folder..."); //$NON-NLS-1$
			new Label(main, SWT.NONE).setText("Connector project:"); //$NON-NLS-1$
			project = new Text(main, SWT.BORDER);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 3;
			project.setLayoutData(gd);

			browseFile.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					FileDialog d = new FileDialog(getShell(), SWT.OPEN);
					d.setFilterExtensions(new String[] { "*.rar", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
					String f = d.open();
					if (f != null)
						file.setText(f);
				}
			});
			browseFolder.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					String f = new DirectoryDialog(getShell()).open();
					if (f != null)
						file.setText(f);
				}
			});
			file.addModifyListener(e -> {
				if (!projectEdited) {
					RARImportDataModel m = new RARImportDataModel();
					m.setProperty(RARImportDataModel.FILE_NAME, file.getText().trim());
					project.setText(m.getProjectName());
					projectEdited = false;
				}
				validate();
			});
			project.addModifyListener(e -> {
				projectEdited = project.isFocusControl();
				validate();
			});
			setControl(main);
			setPageComplete(false);
		}

		private void validate() {
			String error = null;
			String f = file.getText().trim();
			if (f.length() < 1) {
				error = "Enter a resource adapter archive (.rar file or folder)."; //$NON-NLS-1$
			} else {
				try {
					new RARFile(new File(f), null).getDeploymentDescriptor();
				} catch (OpenFailureException e) {
					error = e.getMessage();
				}
			}
			String p = project.getText().trim();
			if (error == null) {
				IStatus s = ResourcesPlugin.getWorkspace().validateName(p, org.eclipse.core.resources.IResource.PROJECT);
				if (!s.isOK())
					error = s.getMessage();
				else {
					IProject existing = ResourcesPlugin.getWorkspace().getRoot().getProject(p);
					if (existing.exists() && !ConnectorNatureRuntime.hasRuntime(existing))
						error = "The project " + p + " exists and is not a connector project."; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			setErrorMessage(error);
			setPageComplete(error == null);
		}
	}
}
