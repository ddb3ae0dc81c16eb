/*
 * Tests three dialogs that other code opens directly: the connection spec chooser, the language
 * import query wizard and the exception message dialog. Each test opens its dialog without
 * blocking, or arms a UI timer before a blocking open. It then drives the widgets through the UI
 * helpers and checks what the dialog returns or writes back. Every dialog uses the active
 * workbench window's shell as its parent.
 */
package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.framework.common.RegistryFactory;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.dialogs.NewConnectionSpecDialog;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.wizards.LanguageImportQueryWizard;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;

/** J7: the dialogs other plug-ins call, opened as the README shows, and the error dialog every page uses. */
public class J7CallablesTest {

	private final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

	/**
	 * Opens the chooser on two class names, picks the second in its only combo and closes it with
	 * the given button. The chooser's result is read after it has closed.
	 */
	private String choose(String button) {
		NewConnectionSpecDialog dialog = new NewConnectionSpecDialog(shell, "ConnectionSpec", new String[] { "j7.FirstSpec", "j7.SecondSpec" });
		dialog.setBlockOnOpen(false);
		dialog.open();
		UI.select(UI.find(dialog.getShell(), Combo.class).get(0), "j7.SecondSpec");
		UI.press(dialog.getShell(), button);
		return dialog.getConnectionSpecClass();
	}

	@Test
	public void connectionSpecDialogReturnsTheChosenClass() {
		assertEquals("j7.SecondSpec", choose(IDialogConstants.OK_LABEL));
		// Cancel discards the combo choice, so the result is null and not "j7.SecondSpec".
		assertNull(choose(IDialogConstants.CANCEL_LABEL));
	}

	@Test
	public void queryWizardEditsTheSearchPropertiesInPlace() throws Exception {
		String path = new File(RARImportManager.getInstance().getRARLocation(), "ims_tm/copybooks/ORDERS.cpy").getPath();
		ImportEnvironment env = new ImportEnvironment();
		// The first registered import configuration's agent is used; it must be initialized with
		// the copybook path before its search tree can give filter properties.
		IDiscoveryAgent agent = RegistryFactory.getFactory().getAPIImportRegistry().getAllImportConfigurations()[0].getDiscoveryAgent();
		IPropertyGroup init = agent.getInitializeProperties();
		((ISingleValuedProperty) init.getProperty("CobolFile")).setValueAsString(path);
		agent.initialize(env, init);
		IPropertyGroup search = agent.getSearchTree().getFilterProperties();
		WizardDialog dialog = UI.open(new LanguageImportQueryWizard(env, agent, search, env.getURIFactory().newURI("file:" + path)));
		UI.find(dialog.getCurrentPage().getControl(), Text.class).get(0).setText("ORDER-IN*");
		UI.press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		// The wizard writes into the same property group it was given, so the typed filter shows
		// up in search without being copied back.
		assertEquals("ORDER-IN*", ((ISingleValuedProperty) search.getProperties()[0]).getValueAsString());
	}

	@Test
	public void errorDialogShowsTheExceptionsDetails() {
		Exception e = new IllegalStateException("J7 broken");
		String longMessage = "J7 " + "reason ".repeat(50);
		String[] details = new String[2];
		// Run 0 passes a long message and run 1 passes null; details[i] keeps what each dialog
		// showed.
		for (int i = 0; i < 2; i++) {
			// The lambda needs an effectively final copy of i.
			int n = i;
			// Armed before the call below, because that call opens a modal dialog and returns only
			// once the handler has closed it.
			UI.onNewShell(s -> {
				UI.press(s, IDialogConstants.SHOW_DETAILS_LABEL);
				details[n] = UI.find(s, Text.class).get(0).getText();
				UI.press(s, IDialogConstants.OK_LABEL);
			});
			J2CUIHelper.instance().showExceptionMessage(e, shell, i == 0 ? longMessage : null);
			// Rethrows any assertion that failed inside the handler, which would otherwise be lost
			// in the timer.
			UI.failed();
		}
		assertEquals(longMessage, details[0]);
		// With a null message, the details hold the exception's stack trace, as the tab before
		// "at" shows.
		assertTrue(details[1], details[1].contains("IllegalStateException: J7 broken") && details[1].contains("\tat "));
	}
}
