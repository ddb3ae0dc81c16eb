/* Stand-in for the host IDE's J2EE project wizards (com.ibm.wtp.j2ee.ui.wizard): the one page of the new
 * enterprise application, EJB and web project wizards: the project name and the target server runtime. */
package com.ibm.wtp.j2ee.ui.wizard;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * Name and target runtime of the new project, written into the wizard's model as they are edited.
 */
public class J2EEProjectCreationPage extends WizardPage {

	private final J2EEProjectCreationDataModel model;
	private Text nameText;
	private Combo targetCombo;

	public J2EEProjectCreationPage(J2EEProjectCreationDataModel model, String title) {
		super("J2EEProjectCreationPage"); //$NON-NLS-1$
		this.model = model;
		setTitle(title);
		setDescription("Enter the project name and the server runtime it targets."); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		new Label(c, SWT.NONE).setText("Project name:"); //$NON-NLS-1$
		nameText = new Text(c, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.setText(model.getStringProperty(J2EEProjectCreationDataModel.PROJECT_NAME));
		nameText.addModifyListener(e -> {
			model.setProperty(J2EEProjectCreationDataModel.PROJECT_NAME, nameText.getText().trim());
			validate();
		});
		new Label(c, SWT.NONE).setText("Target server:"); //$NON-NLS-1$
		targetCombo = new Combo(c, SWT.READ_ONLY);
		targetCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (ServerRuntimeType t : ServerRuntimeType.values())
			targetCombo.add(t.getName());
		targetCombo.setText(model.getRuntimeTarget().getName());
		targetCombo.addModifyListener(e -> model.setRuntimeTarget(ServerRuntimeType.find(targetCombo.getText())));
		setControl(c);
		validate();
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			nameText.setFocus();
	}

	private void validate() {
		String name = nameText.getText().trim();
		String error = null;
		if (name.length() == 0) {
			error = "Enter a project name."; //$NON-NLS-1$
		} else {
			IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT);
			if (!status.isOK())
				error = status.getMessage();
			else if (ResourcesPlugin.getWorkspace().getRoot().getProject(name).exists())
				error = "A project named " + name + " exists already."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		setErrorMessage(error);
		setPageComplete(error == null);
	}
}
