/*
 * Checks the add-method popup action, which is found in the extension registry by its id. It must
 * open NewOperationWizard on a generated J2C bean, and its Finish must write the new method into
 * both the implementation and the interface. addMethod registers the handlers for the wizard and
 * its nested method dialog before the action runs, so they act on the dialogs the action opens.
 * The second test deploys an adapter under one JNDI name and stops the server. It then expects one
 * bean to gain its method and another bean, whose name no server holds, to be left unchanged after
 * a message.
 */
package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionDelegate;
import org.junit.Test;

import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.wizards.NewOperationWizard;
import com.ibm.wtp.server.core.IServer;

/** J6: the host's snippet action opens NewOperationWizard on a generated bean; Finish adds the new method to it. Makes a server: runs after J2CBeanWizardTest. */
public class J6NewOperationWizardTest {

	/**
	 * The managed connection factory class that picks the CICS ECI adapter out of the registry in
	 * the first test.
	 */
	private static final String MCF = "com.ibm.connector2.cics.ECIManagedConnectionFactory";

	@Test
	public void addedMethodIsWrittenIntoTheBean() throws Exception {
		IProject project = UI.javaProject("J6Bean").getProject();

		// the bean, written as the J2C bean wizard's Finish writes it
		RARImportManager.getInstance().importIfNeeded(new File(RARImportManager.getInstance().getRARLocation(), "cics_eci").getPath(), null);
		IResourceAdapterDescriptor ra = null;
		// Keeps the last adapter whose first managed connection factory name equals MCF.
		for (IResourceAdapterDescriptor r : RegistryFactory.getFactory().getAPIResourceAdapterRegistry().getAllResourceAdapters())
			if (MCF.equals(r.getManagedConnectionFactoryNames()[0]))
				ra = r;
		J2CUIInfo info = new J2CUIInfo();
		info.Environment_ = new ImportEnvironment();
		info.ProjectName_ = "J6Bean";
		info.InterfaceImplName_ = "OrdersImpl";
		// The interface j6.Orders gets one method, getOrder, bound to the adapter's first
		// interaction spec. Code generation then writes Orders and OrdersImpl under src/j6.
		info.JavaInterface_ = OutboundDefinitionFactory.getFactory().createInterfaceDefinition(new QName("j6", "Orders"), ra, MCF);
		OutboundDefinitionFactory.getFactory().createMethodDefinition("getOrder", info.JavaInterface_, ra.getInteractionSpecNames()[0]);
		J2CUIHelper.instance().codeGeneration(info, new Vector());

		IFile impl = project.getFile("src/j6/OrdersImpl.java");
		addMethod(impl, "execute"); // a name the implementation calls
		String implSource = new String(impl.getContents().readAllBytes());
		assertTrue(implSource, implSource.contains("void getOrder(") && implSource.contains("void execute("));
		// The functionName typed in the wizard, CANPGM, must appear as a name/value pair in the
		// implementation source.
		assertTrue(implSource, implSource.contains("name=\"functionName\" value=\"CANPGM\""));
		// The interface gains the new method as well, not only the implementation.
		assertTrue(new String(project.getFile("src/j6/Orders.java").getContents().readAllBytes()).contains("void execute("));
	}

	/**
	 * A bean with only the managed connection (the connection page's defaults): the factory class is looked up by the
	 * bean's JNDI name on the servers, a stopped v6.0 server started first; a JNDI name that no server holds is refused.
	 */
	@Test
	public void managedOnlyBeanGetsItsFactoryClassFromTheServers() throws Exception {
		IFile stock = UI.j2cBean("J6Managed", "j6.managed", "Stock", "checkStock");
		// Both beans share one project and package, but only eis/Stock is deployed below, so
		// Orphan's lookup can find no server that holds its name.
		IFile orphan = UI.j2cBean("J6Managed", "j6.managed", "Orphan", "checkStock");
		IServer server = ServerDeploymentTest.server("J6 Server");
		// The server is started, the adapter deployed under eis/Stock, and the server stopped
		// again. The action must therefore find the factory class on a stopped server.
		StartServerJob start = new StartServerJob("J6", server);
		start.schedule();
		start.join();
		ServerDeploymentTest.job(new DeployFilesJob("J6", ServerDeploymentTest.eciProject().getName(), server, "CICS", null, "IBM"), 1, "eis/Stock");
		server.synchronousStop(null);

		addMethod(stock, "cancelOrder");
		assertTrue(new String(stock.getContents().readAllBytes()).contains("void cancelOrder("));
		assertTrue(new String(stock.getProject().getFile("src/j6/managed/Stock.java").getContents().readAllBytes()).contains("void cancelOrder("));
		// The action left the server started, so the lookup started the stopped server first.
		assertEquals(IServer.SERVER_STARTED, server.getServerState());

		String before = new String(orphan.getContents().readAllBytes());
		List<String> shown = new ArrayList<>();
		// Progress dialogs are left alone; every other shell has its label texts recorded and is
		// then closed.
		Runnable stop = UI.onDialogs(s -> { // the message, or a wizard that should not open
			if (s.getData() instanceof ProgressMonitorDialog) return;
			for (Label l : UI.find(s, Label.class)) shown.add(l.getText());
			s.close();
		});
		action(orphan).run(new Action("Add J2C Methods...") { });
		stop.run();
		UI.failed();
		assertTrue(shown.toString(), shown.toString().contains("eis/Orphan"));
		// The refusal leaves Orphan's source exactly as it was before the action.
		assertEquals(before, new String(orphan.getContents().readAllBytes()));
	}

	/** Add J2C Methods... on the bean implementation: a method of that name, its functionName CANPGM. */
	private static void addMethod(IFile impl, String name) throws Exception {
		// Set up before the action runs, so it applies to the wizard the action opens; the nested
		// method dialog's handler is likewise set before the Add... step that opens it.
		UI.whenOpen(NewOperationWizard.class, wizard -> {
			UI.onNewShell(method -> {
				// The method dialog's first text field takes the method name.
				UI.find(((WizardDialog) method.getData()).getCurrentPage().getControl(), Text.class).get(0).setText(name);
				UI.press(method, IDialogConstants.FINISH_LABEL);
			});
			UI.press(wizard.getShell(), "Add...");
			UI.textAfter(wizard.getShell(), "functionName").setText("CANPGM");
			UI.press(wizard.getShell(), IDialogConstants.FINISH_LABEL);
		});
		Runnable noError = UI.onDialogs(s -> {
			// Any MessageDialog that appears during the action fails the test with its label
			// texts; other dialogs pass untouched.
			if (s.getData() instanceof MessageDialog) throw new AssertionError(UI.find(s, Label.class).stream().map(Label::getText).toList());
		});
		action(impl).run(new Action("Add J2C Methods...") { });
		noError.run();
		UI.failed();
	}

	/** The host's "Add J2C Methods..." popup action, as registered, on the file. */
	private static IActionDelegate action(IFile impl) throws Exception {
		// Scans every popupMenus contribution and instantiates the class of the last action
		// carrying this id.
		IActionDelegate action = null;
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement a : c.getChildren("action"))
				if ("com.ibm.etools.j2c.snippets.addMethod".equals(a.getAttribute("id")))
					action = (IActionDelegate) a.createExecutableExtension("class");
		// The action receives the file's compilation unit, not the IFile, as its selection, with
		// no action proxy.
		action.selectionChanged(null, new StructuredSelection(JavaCore.createCompilationUnitFrom(impl)));
		return action;
	}
}
