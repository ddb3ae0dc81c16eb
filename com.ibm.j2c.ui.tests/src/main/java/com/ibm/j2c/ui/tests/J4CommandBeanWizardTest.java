/*
 * Drives the command bean wizard on J2C beans built for each test, then checks two results of
 * Finish: the @j2c.command tags written back into the bean source, and the lines its results
 * dialog lists. Each test reaches the methods through openOnMethods, which starts the wizard from
 * a selection of the bean file. It then works the methods tree and the fields found by their
 * labels. The dialog field is shared so that close can dispose whatever wizard an assertion left
 * open. A test that opens a second wizard reassigns it, so only the last one is closed there.
 */
package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

import com.ibm.j2c.ui.dialogs.J2CCommandBeanResultsDialog;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CCommandBeanWizard;

/** J4: command beans for the methods of a generated J2C bean, as @j2c.command tags on its methods. */
public class J4CommandBeanWizardTest {

	/**
	 * Holds the wizard dialog the running test opened last, for close to dispose once the test
	 * ends.
	 */
	private WizardDialog dialog;

	@After
	public void close() {
		// The shell check skips a dialog that Finish or an explicit close already disposed, since
		// getShell returns null once a window is closed.
		if (dialog != null && dialog.getShell() != null)
			dialog.close();
	}

	/** Opens the wizard on the bean and goes to the methods page. */
	private static WizardDialog openOnMethods(IFile bean) {
		J2CCommandBeanWizard wizard = new J2CCommandBeanWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(bean));
		WizardDialog dialog = UI.open(wizard);
		UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		return dialog;
	}

	private static TreeItem[] methods(WizardDialog dialog) {
		// The methods sit under the first root item of the first tree found in the shell, so
		// indexes follow the tree's order: getBalance, transfer, closeAccount in the first test.
		return UI.find(dialog.getShell(), Tree.class).get(0).getItem(0).getItems();
	}

	/** Presses Finish and returns what the results dialog lists. */
	private static String finish(WizardDialog dialog) {
		UI.press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		// Waits up to 60000 ms for the results dialog; the tests treat a null return as no results
		// dialog having appeared.
		return UI.closeWindow(J2CCommandBeanResultsDialog.class, 60000);
	}

	private static String source(IFile file) throws Exception {
		// Reads the file with force set to true, as UTF-8, so each check sees what Finish just
		// wrote even if the workspace is out of sync.
		return new String(file.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void tagsWrittenShownAgainAndRemoved() throws Exception {
		// Three methods; only the first two get tags in the first pass, so closeAccount stays the
		// untagged case checked on reopening.
		IFile bean = UI.j2cBean("J4Bank", "j4.bank", "Bank", "getBalance", "transfer", "closeAccount");
		dialog = openOnMethods(bean);
		TreeItem[] items = methods(dialog);
		assertEquals("getBalance : GetBalance", items[0].getText());
		assertEquals(3, items.length);
		UI.click(items[0].getParentItem(), null);
		UI.textAfter(dialog.getShell(), "Package").setText("j4.bank.cmd");
		UI.click(items[0], true);
		UI.click(items[0], null);
		UI.textAfter(dialog.getShell(), "Input").setText("accountIn");
		UI.textAfter(dialog.getShell(), "Output").setText("balanceOut");
		UI.click(items[1], true);
		UI.click(items[1], null);
		UI.textAfter(dialog.getShell(), "Class name").setText("TransferFunds");
		UI.textAfter(dialog.getShell(), "Input").setText("request");
		String results = finish(dialog);
		assertNotNull("no results dialog", results);
		assertTrue(results, results.contains("Command bean j4.bank.cmd.GetBalance for method getBalance"));
		assertTrue(results, results.contains("Command bean j4.bank.cmd.TransferFunds for method transfer"));
		String src = source(bean);
		// The pattern needs the tag's attributes to end the line, followed before any opening
		// brace by the method signature, so the tag belongs to that method; transfer got no output
		// name, so no outputName appears there.
		assertTrue(src, src.matches("(?s).*@j2c.command +class=\"j4.bank.cmd.GetBalance\" inputName=\"accountIn\" outputName=\"balanceOut\"\n[^{]*void getBalance\\(.*"));
		assertTrue(src, src.matches("(?s).*@j2c.command +class=\"j4.bank.cmd.TransferFunds\" inputName=\"request\"\n[^{]*void transfer\\(.*"));
		// Splitting on the tag yields one more piece than there are tags, so three pieces mean
		// exactly two tags and none for closeAccount.
		assertEquals(2, src.split("@j2c.command").length - 1);

		// again: the existing tags are shown; unchecking getBalance removes its tag
		dialog = openOnMethods(bean);
		items = methods(dialog);
		// Reopening on the same file reads the tags back: both tagged methods come up checked, the
		// untagged one not.
		assertTrue(items[0].getChecked() && items[1].getChecked() && !items[2].getChecked());
		assertEquals("transfer : TransferFunds", items[1].getText());
		UI.click(items[1], null);
		assertEquals("j4.bank.cmd", UI.textAfter(dialog.getShell(), "Package").getText());
		assertEquals("request", UI.textAfter(dialog.getShell(), "Input").getText());
		// Output was never set for transfer, so its field is empty rather than carrying
		// getBalance's value over.
		assertEquals("", UI.textAfter(dialog.getShell(), "Output").getText());
		UI.click(items[0], false);
		results = finish(dialog);
		assertTrue(results, results.contains("TransferFunds") && !results.contains("GetBalance"));
		src = source(bean);
		assertFalse(src, src.contains("GetBalance"));
		// The transfer tag survives the rewrite with the same class and input name.
		assertTrue(src, src.contains("@j2c.command class=\"j4.bank.cmd.TransferFunds\" inputName=\"request\""));
	}

	/** A bean in the default package: its methods are offered, and its command bean is in the default package too. */
	@Test
	public void beanInTheDefaultPackage() throws Exception {
		// An empty package name puts the bean in the default package, so the command bean's class
		// is unqualified in both the results line and the class attribute.
		IFile bean = UI.j2cBean("J4Default", "", "Till", "open");
		dialog = openOnMethods(bean);
		TreeItem[] items = methods(dialog);
		assertEquals("open : Open", items[0].getText());
		UI.click(items[0], true);
		String results = finish(dialog);
		assertTrue(results, results.contains("Command bean Open for method open"));
		assertTrue(source(bean).contains("class=\"Open\""));
	}

	@Test
	public void refusesWhatIsNoBeanOrNoCommandBean() throws Exception {
		IFile bean = UI.j2cBean("J4Refuse", "j4.refuse", "Teller", "deposit");
		J2CCommandBeanWizard wizard = new J2CCommandBeanWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(bean));
		dialog = UI.open(wizard);
		// This path names Teller.java in the bean's package; the page refuses it as no J2C bean
		// and keeps the next page unreachable.
		UI.textAfter(dialog.getShell(), "J2C bean").setText("/J4Refuse/src/j4/refuse/Teller.java");
		assertEquals(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_NOT_J2C_BEAN"), dialog.getCurrentPage().getErrorMessage());
		assertFalse(dialog.getCurrentPage().canFlipToNextPage());
		dialog.close();

		dialog = openOnMethods(bean);
		wizard = (J2CCommandBeanWizard) dialog.getCurrentPage().getWizard();
		TreeItem deposit = methods(dialog)[0];
		// Finish needs a checked method: nothing is checked at first, and checking deposit alone
		// enables it.
		assertFalse(wizard.canFinish());
		UI.click(deposit, true);
		assertTrue(wizard.canFinish());
		UI.click(deposit, null);
		// An input name with a space is refused: Finish is disabled and the page shows an error
		// until a valid name is typed.
		UI.textAfter(dialog.getShell(), "Input").setText("in put");
		assertFalse(wizard.canFinish());
		assertNotNull(dialog.getCurrentPage().getErrorMessage());
		UI.textAfter(dialog.getShell(), "Input").setText("input");
		assertTrue(wizard.canFinish());
		// An empty class name also disables Finish, so a checked method needs a class name.
		UI.textAfter(dialog.getShell(), "Class name").setText("");
		assertFalse(wizard.canFinish());
	}
}
