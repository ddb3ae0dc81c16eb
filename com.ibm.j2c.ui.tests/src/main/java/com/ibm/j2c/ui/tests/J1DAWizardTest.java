package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CWizard;

/** J1-DA: the J2C bean wizard through the discovery agent of the IMS TM adapter, from copybooks to the bean. */
public class J1DAWizardTest {

	private static final String ADAPTER = "IMS TM Resource Adapter (IBM : 10.1.0)";
	private static final String NEXT = IDialogConstants.NEXT_LABEL;
	private static final String FIND = J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_QUERY");

	/** A folder of copybooks: a transaction with request and reply messages, and one with a single message. */
	private static String copybooks() throws Exception {
		// A new temporary folder on each call gives every run its own folder, which is what the
		// saved connection is later found by.
		Path dir = Files.createTempDirectory("J1DA");
		// J1DAPAY holds two 01 records, a request and a reply; J1DALOG holds one, so it leads to a
		// single message and no configuration parameters.
		Files.writeString(dir.resolve("J1DAPAY.cpy"), "       01  PAY-REQUEST.\n           05  PQ-ACCOUNT  PIC 9(8).\n"
			+ "       01  PAY-REPLY.\n           05  PR-BALANCE  PIC S9(7)V99 COMP-3.\n");
		Files.writeString(dir.resolve("J1DALOG.cbl"), "       01  LOG-ENTRY.\n           05  LE-TEXT     PIC X(40).\n");
		return dir.toString();
	}

	/** Opens the wizard, chooses the IMS TM adapter, gives the agent the folder and goes on to the search. */
	private static WizardDialog toSearchPage(J2CWizard wizard, String folder) {
		WizardDialog dialog = UI.open(wizard);
		UI.click(UI.item(UI.find(dialog.getShell(), Tree.class).get(0).getItems(), ADAPTER), null);
		UI.press(dialog.getShell(), NEXT);
		UI.type(UI.page(dialog), folder);
		UI.press(dialog.getShell(), NEXT);
		return dialog;
	}

	/** The result tree of the search page. */
	private static Tree results(WizardDialog dialog) {
		// Only the result tree of the search page has check boxes, so the SWT.CHECK style tells it
		// apart from the page's other trees.
		for (Tree t : UI.find(UI.page(dialog), Tree.class)) if ((t.getStyle() & SWT.CHECK) != 0) return t;
		throw new AssertionError("no result tree");
	}

	@Test
	public void beanFromDiscoveredTransaction() throws Exception {
		IProject project = UI.javaProject("J1DABeanProj").getProject();
		String folder = copybooks();
		J2CWizard wizard = new J2CWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		WizardDialog dialog = toSearchPage(wizard, folder);
		try {
			UI.press(dialog.getShell(), FIND);
			Tree tree = results(dialog);
			UI.click(UI.item(tree.getItems(), "J1DAPAY"), true);
			// With PAY-REPLY unchecked, the next page lists only PAY-REQUEST as a function and
			// offers PAY-REPLY as its reply.
			UI.click(UI.item(tree.getItems(), "PAY-REPLY"), false);
			UI.press(dialog.getShell(), NEXT);
			assertSame(wizard.getConfigurationParametersPage(), dialog.getCurrentPage());
			Tree functions = UI.find(UI.page(dialog), Tree.class).get(0);
			assertNull(UI.item(functions.getItems(), "PAY-REPLY"));
			UI.click(UI.item(functions.getItems(), "PAY-REQUEST"), null);
			assertEquals("PAY-REPLY", UI.find(UI.page(dialog), Combo.class).get(0).getText());
			UI.press(dialog.getShell(), NEXT);
			assertSame(wizard.getDAImportParametersPage(), dialog.getCurrentPage());
			// This "0" is expected back as the commitMode interaction spec property of the
			// implementation.
			UI.type(UI.page(dialog), null, "0");
			UI.press(dialog.getShell(), NEXT);
			UI.type(UI.page(dialog), null, "j1da.pay", "J1DAPay", "J1DAPayImpl");
			UI.press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			// Finish succeeded only if the dialog is gone.
			assertNull(dialog.getShell());
		} finally {
			// Closes a dialog left open by a failed step so it does not stay over later tests.
			if (dialog.getShell() != null) dialog.close();
		}
		IFolder pkg = project.getFolder("src/j1da/pay");
		String iface = new String(pkg.getFile("J1DAPay.java").getContents().readAllBytes());
		assertTrue(iface, iface.contains("j1da.pay.PayReply payRequest(j1da.pay.PayRequest arg)"));
		IFile impl = pkg.getFile("J1DAPayImpl.java");
		assertTrue(new String(impl.getContents().readAllBytes()).contains("@j2c.interactionSpec-property name=\"commitMode\" value=\"0\""));
		assertTrue(pkg.getFile("PayRequest.java").exists() && pkg.getFile("PayReply.java").exists());
		assertEquals(impl.getName(), PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor().getTitle());

		// the next run offers the connection saved, with its values
		dialog = UI.open(new J2CWizard());
		try {
			TreeItem saved = null;
			for (TreeItem i : UI.item(UI.find(dialog.getShell(), Tree.class).get(0).getItems(), ADAPTER).getItems())
				if (i.getText().startsWith(folder + ":")) saved = i;
			UI.click(saved, null);
			UI.press(dialog.getShell(), NEXT);
			assertEquals(folder, UI.find(UI.page(dialog), Text.class).get(0).getText());
		} finally {
			dialog.close();
		}
	}

	@Test
	public void searchAndPageOrder() throws Exception {
		J2CWizard wizard = new J2CWizard();
		WizardDialog dialog = toSearchPage(wizard, copybooks());
		try {
			// a query that finds nothing shows an empty tree; the query can be changed
			UI.type(UI.page(dialog), "NOSUCH*");
			UI.press(dialog.getShell(), FIND);
			Tree tree = results(dialog);
			assertEquals(0, tree.getItemCount());
			// An empty result must keep the page from being left.
			assertFalse(wizard.getDASearchQueryPage().isPageComplete());
			UI.type(UI.page(dialog), "*");
			UI.press(dialog.getShell(), FIND);
			assertEquals(Arrays.asList("J1DALOG", "J1DAPAY"), UI.texts(tree));
			// the only message of its copybook has no configuration parameters: on to the import parameters
			UI.click(UI.item(tree.getItems(), "J1DALOG"), true);
			UI.press(dialog.getShell(), NEXT);
			assertSame(wizard.getDAImportParametersPage(), dialog.getCurrentPage());
			UI.press(dialog.getShell(), IDialogConstants.BACK_LABEL);
			// checking another copybook unchecks the first; its messages have configuration parameters
			UI.click(UI.item(tree.getItems(), "J1DAPAY"), true);
			assertFalse(UI.item(tree.getItems(), "J1DALOG").getChecked());
			UI.press(dialog.getShell(), NEXT);
			assertSame(wizard.getConfigurationParametersPage(), dialog.getCurrentPage());
		} finally {
			dialog.close();
		}
	}
}
