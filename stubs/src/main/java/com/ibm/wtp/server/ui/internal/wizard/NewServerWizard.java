/* Stand-in for the host IDE's server UI (com.ibm.wtp.server.ui.internal.wizard): the New Server wizard, one page
 * with the server's name and type (WebSphere v6.0, v5.1 or v5.0); Finish creates the server. */
package com.ibm.wtp.server.ui.internal.wizard;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * Creates a server.
 */
public class NewServerWizard extends Wizard implements INewWizard {

	private ServerPage page;

	public NewServerWizard() {
		setWindowTitle("New Server"); //$NON-NLS-1$
	}

	/** The selection carries nothing for a new server. */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		page = new ServerPage();
		addPage(page);
	}

	public boolean performFinish() {
		try {
			ServerCore.getResourceManager().createServer(page.name(), page.type());
			return true;
		} catch (CoreException e) {
			page.setErrorMessage(e.getStatus().getMessage());
			return false;
		}
	}

	/** Name and type of the new server. */
	private static final class ServerPage extends WizardPage {

		private Text nameText;
		private Combo typeCombo;
		private boolean nameEdited;

		ServerPage() {
			super("NewServerPage"); //$NON-NLS-1$
			setTitle("Define a New Server"); //$NON-NLS-1$
			setDescription("Choose the type of server and give it a name."); //$NON-NLS-1$
		}

		public void createControl(Composite parent) {
			Composite c = new Composite(parent, SWT.NONE);
			c.setLayout(new GridLayout(2, false));
			new Label(c, SWT.NONE).setText("Server type:"); //$NON-NLS-1$
			typeCombo = new Combo(c, SWT.READ_ONLY);
			typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			for (ServerRuntimeType t : ServerRuntimeType.values())
				typeCombo.add(t.getName());
			typeCombo.select(0);
			new Label(c, SWT.NONE).setText("Server name:"); //$NON-NLS-1$
			nameText = new Text(c, SWT.BORDER);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.setText(defaultName());
			nameText.addModifyListener(e -> {
				nameEdited = !nameText.getText().equals(defaultName());
				validate();
			});
			typeCombo.addModifyListener(e -> {
				if (!nameEdited)
					nameText.setText(defaultName());
				validate();
			});
			setControl(c);
			validate();
		}

		String name() {
			return nameText.getText().trim();
		}

		ServerRuntimeType type() {
			return ServerRuntimeType.values()[Math.max(0, typeCombo.getSelectionIndex())];
		}

		/** e.g. "WebSphere v6.0 Server @ localhost", numbered when taken. */
		private String defaultName() {
			String v = type().getName().replace("WebSphere Application Server ", ""); //$NON-NLS-1$ //$NON-NLS-2$
			String base = "WebSphere " + v + " Server @ localhost"; //$NON-NLS-1$ //$NON-NLS-2$
			String name = base;
			for (int i = 2; ServerCore.getResourceManager().findByName(name) != null; i++)
				name = base + " (" + i + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			return name;
		}

		private void validate() {
			String error = null;
			if (name().length() == 0)
				error = "Enter a server name."; //$NON-NLS-1$
			else if (ServerCore.getResourceManager().findByName(name()) != null)
				error = "A server named " + name() + " exists already."; //$NON-NLS-1$ //$NON-NLS-2$
			setErrorMessage(error);
			setPageComplete(error == null);
		}
	}
}
