package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.etools.application.operations.AddModuleToEARDataModel;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.core.rar.RARInfo;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.ServerJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CDeploymentWizard;
import com.ibm.j2c.ui.wizards.J2CWizard;
import com.ibm.j2c.ui.wizards.JNDIResourceLookupWizard;
import com.ibm.wtp.j2ee.ui.wizard.J2EEProjectCreationDataModel;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;

/** Servers and connection factories: File > New > Server, S3, the RAR deployment page and J2CWizard's JNDI check, the deployment jobs. */
public class ServerDeploymentTest {

	/**
	 * The class the mode 4 job must report for the factory made in mode 1.
	 */
	private static final String ECI_MCF = "com.ibm.connector2.cics.ECIManagedConnectionFactory"; //$NON-NLS-1$

	/**
	 * S3 from the connection page: New creates a connection factory on the server, Browse lists it. Finish with
	 * "configure RAR" then writes the bean, installs the RAR stand-alone with the EAR, and leaves the factory as S3 made it.
	 */
	@Test
	public void rarDeploymentKeepsTheFactoryMadeInTheLookupWizard() throws Exception {
		IServer server = server("SRV7 RAR Server"); //$NON-NLS-1$
		WizardDialog dialog = openBeanWizard("SRV7Rar"); //$NON-NLS-1$
		try {
			// The bean wizard's field is fetched once, so the checks after each S3 run read what
			// S3 wrote back into it.
			Text jndi = UI.near(UI.page(dialog), "JNDI name", Text.class, 1); //$NON-NLS-1$
			// The handler must be in place before New is pressed, since pressing it opens S3. S3
			// types ServerName SRV7S3CICS, unlike the SRV7RARCICS that toDeploymentPage types
			// later, so the configuration check can tell whose value reached the server.
			UI.whenOpen(JNDIResourceLookupWizard.class, s3 -> {
				toNamePage((WizardDialog) s3, server);
				UI.type(UI.near(UI.page((WizardDialog) s3), "JNDI name", Text.class, 1), "eis/SRV7Rar"); //$NON-NLS-1$ //$NON-NLS-2$
				UI.type(UI.near(UI.page((WizardDialog) s3), "ServerName", Text.class, 1), "SRV7S3CICS"); //$NON-NLS-1$ //$NON-NLS-2$
				UI.pressLast(s3.getShell(), IDialogConstants.FINISH_LABEL);
			});
			UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW")); //$NON-NLS-1$
			UI.failed();
			assertEquals("eis/SRV7Rar", jndi.getText()); //$NON-NLS-1$

			// Cleared so that only Browse can fill the field again.
			UI.type(jndi, ""); //$NON-NLS-1$
			List<String> listed = new ArrayList<>();
			UI.whenOpen(JNDIResourceLookupWizard.class, s3 -> {
				toNamePage((WizardDialog) s3, server);
				Combo names = UI.near(UI.page((WizardDialog) s3), "J2C connection factories", Combo.class, 1); //$NON-NLS-1$
				listed.addAll(Arrays.asList(names.getItems()));
				UI.select(names, "eis/SRV7Rar"); //$NON-NLS-1$
				UI.pressLast(s3.getShell(), IDialogConstants.FINISH_LABEL);
			});
			UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1")); //$NON-NLS-1$
			UI.failed();
			// A server just made by server() has only the factory S3 created, so the list is
			// exactly that one name.
			assertEquals(Arrays.asList("eis/SRV7Rar"), listed); //$NON-NLS-1$
			assertEquals("eis/SRV7Rar", jndi.getText()); //$NON-NLS-1$

			// "SRV7Rar" gives package srv7.rar, the ServerName SRV7RARCICS and the project
			// SRV7RarWeb that is checked below.
			toDeploymentPage(dialog, "SRV7Rar", "eis/SRV7RarRef", true); //$NON-NLS-1$ //$NON-NLS-2$
			UI.select(UI.near(UI.page(dialog), "Target server", Combo.class, 1), server.getName()); //$NON-NLS-1$
			UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		} finally {
			UI.close(dialog);
		}
		// Deployment goes on after the dialog closes; wait until the server lists the EAR module.
		UI.waitFor(() -> server.getModuleNames().contains("SRV7RarEAR")); //$NON-NLS-1$
		assertTrue(project("SRV7RarWeb").getFile("src/srv7/rar/SRV7RarImpl.java").exists()); //$NON-NLS-1$ //$NON-NLS-2$
		// the server's configuration holds the factory's ServerName from S3, not the bean wizard's
		String configuration = read(ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata/.plugins/com.ibm.j2c.stubs/servers.xml")); //$NON-NLS-1$
		assertTrue(configuration.contains("SRV7S3CICS") && !configuration.contains("SRV7RARCICS")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Finish checks the bean's JNDI name on the server: missing, the page says so and nothing is written. */
	@Test
	public void finishRefusesAJndiNameWithoutFactory() throws Exception {
		IServer server = server("SRV7 Check Server"); //$NON-NLS-1$
		WizardDialog dialog = openBeanWizard("SRV7Chk"); //$NON-NLS-1$
		try {
			// No factory on the new server has this name.
			UI.type(UI.near(UI.page(dialog), "JNDI name", Text.class, 1), "eis/SRV7Missing"); //$NON-NLS-1$ //$NON-NLS-2$
			toDeploymentPage(dialog, "SRV7Chk", "eis/SRV7Ref", true); //$NON-NLS-1$ //$NON-NLS-2$
			UI.select(UI.near(UI.page(dialog), "Target server", Combo.class, 1), server.getName()); //$NON-NLS-1$
			UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			assertEquals(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_RESOURCE_NOT_FOUND", new Object[] { "eis/SRV7Missing", server.getName() }), //$NON-NLS-1$ //$NON-NLS-2$
					dialog.getCurrentPage().getErrorMessage());
			assertFalse(dialog.getCurrentPage().isPageComplete());
			// No srv7 folder in the web project means the bean was not generated.
			assertFalse(project("SRV7ChkWeb").getFolder("src/srv7").exists()); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			UI.close(dialog);
		}
		assertFalse(server.hasResource("eis/SRV7Missing")); //$NON-NLS-1$
	}

	/**
	 * Each lookup starts afresh: after a bean's JNDI name and the connection page's were found on a started server, with
	 * the servers stopped another bean's JNDI name is refused and the connection page asks about its JNDI name.
	 */
	@Test
	public void lookupsOnStoppedServersFindNothing() throws Exception {
		IServer server = server("SRV7 Lookup Server"); //$NON-NLS-1$
		// Mode 1 with eis/Held on the started server gives the first bean a JNDI name that the
		// lookup can find.
		server.synchronousStart("run", null); //$NON-NLS-1$
		job(new DeployFilesJob("SRV7", eciProject().getName(), server, "CICS", null, "IBM"), 1, "eis/Held"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IFile held = UI.j2cBean("SRV7Lookup", "srv7.lookup", "Held", "check"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		IFile lost = UI.j2cBean("SRV7Lookup", "srv7.lookup", "Lost", "check"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// "null" is the page's error message, meaning none was set.
		assertEquals("J2CWizard_BeanDeploymentPage null", afterBeanPage(held)); //$NON-NLS-1$
		// "[]" means no question was asked on the connection page.
		assertEquals("J2CWizard_JavaInterfacePage []", afterConnectionPage("eis/Held")); //$NON-NLS-1$ //$NON-NLS-2$
		List<IServer> started = new ArrayList<>();
		// Every started server is stopped, not only this one, so no server can answer a lookup.
		// They are restarted in finally so later tests find them running.
		for (IServer s : ServerCore.getResourceManager().getServers())
			if (s.getServerState() == IServer.SERVER_STARTED) {
				s.synchronousStop(null);
				started.add(s);
			}
		try {
			assertEquals("J2CDeploymentWizard_SelectFilePage " + J2CUIPlugin.getMessage("J2C_DEPLOYMENT_WIZARD_JNDINAME_NOT_FOUND", new Object[] { "eis/Lost" }), afterBeanPage(lost)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assertEquals("J2CWizard_ConnectionPage [" + J2CUIPlugin.getMessage("J2C_MAIN_WIZARD_JNDINAME_NOT_FOUND_WARN") + "]", afterConnectionPage("eis/Lost")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} finally {
			for (IServer s : started)
				s.synchronousStart("run", null); //$NON-NLS-1$
		}
	}

	/** The page the deployment wizard shows after Next on the bean's file, and its error message. */
	private static String afterBeanPage(IFile bean) {
		J2CDeploymentWizard wizard = new J2CDeploymentWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(bean));
		WizardDialog dialog = UI.open(wizard);
		try {
			UI.press(dialog, IDialogConstants.NEXT_ID);
			return dialog.getCurrentPage().getClass().getSimpleName() + " " + dialog.getCurrentPage().getErrorMessage(); //$NON-NLS-1$
		} finally {
			dialog.close();
		}
	}

	/** The page the J2C bean wizard shows after Next on its connection page with the JNDI name (managed only), and the question asked there, answered No. */
	private static String afterConnectionPage(String jndiName) {
		WizardDialog dialog = openBeanWizard();
		List<String> asked = new ArrayList<>();
		try {
			UI.type(UI.near(UI.page(dialog), "JNDI name", Text.class, 1), jndiName); //$NON-NLS-1$
			// Labels with empty text are skipped, so asked holds only the question text. Answering
			// No keeps the wizard's choice of page under test.
			UI.onDialog(dialog.getShell(), question -> {
				for (Label l : UI.find(question, Label.class))
					if (l.getText().length() > 0) asked.add(l.getText());
				UI.press(question, IDialogConstants.NO_LABEL);
			});
			UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			UI.failed();
			return dialog.getCurrentPage().getClass().getSimpleName() + " " + asked; //$NON-NLS-1$
		} finally {
			UI.close(dialog);
		}
	}

	/** The deployment jobs in each mode, on a v6.0 server started by its job. */
	@Test
	public void deploymentJobModes() throws Exception {
		IProject rar = eciProject();
		IServer v6 = server("SRV7 Jobs v6"); //$NON-NLS-1$
		DeployFilesJob deploy = new DeployFilesJob("deploy", rar.getName(), v6, "CICS", "7.1.0.2", "IBM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		deploy.setJndiName("eis/SRV7Jobs"); //$NON-NLS-1$
		deploy.setSetJNDIName(true);
		StartServerJob start = new StartServerJob("start", v6); //$NON-NLS-1$
		ServerJobListener started = new ServerJobListener(deploy);
		start.addJobChangeListener(started);
		start.schedule();
		// Job.join returns at once for a job that is not scheduled, so wait for the listener to
		// report done before joining deploy.
		while (!started.getDone())
			Thread.sleep(50);
		deploy.join();
		assertEquals(IServer.SERVER_STARTED, v6.getServerState());

		// The same project and server in three more modes: 2 lists the JNDI names, 3 checks that a
		// name exists, and 4 reads the factory's managed connection factory class.
		DeployFilesJob names = job(new DeployFilesJob("names", rar.getName(), v6, null, null, null), 2, null); //$NON-NLS-1$
		assertEquals(Arrays.asList("eis/SRV7Jobs"), names.getJNDINames()); //$NON-NLS-1$
		assertFalse(job(new DeployFilesJob("exists", rar.getName(), v6, null, null, null), 3, "eis/SRV7Other").isResourceExist()); //$NON-NLS-1$ //$NON-NLS-2$
		// Mode 4 is given no project name, only the server and the JNDI name.
		assertEquals(ECI_MCF, job(new DeployFilesJob("mcf", null, v6, null, null, null), 4, "eis/SRV7Jobs").getMCFClassName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Runs the job in that mode for that JNDI name, and waits for it. */
	static <J extends DeployFilesJob> J job(J job, int mode, String jndiName) throws InterruptedException {
		job.setMode(mode);
		job.setJndiName(jndiName);
		job.schedule();
		job.join();
		return job;
	}

	/** A WebSphere v6.0 server of that name, made with File > New > Other... > Server. */
	static IServer server(String name) throws Exception {
		// findWizard returns null when no wizard has this id, and the chained call then throws.
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("com.ibm.wtp.server.ui.internal.wizard.NewServerWizard").createWizard(); //$NON-NLS-1$
		WizardDialog dialog = UI.open(wizard);
		UI.type(UI.near(UI.page(dialog), "Server name", Text.class, 1), name); //$NON-NLS-1$
		UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		// Null when the wizard did not create a server of that name.
		return ServerCore.getResourceManager().findByName(name);
	}

	private static String read(IPath location) throws Exception {
		// Decoded with the platform default charset. This is enough for the ASCII names the test
		// looks for.
		return new String(Files.readAllBytes(location.toFile().toPath()));
	}

	private static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** The connector project of the CICS ECI adapter, imported when it is not there yet. */
	static IProject eciProject() {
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
		// Here the tree groups adapters under a second level, so both levels are walked. Every
		// match is selected in turn, and the last one wins.
		for (TreeItem version : adapters.getItems())
			for (TreeItem adapter : version.getItems())
				if (adapter.getText().startsWith("ECIResourceAdapter")) { //$NON-NLS-1$
					adapters.setSelection(adapter);
					// Tree.setSelection sends no selection event, so one is sent by hand. Its item
					// field is set for listeners that read it.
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

	/** Makes a web project <name>Web in an EAR <name>EAR and opens the J2C bean wizard on its connection page for the ECI adapter. */
	static WizardDialog openBeanWizard(String name) throws Exception {
		IProject web = create(J2EEProjectCreationDataModel.Kind.WEB, name + "Web"); //$NON-NLS-1$
		create(J2EEProjectCreationDataModel.Kind.EAR, name + "EAR"); //$NON-NLS-1$
		// The web module is added to the EAR so that deployment installs the EAR with the bean in
		// it.
		AddModuleToEARDataModel.createAddToEARDataModel(name + "EAR", web).getDefaultOperation().run(null); //$NON-NLS-1$
		return openBeanWizard();
	}

	/** From the connection page (JNDI name given), a non-managed connection too, the bean into <name>Web, to the JSP page (the resource reference given), and with rar on to the RAR deployment page. */
	static void toDeploymentPage(WizardDialog dialog, String name, String resourceRef, boolean rar) {
		UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_GENERATE_NM_CODE")); //$NON-NLS-1$
		// For example, "SRV7Chk" gives ServerName SRV7CHKCICS.
		UI.type(UI.near(UI.page(dialog), "ServerName", Text.class, 1), name.toUpperCase() + "CICS"); //$NON-NLS-1$ //$NON-NLS-2$
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.type(UI.near(UI.page(dialog), "Project", Text.class, 1), name + "Web"); //$NON-NLS-1$ //$NON-NLS-2$
		// substring(4) drops the first four characters: "SRV7Rar" gives package srv7.rar. A name
		// shorter than four characters throws StringIndexOutOfBoundsException.
		UI.type(UI.near(UI.page(dialog), "Package", Text.class, 1), "srv7." + name.substring(4).toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
		UI.type(UI.near(UI.page(dialog), "Interface name", Text.class, 1), name); //$NON-NLS-1$
		UI.type(UI.near(UI.page(dialog), "Implementation name", Text.class, 1), name + "Impl"); //$NON-NLS-1$ //$NON-NLS-2$
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		// The second Next leaves the page after the bean page with its defaults.
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.select(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_OPTION_ENABLE_DEPLOY"), Button.class, -1)); //$NON-NLS-1$
		if (rar)
			UI.select(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_CONFIGURE_RAR"), Button.class, -1)); //$NON-NLS-1$
		UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		UI.select(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_REGULAR_JSPS"), Button.class, -1)); //$NON-NLS-1$
		UI.pressLast(UI.page(dialog), J2CUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED")); //$NON-NLS-1$
		UI.type(UI.near(UI.page(dialog), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_RESOURCE_REF_LABEL"), Text.class, 1), resourceRef); //$NON-NLS-1$
		// Without rar the wizard stays on the JSP page, where the caller presses Finish.
		if (rar)
			UI.pressLast(dialog.getShell(), IDialogConstants.NEXT_LABEL);
	}

	private static IProject create(J2EEProjectCreationDataModel.Kind kind, String name) throws Exception {
		J2EEProjectCreationDataModel model = new J2EEProjectCreationDataModel(kind);
		model.setProperty(J2EEProjectCreationDataModel.PROJECT_NAME, name);
		model.getDefaultOperation().run(null);
		return project(name);
	}
}
