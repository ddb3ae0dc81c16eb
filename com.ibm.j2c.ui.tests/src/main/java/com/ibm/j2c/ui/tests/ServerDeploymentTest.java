package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.etools.application.operations.AddModuleToEARDataModel;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.core.rar.RARInfo;
import com.ibm.j2c.ui.jobs.RARDeploymentJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.ServerJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CWizard;
import com.ibm.j2c.ui.wizards.JNDIResourceLookupWizard;
import com.ibm.wtp.j2ee.ui.wizard.J2EEProjectCreationDataModel;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ResourceManager;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerRuntimeType;

/** Servers and connection factories: S3, the RAR deployment page and J2CWizard's server checks, the deployment jobs. */
public class ServerDeploymentTest {

	private static final String ECI_MCF = "com.ibm.connector2.cics.ECIManagedConnectionFactory"; //$NON-NLS-1$

	/** S3 from the connection page: New creates a connection factory on the server, Browse lists it. */
	@Test
	public void lookupWizardCreatesThenBrowsesConnectionFactory() throws Exception {
		IServer server = server("SRV7 S3 Server", ServerRuntimeType.WAS_V60); //$NON-NLS-1$
		WizardDialog dialog = openBeanWizard();
		try {
			Text jndi = UI.near(UI.page(dialog), "JNDI name", Text.class, 1); //$NON-NLS-1$
			UI.whenOpen(JNDIResourceLookupWizard.class, s3 -> {
				toNamePage((WizardDialog) s3, server);
				UI.type(UI.near(UI.page((WizardDialog) s3), "JNDI name", Text.class, 1), "eis/SRV7S3"); //$NON-NLS-1$ //$NON-NLS-2$
				UI.type(UI.near(UI.page((WizardDialog) s3), "ServerName", Text.class, 1), "SRV7CICS"); //$NON-NLS-1$ //$NON-NLS-2$
				UI.pressLast(s3.getShell(), IDialogConstants.FINISH_LABEL);
			});
			UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW")); //$NON-NLS-1$
			assertEquals("eis/SRV7S3", jndi.getText()); //$NON-NLS-1$
			assertEquals(ECI_MCF, server.getMCFClassName("eis/SRV7S3")); //$NON-NLS-1$
			assertTrue(serversFile().contains("<property name=\"ServerName\" value=\"SRV7CICS\"/>")); //$NON-NLS-1$

			UI.type(jndi, ""); //$NON-NLS-1$
			List<String> listed = new ArrayList<>();
			UI.whenOpen(JNDIResourceLookupWizard.class, s3 -> {
				toNamePage((WizardDialog) s3, server);
				Combo names = UI.near(UI.page((WizardDialog) s3), "J2C connection factories", Combo.class, 1); //$NON-NLS-1$
				listed.addAll(Arrays.asList(names.getItems()));
				UI.select(names, "eis/SRV7S3"); //$NON-NLS-1$
				UI.pressLast(s3.getShell(), IDialogConstants.FINISH_LABEL);
			});
			UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1")); //$NON-NLS-1$
			assertEquals(Arrays.asList("eis/SRV7S3"), listed); //$NON-NLS-1$
			assertEquals("eis/SRV7S3", jndi.getText()); //$NON-NLS-1$
		} finally {
			UI.close(dialog);
		}
	}

	/** J2CWizard with "configure RAR": Finish writes the bean, installs the RAR stand-alone on the chosen server with the connection factory of the bean's JNDI name, and adds the EAR. */
	@Test
	public void beanWizardDeploysRarStandAlone() throws Exception {
		IServer server = server("SRV7 RAR Server", ServerRuntimeType.WAS_V60); //$NON-NLS-1$
		WizardDialog dialog = toDeploymentPage("SRV7Rar", "eis/SRV7Rar", null, true); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			UI.select(UI.near(UI.page(dialog), "Target server", Combo.class, 1), server.getName()); //$NON-NLS-1$
			UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		} finally {
			UI.close(dialog);
		}
		UI.waitFor(() -> server.getModuleNames().contains("SRV7RarEAR")); //$NON-NLS-1$
		assertTrue(project("SRV7RarWeb").getFile("src/srv7/rar/SRV7RarImpl.java").exists()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(ECI_MCF, server.getMCFClassName("eis/SRV7Rar")); //$NON-NLS-1$
		assertTrue(serversFile().contains("<property name=\"ServerName\" value=\"SRV7RARCICS\"/>")); //$NON-NLS-1$
		assertTrue(server.getModuleNames().contains("SRV7RarEAR")); //$NON-NLS-1$
	}

	/** Finish checks the bean's JNDI name on the server: missing, the page says so and nothing is written; with no server the wizard says so and deploys nothing. */
	@Test
	public void finishChecksJndiNameAndServers() throws Exception {
		IServer server = server("SRV7 Check Server", ServerRuntimeType.WAS_V60); //$NON-NLS-1$
		WizardDialog dialog = toDeploymentPage("SRV7Chk", "eis/SRV7Missing", "eis/SRV7Ref", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try {
			UI.select(UI.near(UI.page(dialog), "Target server", Combo.class, 1), server.getName()); //$NON-NLS-1$
			UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			assertEquals(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_RESOURCE_NOT_FOUND", new Object[] { "eis/SRV7Missing", server.getName() }), //$NON-NLS-1$ //$NON-NLS-2$
					dialog.getCurrentPage().getErrorMessage());
			assertFalse(dialog.getCurrentPage().isPageComplete());
			assertFalse(project("SRV7ChkWeb").getFolder("src/srv7").exists()); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse(server.hasResource("eis/SRV7Missing")); //$NON-NLS-1$
		} finally {
			UI.close(dialog);
		}

		// Finish on the JSP page with no server in the workspace (the stand-in has no delete: its list is emptied meanwhile)
		dialog = toDeploymentPage("SRV7None", "eis/SRV7None", "eis/SRV7NoneRef", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Field field = ResourceManager.class.getDeclaredField("servers"); //$NON-NLS-1$
		field.setAccessible(true);
		List<?> servers = (List<?>) field.get(ServerCore.getResourceManager());
		List<Object> saved = new ArrayList<>(servers);
		servers.clear();
		List<String> said = new ArrayList<>();
		try {
			UI.whenOpen(MessageDialog.class, d -> {
				for (Label l : UI.find(d.getShell(), Label.class)) said.add(l.getText());
				d.close();
			});
			UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		} finally {
			servers.addAll((List) saved);
			UI.close(dialog);
		}
		assertTrue(said.toString(), said.contains(J2CUIPlugin.getMessage("J2C_UI_NO_SERVERS_DIALOG_ERROR1"))); //$NON-NLS-1$
		assertTrue(project("SRV7NoneWeb").getFile("src/srv7/none/SRV7NoneImpl.java").exists()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(read(project("SRV7NoneWeb").getFile("WebContent/WEB-INF/web.xml").getLocation()).contains("eis/SRV7NoneRef")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The deployment jobs in each mode, on a v6.0 server started by its job and on a v5.1 server edited offline. */
	@Test
	public void deploymentJobModes() throws Exception {
		IProject rar = eciProject();
		IServer v6 = server("SRV7 Jobs v6", ServerRuntimeType.WAS_V60); //$NON-NLS-1$
		DeployFilesJob deploy = new DeployFilesJob("deploy", rar.getName(), v6, "CICS", "7.1.0.2", "IBM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		deploy.setJndiName("eis/SRV7Jobs"); //$NON-NLS-1$
		deploy.setSetJNDIName(true);
		StartServerJob start = new StartServerJob("start", v6); //$NON-NLS-1$
		ServerJobListener started = new ServerJobListener(deploy);
		start.addJobChangeListener(started);
		start.schedule();
		while (!started.getDone())
			Thread.sleep(50);
		deploy.join();
		assertEquals(IServer.SERVER_STARTED, v6.getServerState());
		assertEquals(ECI_MCF, v6.getMCFClassName("eis/SRV7Jobs")); //$NON-NLS-1$

		DeployFilesJob names = job(new DeployFilesJob("names", rar.getName(), v6, null, null, null), 2, null); //$NON-NLS-1$
		assertEquals(Arrays.asList("eis/SRV7Jobs"), names.getJNDINames()); //$NON-NLS-1$
		assertTrue(job(new DeployFilesJob("exists", rar.getName(), v6, null, null, null), 3, "eis/SRV7Jobs").isResourceExist()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(job(new DeployFilesJob("exists", rar.getName(), v6, null, null, null), 3, "eis/SRV7Other").isResourceExist()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(ECI_MCF, job(new DeployFilesJob("mcf", null, v6, null, null, null), 4, "eis/SRV7Jobs").getMCFClassName()); //$NON-NLS-1$ //$NON-NLS-2$

		IServer v51 = server("SRV7 Jobs v51", ServerRuntimeType.WAS_V51); //$NON-NLS-1$
		Hashtable ra = new Hashtable();
		ra.put("ManagedConnectionFactoryClass", "srv7.MCF"); //$NON-NLS-1$ //$NON-NLS-2$
		job(new RARDeploymentJob("create", new Hashtable(), null, ra, v51, rar.getName()), 1, "eis/SRV7V51"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(IServer.SERVER_STOPPED, v51.getServerState());
		assertEquals("srv7.MCF", v51.getMCFClassName("eis/SRV7V51")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("eis/SRV7V51"), job(new RARDeploymentJob("names", null, null, null, v51, rar.getName()), 2, null).getFactoryJNDINames()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static <J extends DeployFilesJob> J job(J job, int mode, String jndiName) throws InterruptedException {
		job.setMode(mode);
		job.setJndiName(jndiName);
		job.schedule();
		job.join();
		return job;
	}

	/** The server of that name, made as the New Server wizard makes it. */
	private static IServer server(String name, ServerRuntimeType type) throws Exception {
		return ServerCore.getResourceManager().createServer(name, type);
	}

	/** The file where the servers keep their resources. */
	private static String serversFile() throws Exception {
		return read(ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata/.plugins/com.ibm.j2c.stubs/servers.xml")); //$NON-NLS-1$
	}

	private static String read(IPath location) throws Exception {
		return new String(Files.readAllBytes(location.toFile().toPath()));
	}

	private static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	private static IProject eciProject() {
		for (Object o : RARImportManager.getInstance().getRARInfos()) {
			RARInfo info = (RARInfo) o;
			if (info.getConnector().getDisplayName().equals("ECIResourceAdapter")) //$NON-NLS-1$
				return RARImportManager.getInstance().importIfNeeded(info.getRARURI(), null);
		}
		throw new AssertionError("no ECI adapter"); //$NON-NLS-1$
	}

	/** The J2C bean wizard on its connection page for the ECI adapter. */
	private static WizardDialog openBeanWizard() {
		J2CWizard wizard = new J2CWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = UI.open(wizard);
		Tree adapters = UI.find(UI.page(dialog), Tree.class).get(0);
		for (TreeItem version : adapters.getItems())
			for (TreeItem adapter : version.getItems())
				if (adapter.getText().startsWith("ECIResourceAdapter")) { //$NON-NLS-1$
					adapters.setSelection(adapter);
					Event e = new Event();
					e.item = adapter;
					adapters.notifyListeners(SWT.Selection, e);
				}
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		return dialog;
	}

	private static void toNamePage(WizardDialog s3, IServer server) {
		UI.select(UI.near(UI.page(s3), "Target server", Combo.class, 1), server.getName()); //$NON-NLS-1$
		UI.pressLast(s3.getShell(), IDialogConstants.NEXT_LABEL);
	}

	/** Makes a web project <name>Web in an EAR <name>EAR and drives the J2C bean wizard (a non-managed connection too, the JNDI name and resource reference given) to its JSP page, and with rar on to its RAR deployment page. */
	private static WizardDialog toDeploymentPage(String name, String jndiName, String resourceRef, boolean rar) throws Exception {
		IProject web = create(J2EEProjectCreationDataModel.Kind.WEB, name + "Web"); //$NON-NLS-1$
		create(J2EEProjectCreationDataModel.Kind.EAR, name + "EAR"); //$NON-NLS-1$
		AddModuleToEARDataModel.createAddToEARDataModel(name + "EAR", web).getDefaultOperation().run(null); //$NON-NLS-1$
		WizardDialog dialog = openBeanWizard();
		UI.type(UI.near(UI.page(dialog), "JNDI name", Text.class, 1), jndiName); //$NON-NLS-1$
		UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_GENERATE_NM_CODE")); //$NON-NLS-1$
		UI.type(UI.near(UI.page(dialog), "ServerName", Text.class, 1), name.toUpperCase() + "CICS"); //$NON-NLS-1$ //$NON-NLS-2$
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.type(UI.near(UI.page(dialog), "Project", Text.class, 1), web.getName()); //$NON-NLS-1$
		UI.type(UI.near(UI.page(dialog), "Package", Text.class, 1), "srv7." + name.substring(4).toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
		UI.type(UI.near(UI.page(dialog), "Interface name", Text.class, 1), name); //$NON-NLS-1$
		UI.type(UI.near(UI.page(dialog), "Implementation name", Text.class, 1), name + "Impl"); //$NON-NLS-1$ //$NON-NLS-2$
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.select(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_ENABLE_DEPLOY"), Button.class, -1)); //$NON-NLS-1$
		if (rar)
			UI.select(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_CONFIGURE_RAR"), Button.class, -1)); //$NON-NLS-1$
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.select(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_REGULAR_JSPS"), Button.class, -1)); //$NON-NLS-1$
		if (resourceRef != null) {
			UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED")); //$NON-NLS-1$
			UI.type(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_RESOURCE_REF_LABEL"), Text.class, 1), resourceRef); //$NON-NLS-1$
		}
		if (rar)
			UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		return dialog;
	}

	private static IProject create(J2EEProjectCreationDataModel.Kind kind, String name) throws Exception {
		J2EEProjectCreationDataModel model = new J2EEProjectCreationDataModel(kind);
		model.setProperty(J2EEProjectCreationDataModel.PROJECT_NAME, name);
		model.getDefaultOperation().run(null);
		return project(name);
	}
}
