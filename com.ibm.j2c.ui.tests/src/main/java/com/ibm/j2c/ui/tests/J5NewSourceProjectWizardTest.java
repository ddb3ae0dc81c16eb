/*
 * Runs NewSourceProjectWizard for each project kind and checks either the project it creates or
 * its refusal of a preset name already taken in the workspace. openKind starts the wizard with an
 * empty selection, picks the kind by its button label, and moves on to that kind's own wizard. The
 * first text field on that wizard's page holds the project name.
 */
package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.NewSourceProjectWizard;

/** J5: the new source project wizard creates a Java, Web or EJB project through that project's own wizard. */
public class J5NewSourceProjectWizardTest {

	/**
	 * Message keys for the kind buttons; null stands for the EJB kind, which has no key. The order
	 * matters: createsEachKindOfProject pairs each index with the nature at the same index, and
	 * the refusal test takes only the first two entries.
	 */
	private static final String[] KINDS = { "J2C_UI_WIZARDS_LABEL_JAVA_PROJ", "J2C_UI_WIZARDS_LABEL_WEB_PROJ", null };

	/** Opens the wizard (with a preset project name or none) and goes to the chosen kind's own wizard. */
	private static WizardDialog openKind(NewSourceProjectWizard wizard, String kindKey) {
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
		WizardDialog dialog = UI.open(wizard);
		// Null has no message key, so the EJB button is looked up by its literal label.
		UI.press(dialog.getShell(), kindKey == null ? "EJB project" : J2CUIPlugin.getMessage(kindKey));
		UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
		return dialog;
	}

	@Test
	public void createsEachKindOfProject() throws CoreException {
		// The nature at index i is the one expected of the project made for KINDS[i]: Java, Web,
		// EJB.
		String[] natures = { JavaCore.NATURE_ID, "com.ibm.j2c.stubs.webnature", "com.ibm.j2c.stubs.ejbnature" };
		for (int i = 0; i < KINDS.length; i++) {
			String name = "J5Project" + i;
			NewSourceProjectWizard wizard = new NewSourceProjectWizard();
			WizardDialog dialog = openKind(wizard, KINDS[i]);
			UI.find(dialog.getCurrentPage().getControl(), Text.class).get(0).setText(name);
			if (i == 0)
				UI.click(UI.button(dialog.getShell(), "Create module-info.java file"), false);
			UI.press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			assertTrue(name, project.exists() && project.hasNature(natures[i]));
			// The outer wizard reports the name typed into the kind's own wizard, though none was
			// preset here.
			assertEquals(name, wizard.getProjectName());
		}
	}

	@Test
	public void presetNameOfAnExistingProjectIsRefused() throws CoreException {
		IProject taken = ResourcesPlugin.getWorkspace().getRoot().getProject("J5Taken");
		// Created only if absent, so reruns in the same workspace reuse the taken project.
		if (!taken.exists())
			taken.create(null);
		for (String kind : Arrays.copyOf(KINDS, 2)) { // EJB's wizard takes the Web one's path
			NewSourceProjectWizard wizard = new NewSourceProjectWizard();
			wizard.setProjectName("J5Taken");
			WizardDialog dialog = openKind(wizard, kind);
			try {
				// The preset name reaches the kind's own wizard as its first text field, and that
				// page must show an error and keep Finish disabled.
				assertEquals("J5Taken", UI.find(dialog.getCurrentPage().getControl(), Text.class).get(0).getText());
				assertNotNull(kind, dialog.getCurrentPage().getErrorMessage());
				assertFalse(kind, UI.button(dialog.getShell(), IDialogConstants.FINISH_LABEL).isEnabled());
			} finally {
				// Closed in every case, since the refused page leaves the dialog open and the next
				// kind opens a new one.
				dialog.close();
			}
		}
	}
}
