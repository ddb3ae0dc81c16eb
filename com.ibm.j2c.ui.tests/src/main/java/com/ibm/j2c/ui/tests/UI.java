package com.ibm.j2c.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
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

	/** The button labelled so (mnemonics ignored). */
	static Button button(Control root, String label) {
		for (Button b : find(root, Button.class))
			if (b.getText().replace("&", "").equals(label.replace("&", ""))) return b;
		throw new AssertionError("no button " + label);
	}

	/** Presses (or, for radio and check buttons, sets) the enabled button labelled so. */
	static void press(Control root, String label) {
		click(button(root, label), true);
	}

	static void click(Button b, boolean selected) {
		if (!b.isEnabled()) throw new AssertionError(b.getText() + " is disabled");
		b.setSelection(selected);
		b.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/** The text field that follows the label starting with the given text. */
	static Text textAfter(Control root, String label) {
		for (Label l : find(root, Label.class)) {
			List<Control> kids = Arrays.asList(l.getParent().getChildren());
			if (l.getText().startsWith(label))
				for (Control k : kids.subList(kids.indexOf(l), kids.size()))
					if (k instanceof Text) return (Text) k;
		}
		throw new AssertionError("no text after " + label);
	}

	/** Drives the next shell that opens (a modal dialog, opened after this call) with the given steps. */
	static void onNewShell(Consumer<Shell> steps) {
		Display d = Display.getCurrent();
		List<Shell> before = Arrays.asList(d.getShells());
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell s : d.getShells())
				if (!before.contains(s) && s.isVisible()) {
					try { steps.accept(s); } catch (RuntimeException | Error e) { s.close(); throw e; }
					return;
				}
			d.timerExec(100, poll[0]);
		};
		d.timerExec(100, poll[0]);
	}
}
