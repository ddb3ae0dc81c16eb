package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.adapter.framework.internal.SourceFiles;
import com.ibm.j2c.ui.datastore.connection.eis.ConnectionStore;
import com.ibm.j2c.ui.datastore.connection.eis.OperationNameStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CWizard;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.wtp.jca.ui.wizard.RARImportWizard;
import com.ibm.wtp.server.core.ServerCore;

/** J1: the J2C bean wizard for the CICS ECI adapter, from the adapter choice to the bean's sources, with S1 and S2. */
public class J2CBeanWizardTest {

	private static final String ECI = "ECIResourceAdapter (IBM : 7.1.0.2)";

	@Test
	public void beanFromAdapterChoiceToSources() throws Exception {
		IJavaProject project = UI.javaProject("J1BeanTest");
		// a data binding generated earlier, to browse to
		SourceFiles.write(project, "com.j1.test.data", "AccountRec", "package com.j1.test.data;\n"
			+ "public class AccountRec implements javax.resource.cci.Record {\n\tprivate String name, text;\n"
			+ "\tpublic String getRecordName() { return name; }\n\tpublic void setRecordName(String n) { name = n; }\n"
			+ "\tpublic String getRecordShortDescription() { return text; }\n\tpublic void setRecordShortDescription(String t) { text = t; }\n"
			+ "\tpublic Object clone() throws CloneNotSupportedException { return super.clone(); }\n}\n", null);
		File copybook = project.getProject().getLocation().append("CUSTREC.cpy").toFile();
		Files.writeString(copybook.toPath(), "       01  CUSTOMER-REC.\n           05  CUST-ID    PIC 9(6).\n           05  CUST-NAME  PIC X(30).\n");

		J2CWizard wizard = new J2CWizard();
		WizardDialog dialog = UI.open(wizard);
		Shell shell = dialog.getShell();
		try {
			chooseAdapter(shell, ECI);
			UI.click(UI.button(shell, msg("J2C_UI_WIDGETS_BUTTON_GENERATE_NM_CODE")));
			wizard.getConnectionPage().getJNDIWidget().getTextField().setText("eis/J1Test");
			UI.text(shell, "ServerName:").setText("CICSJ1");
			UI.click(UI.button(shell, "Next >"));

			// New... beside the project opens JDT's Java project wizard with the field's name; the field then names the project made
			UI.text(shell, "Project *:").setText("J1Preset");
			UI.onDialog(shell, jdt -> {
				Text name = UI.find(jdt, Text.class).get(0);
				assertEquals("J1Preset", name.getText());
				name.setText("J1NewProject");
				Button moduleInfo = UI.button(jdt, "Create module-info.java file");
				if (moduleInfo.isEnabled()) UI.click(moduleInfo, false);
				UI.click(UI.button(jdt, "Finish"));
			});
			UI.pressLast(UI.page(dialog), "New...");
			UI.failed();
			assertEquals("J1NewProject", UI.text(shell, "Project *:").getText());
			assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject("J1NewProject").hasNature(JavaCore.NATURE_ID));
			UI.text(shell, "Project *:").setText("J1BeanTest");
			UI.text(shell, "Package *:").setText("com.j1.1bad");
			assertHeld(dialog, "1bad");
			UI.text(shell, "Package *:").setText("com.j1.test");
			assertHeld(dialog, "Interface name");
			UI.text(shell, "Interface name *:").setText("CustomerInfo");
			UI.text(shell, "Implementation name *:").setText("CustomerInfoImpl");
			UI.click(UI.button(shell, "Next >"));

			UI.onDialog(shell, s1 -> {
				UI.text(s1, msg("J2C_UI_WIZARDS_LABEL_ONAME")).setText("getCustomer");
				UI.click(UI.button(s1, "Next >"));
				UI.click(UI.button(s1, msg("J2C_UI_WIZARDS_BUTTON_USEIFO")));
				UI.onDialog(s1, s2 -> {
					UI.text(s2, "COBOL file *:").setText(copybook.getPath());
					UI.click(UI.button(s2, "Next >"));
					UI.click(UI.button(s2, "Find"));
					UI.click(UI.button(s2, "Next >"));
					UI.click(UI.button(s2, "Finish"));
				});
				UI.click(UI.button(s1, msg("J2C_UI_WIZARDS_BUTTON_NEW")));
				UI.click(UI.button(s1, "Finish"));
			});
			UI.click(UI.button(shell, msg("J2C_UI_WIDGETS_BUTTON_ADD_MORE")));
			UI.failed();
			// the decorator marks the method while its InteractionSpec misses a required value
			Tree methods = wizard.getBindingDetailsPage().OperationViewer_.getTree();
			Image inError = methods.getItem(0).getImage();
			UI.text(shell, "functionName *:").setText("CUSTINQ");
			assertNotSame(inError, methods.getItem(0).getImage());

			UI.onDialog(shell, s1 -> {
				Text name = UI.text(s1, msg("J2C_UI_WIZARDS_LABEL_ONAME"));
				name.setText("getCustomer");
				assertHeld(UI.wizard(s1), "getCustomer");
				name.setText("");
				assertHeld(UI.wizard(s1), "Method name");
				name.setText("listAccounts");
				UI.click(UI.button(s1, "Next >"));
				UI.click(UI.button(s1, msg("J2C_UI_WIZARDS_BUTTON_USEIFO")));
				UI.onDialog(s1, types -> {
					UI.find(types, Text.class).get(0).setText("Acc");
					Table found = UI.find(types, Table.class).get(0);
					UI.waitFor(() -> found.getItemCount() > 0 && found.getItem(0).getText().startsWith("AccountRec"));
					found.setSelection(0);
					found.notifyListeners(SWT.Selection, new Event());
					UI.click(UI.button(types, "OK"));
				});
				UI.click(UI.button(s1, msg("J2C_UI_WIDGETS_BUTTON_BROWSE_1")));
				UI.click(UI.button(s1, "Finish"));
			});
			UI.click(UI.button(shell, msg("J2C_UI_WIDGETS_BUTTON_ADD_MORE")));
			UI.failed();
			UI.text(shell, "functionName *:").setText("ACCTLST");
			assertEquals(Arrays.asList("getCustomer (CustomerRec : CustomerRec)", "listAccounts (AccountRec : AccountRec)"), UI.texts(methods));
			UI.click(UI.button(shell, "Next >"));
			UI.noDialog(shell);
			UI.click(UI.button(shell, "Finish"));
			UI.failed();
		} finally {
			if (!shell.isDisposed()) dialog.close();
		}

		IFolder pkg = project.getProject().getFolder("src/com/j1/test");
		String iface = read(pkg, "CustomerInfo.java"), impl = read(pkg, "CustomerInfoImpl.java");
		assertTrue(iface, iface.contains("com.j1.test.data.CustomerRec getCustomer(com.j1.test.data.CustomerRec arg)"));
		assertTrue(iface, iface.contains("com.j1.test.data.AccountRec listAccounts(com.j1.test.data.AccountRec arg)"));
		assertTrue(impl, impl.contains("class CustomerInfoImpl implements CustomerInfo"));
		assertTrue(impl, impl.contains("@j2c.connectionFactory jndi-name=\"eis/J1Test\""));
		assertTrue(impl, impl.contains("@j2c.managedConnectionFactory-property name=\"ServerName\" value=\"CICSJ1\""));
		assertTrue(impl, impl.contains("@j2c.interactionSpec-property name=\"functionName\" value=\"ACCTLST\"\n\t * @j2c.interactionSpec-property name=\"interactionVerb\""));
		assertTrue(read(pkg, "data/CustomerRec.java").contains("@generated"));
		assertEquals(Arrays.asList(), UI.errors(project.getProject()));
		assertEquals("CustomerInfoImpl.java", PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getEditorInput().getName());

		// the wizard offers the connection again, with its values
		J2CWizard again = new J2CWizard();
		dialog = UI.open(again);
		try {
			chooseAdapter(dialog.getShell(), "eis/J1Test:");
			assertEquals("CICSJ1", UI.text(dialog.getShell(), "ServerName:").getText());
			assertEquals("eis/J1Test", again.getConnectionPage().getJNDIWidget().getTextField().getText());
		} finally {
			dialog.close();
		}
	}

	/** J1-deploy with no server in the workspace (AllTests runs this before any test makes one): Finish writes the bean, says so and deploys nothing. */
	@Test
	public void deploymentWithNoServerSaysSo() throws Exception {
		assertEquals(Arrays.asList(), ServerCore.getResourceManager().getServers());
		WizardDialog dialog = ServerDeploymentTest.openBeanWizard("SRV7None");
		List<String> said = new ArrayList<>();
		try {
			UI.type(UI.near(UI.page(dialog), "JNDI name", Text.class, 1), "eis/SRV7None");
			ServerDeploymentTest.toDeploymentPage(dialog, "SRV7None", "eis/SRV7NoneRef", false);
			UI.whenOpen(MessageDialog.class, d -> {
				for (Label l : UI.find(d.getShell(), Label.class)) said.add(l.getText());
				d.close();
			});
			UI.pressLast(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			UI.failed();
		} finally {
			UI.close(dialog);
		}
		assertTrue(said.toString(), said.contains(msg("J2C_UI_NO_SERVERS_DIALOG_ERROR1")));
		IProject web = ResourcesPlugin.getWorkspace().getRoot().getProject("SRV7NoneWeb");
		assertTrue(web.getFile("src/srv7/none/SRV7NoneImpl.java").exists());
		assertFalse(read(web.getFolder("WebContent"), "WEB-INF/web.xml").contains("eis/SRV7NoneRef"));
	}

	/** Cancelling the RAR import leaves the category page as it was: the adapter chosen, Next enabled. */
	@Test
	public void cancelledRarImportLeavesTheChoice() {
		WizardDialog dialog = UI.open(new J2CWizard());
		Shell shell = dialog.getShell();
		try {
			UI.select(UI.find(shell, Tree.class).get(0), "ECIResourceAdapter");
			assertTrue(UI.button(shell, "Next >").isEnabled());
			UI.whenOpen(RARImportWizard.class, rar -> UI.press(rar.getShell(), IDialogConstants.CANCEL_LABEL));
			UI.click(UI.button(shell, msg("J2C_UI_WIDGETS_BUTTON_IMPORT_RAR")));
			UI.failed();
			assertTrue(UI.button(shell, "Next >").isEnabled());
		} finally {
			dialog.close();
		}
	}

	@Test
	public void storesKeepRecentValuesAndConnections() throws Exception {
		OperationNameStore names = new OperationNameStore();
		for (int i = 0; i < 13; i++)
			names.saveToStore("J1Names", "m" + i);
		names.saveToStore("J1Names", "m5");
		ArrayList recent = names.restoreFromStore("J1Names");
		assertEquals(11, recent.size());
		assertEquals(Arrays.asList("m5", "m12", "m11"), recent.subList(0, 3));
		assertFalse(recent.contains("m1"));

		ConnectionStore store = new ConnectionStore();
		store.saveConnection("J1RA", "Connections", "first", new ArrayList(), group("h1"));
		store.saveConnection("J1RA", "Connections", "second", new ArrayList(), group("h2"));
		assertEquals(Arrays.asList("second", "first"), store.loadConnectionNames("J1RA"));
		BasePropertyGroup restored = group(null);
		store.restoreConnection("J1RA", "first", new ArrayList(), restored);
		assertEquals("h1", ((BaseSingleValuedProperty) restored.getProperty("Host")).getValueAsString());
		assertEquals(Arrays.asList("h2", "h1"), store.restoreSuggestions("J1RA", restored, "Host"));
	}

	private static BasePropertyGroup group(String host) throws Exception {
		BasePropertyGroup group = new BasePropertyGroup("J1Connection", "J1Connection", "");
		BaseSingleValuedProperty p = new BaseSingleValuedProperty("Host", "Host", "", String.class, group);
		group.addProperty(p);
		p.setValueAsString(host);
		return group;
	}

	/** Category page: the adapter (or an earlier connection of it) chosen in the list by name, then Next. */
	private static void chooseAdapter(Shell shell, String item) {
		UI.select(UI.find(shell, Combo.class).get(0), msg("J2C_UI_WIZARDS_LABEL_VIEWBY_NAME"));
		Tree adapters = UI.find(shell, Tree.class).get(0);
		UI.select(adapters, ECI);
		UI.select(adapters, item);
		UI.click(UI.button(shell, "Next >"));
	}

	/** The page shows the error and cannot be left. */
	private static void assertHeld(WizardDialog dialog, String error) {
		String shown = dialog.getCurrentPage().getErrorMessage();
		assertTrue(shown, shown != null && shown.contains(error));
		Button next = UI.button(dialog.getShell(), "Next >");
		assertFalse(next.isEnabled());
	}

	private static String read(IFolder folder, String file) throws Exception {
		return new String(Files.readAllBytes(folder.getFile(file).getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	private static String msg(String key) {
		return J2CUIPlugin.getMessage(key);
	}
}
