/* Stand-in for the host IDE's J2C snippet action (com.ibm.etools.j2c.snippets): adds methods to an existing J2C bean.
 * It reads the selected bean implementation back into its interface definition and opens the J2C plug-in's
 * NewOperationWizard on it; for a bean that names only a JNDI name, the managed connection factory class is looked
 * up on the servers as the deployment wizard does. The host's action lives in a plug-in that requires com.ibm.j2c.ui;
 * this bundle is built before that plug-in, so it reaches the wizard, J2CUIInfo and DeploymentHelper by name. */
package com.ibm.etools.j2c.snippets;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.j2c.edit.InterfaceDefinitionEdit;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;

/**
 * The "Add J2C Methods..." action on a J2C bean implementation's source.
 */
public class AddJ2CMethodAction implements IActionDelegate {

	private ICompilationUnit bean;

	public void selectionChanged(IAction action, ISelection selection) {
		Object o = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		bean = o instanceof ICompilationUnit ? (ICompilationUnit) o : null;
	}

	public void run(IAction action) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		try {
			InterfaceDefinitionEdit ide = new InterfaceDefinitionEdit();
			ide.initialize(bean.findPrimaryType());
			Bundle ui = Platform.getBundle("com.ibm.j2c.ui"); //$NON-NLS-1$
			if (ide.getInterfaceDefinition() == null) {
				Object helper = ui.loadClass("com.ibm.j2c.ui.utilities.DeploymentHelper").getConstructor().newInstance(); //$NON-NLS-1$
				Method find = helper.getClass().getMethod("getMCFClassName", Object.class, String.class, IServer.class); //$NON-NLS-1$
				String className = null;
				ProgressMonitorDialog progress = new ProgressMonitorDialog(shell);
				for (Iterator<IServer> i = ServerCore.getResourceManager().getServers().iterator(); className == null && i.hasNext();)
					className = (String) find.invoke(helper, progress, ide.getJNDILookupName(), i.next());
				if (className == null)
					throw new Exception("No server holds a connection factory named " + ide.getJNDILookupName()); //$NON-NLS-1$
				ide.setManagedConnectionFactoryName(className);
			}
			OutboundInterfaceDefinition oid = ide.getInterfaceDefinition();
			Class<?> infoClass = ui.loadClass("com.ibm.j2c.ui.model.J2CUIInfo"); //$NON-NLS-1$
			Object info = infoClass.getConstructor().newInstance();
			infoClass.getField("JavaInterface_").set(info, oid); //$NON-NLS-1$
			infoClass.getField("Environment_").set(info, new ImportEnvironment()); //$NON-NLS-1$
			infoClass.getField("ProjectName_").set(info, bean.getJavaProject().getElementName()); //$NON-NLS-1$
			infoClass.getField("InterfaceImplName_").set(info, bean.findPrimaryType().getElementName()); //$NON-NLS-1$
			infoClass.getField("usedForSnippets").setBoolean(info, true); //$NON-NLS-1$
			IWizard wizard = (IWizard) ui.loadClass("com.ibm.j2c.ui.wizards.NewOperationWizard").getConstructor(infoClass).newInstance(info); //$NON-NLS-1$
			new WizardDialog(shell, wizard).open();
		} catch (Exception e) {
			MessageDialog.openError(shell, action.getText(), String.valueOf(e.getMessage()));
		}
	}
}
