package com.ibm.j2c.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Button;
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

	/** The control of the current page of a wizard dialog. */
	static Composite page(WizardDialog d) {
		return (Composite) d.getCurrentPage().getControl();
	}

	/** The first control of the given type after (step 1) or before (step -1) the label or read-only text starting with caption (the last made, where a page was rebuilt). */
	static <T extends Control> T near(Control root, String caption, Class<T> type, int step) {
		List<Control> all = find(root, Control.class);
		Collections.reverse(all);
		for (Control c : all) {
			String s = c instanceof Label ? ((Label) c).getText() : c instanceof Text && !((Text) c).getEditable() ? ((Text) c).getText() : ""; //$NON-NLS-1$
			if (!s.replace("&", "").startsWith(caption)) continue; //$NON-NLS-1$ //$NON-NLS-2$
			List<Control> siblings = Arrays.asList(c.getParent().getChildren());
			for (int i = siblings.indexOf(c) + step; i >= 0 && i < siblings.size(); i += step)
				if (!find(siblings.get(i), type).isEmpty()) return find(siblings.get(i), type).get(0);
		}
		throw new AssertionError("nothing near " + caption); //$NON-NLS-1$
	}

	/** Presses the enabled button labelled label (mnemonic aside) under root, the last made where a page was rebuilt. */
	static void press(Control root, String label) {
		List<Button> all = find(root, Button.class);
		Collections.reverse(all);
		for (Button b : all) {
			if (!b.getText().replace("&", "").equals(label.replace("&", ""))) continue; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (!b.isEnabled()) throw new AssertionError(label + " is disabled"); //$NON-NLS-1$
			click(b);
			return;
		}
		throw new AssertionError("no button " + label); //$NON-NLS-1$
	}

	/** Selects a check box or radio button, or pushes a button, as a user click does. */
	static void click(Button b) {
		if ((b.getStyle() & SWT.RADIO) != 0)
			for (Control c : b.getParent().getChildren()) if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0) ((Button) c).setSelection(false);
		if ((b.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) b.setSelection((b.getStyle() & SWT.TOGGLE) == 0 || !b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	static void type(Text t, String s) {
		t.setText(s);
		flush();
	}

	/** Once a dialog of the given class, or the dialog of a wizard of that class, is open (e.g. opened by a button; within a minute), runs r on it; a failure closes it. */
	static void whenOpen(Class<?> type, Consumer<Window> r) {
		Display d = Display.getCurrent();
		d.timerExec(200, new Runnable() {
			int tries = 300;
			public void run() {
				for (Shell s : d.getShells()) {
					Object w = s.getData();
					if (s.isVisible() && (type.isInstance(w) || w instanceof WizardDialog && type.isInstance(((WizardDialog) w).getCurrentPage().getWizard()))) {
						try { r.accept((Window) w); } catch (RuntimeException | Error e) { e.printStackTrace(); ((Window) w).close(); }
						return;
					}
				}
				if (--tries > 0) d.timerExec(200, this);
			}
		});
	}

	/** Closes the dialog unless its wizard closed it. */
	static void close(WizardDialog d) {
		if (d.getShell() != null) d.close();
	}

	/** Runs the event loop until done (at most a minute), e.g. while deployment jobs run. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			flush();
			Thread.sleep(100);
		}
	}
}
