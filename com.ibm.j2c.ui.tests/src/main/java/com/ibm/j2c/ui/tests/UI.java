package com.ibm.j2c.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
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
	/** The first button under c whose label (without its mnemonic) is the given text. */
	static Button button(Control c, String label) {
		for (Button b : find(c, Button.class))
			if (b.getText().replace("&", "").equals(label.replace("&", ""))) return b;
		throw new AssertionError("no button " + label);
	}

	/** Presses the button like a user: a check box changes its state first. */
	static void click(Button b) {
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	/** The text field that follows the label with the given text. */
	static Text text(Control c, String label) {
		for (Label l : find(c, Label.class)) {
			if (!l.getText().equals(label)) continue;
			Control[] siblings = l.getParent().getChildren();
			for (int i = Arrays.asList(siblings).indexOf(l) + 1; i < siblings.length; i++)
				if (siblings[i] instanceof Text) return (Text) siblings[i];
		}
		throw new AssertionError("no field " + label);
	}

	/** Selects the first item (at any depth) whose text starts with the given one. */
	static void select(Tree tree, String item) {
		for (TreeItem i : all(tree.getItems()))
			if (i.getText().startsWith(item)) {
				tree.setSelection(i);
				Event e = new Event();
				e.item = i;
				tree.notifyListeners(SWT.Selection, e);
				flush();
				return;
			}
		throw new AssertionError("no item " + item + " in " + texts(tree));
	}

	private static List<TreeItem> all(TreeItem[] items) {
		List<TreeItem> out = new ArrayList<>();
		for (TreeItem i : items) { out.add(i); out.addAll(all(i.getItems())); }
		return out;
	}

	/** Runs the events until the condition holds (at most 30 s). */
	static void waitFor(BooleanSupplier condition) {
		Display d = Display.getCurrent();
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			if (!d.readAndDispatch()) { d.timerExec(20, () -> { }); d.sleep(); }
		}
	}

	private static Throwable dialogFailure;

	/**
	 * Runs the action, from within its own event loop, on the next dialog that opens on the parent shell while that
	 * is open (the call that opens a modal dialog returns only when it is closed). A failure closes the dialog;
	 * failed() throws it.
	 */
	static void onDialog(Shell parent, Consumer<Shell> action) {
		Display d = parent.getDisplay();
		d.timerExec(100, new Runnable() {
			public void run() {
				if (parent.isDisposed()) return;
				for (Shell s : d.getShells())
					if (s.getParent() == parent && s.isVisible()) {
						try {
							action.accept(s);
						} catch (Throwable t) {
							if (dialogFailure == null) dialogFailure = t;
							if (!s.isDisposed()) s.close();
						}
						return;
					}
				d.timerExec(100, this);
			}
		});
	}

	/** Throws the first failure of an onDialog action. */
	static void failed() {
		Throwable t = dialogFailure;
		dialogFailure = null;
		if (t instanceof Error) throw (Error) t;
		if (t != null) throw new AssertionError(t);
	}

	/** The wizard dialog of the shell. */
	static WizardDialog wizard(Shell s) {
		return (WizardDialog) s.getData();
	}

	/** Fails on any dialog that opens on the shell (an error shown), with its texts. */
	static void noDialog(Shell parent) {
		onDialog(parent, s -> {
			List<String> texts = new ArrayList<>();
			for (Label l : find(s, Label.class)) texts.add(l.getText());
			for (Text t : find(s, Text.class)) texts.add(t.getText());
			throw new AssertionError("dialog " + s.getText() + ": " + texts);
		});
	}
}
