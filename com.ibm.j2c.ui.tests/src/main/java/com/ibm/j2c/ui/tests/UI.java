package com.ibm.j2c.ui.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;

/** Drives wizards in the running IDE the way a user does: through their dialogs and widgets. */
final class UI {
	private UI() { }

	static WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		flush();
		return dialog;
	}

	static void flush() {
		Display d = Display.getCurrent();
		while (d.readAndDispatch()) { }
	}

	/** Every control of the given type under c, in creation order. */
	static <T extends Control> List<T> find(Control c, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(c)) out.add(type.cast(c));
		if (c instanceof Composite) for (Control k : ((Composite) c).getChildren()) out.addAll(find(k, type));
		return out;
	}

	static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	static List<String> texts(Tree tree) {
		List<String> out = new ArrayList<>();
		for (TreeItem i : tree.getItems()) out.add(i.getText());
		return out;
	}
	/** Presses the enabled button with that label ('&' mnemonics ignored), as a click does. */
	static void press(Control c, String label) {
		for (Button b : find(c, Button.class)) {
			if (b.isEnabled() && b.getText().replace("&", "").equals(label.replace("&", ""))) {
				b.notifyListeners(SWT.Selection, new Event());
				flush();
				return;
			}
		}
		throw new AssertionError("No enabled button " + label);
	}

	/** The tree item with that text, depth first, or null. */
	static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem i : items) {
			TreeItem found = i.getText().equals(text) ? i : item(i.getItems(), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Selects the item, or with check toggles its check box, as a click does. */
	static void click(TreeItem item, boolean check) {
		Event e = new Event();
		e.item = item;
		if (check) {
			item.setChecked(!item.getChecked());
			e.detail = SWT.CHECK;
		} else {
			item.getParent().setSelection(item);
		}
		item.getParent().notifyListeners(SWT.Selection, e);
		flush();
	}

	/** Types the texts into the first text fields of the control (null leaves a field as it is). */
	static void type(Control c, String... values) {
		List<Text> texts = find(c, Text.class);
		for (int i = 0; i < values.length; i++) if (values[i] != null) texts.get(i).setText(values[i]);
		flush();
	}

	/** A Java project with a source folder, made if it does not exist. */
	static IProject javaProject(String name) throws CoreException {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (p.exists()) return p;
		p.create(null);
		p.open(null);
		IProjectDescription d = p.getDescription();
		d.setNatureIds(new String[] { JavaCore.NATURE_ID });
		p.setDescription(d, null);
		p.getFolder("src").create(true, true, null);
		JavaCore.create(p).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")),
			JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")) }, p.getFullPath().append("bin"), null);
		return p;
	}
}
