package com.ibm.j2c.ui.tests;

import java.util.ArrayList;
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
import org.eclipse.swt.widgets.Shell;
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

	/** Presses the enabled button with that label under c. */
	static void press(Control c, String label) {
		for (Button b : find(c, Button.class)) {
			if (label.equals(b.getText()) && b.isVisible()) {
				if (!b.isEnabled()) throw new IllegalStateException(label + " is disabled");
				b.notifyListeners(SWT.Selection, new Event());
				flush();
				return;
			}
		}
		throw new IllegalStateException("no button " + label);
	}

	/** Runs the action on the next shell that opens, e.g. a modal dialog whose open() returns only when it closes. */
	static void onNewShell(Consumer<Shell> action) {
		Display d = Display.getCurrent();
		List<Shell> old = List.of(d.getShells());
		d.timerExec(100, new Runnable() {
			public void run() {
				for (Shell s : d.getShells()) {
					if (!old.contains(s) && s.isVisible()) {
						action.accept(s);
						return;
					}
				}
				d.timerExec(100, this);
			}
		});
	}
}
