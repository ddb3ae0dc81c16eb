package com.ibm.j2c.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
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

	/** Presses the dialog button with the id (IDialogConstants.NEXT_ID, FINISH_ID...), failing when it is disabled. */
	static void press(WizardDialog dialog, int id) {
		for (Button b : find(dialog.getShell(), Button.class)) {
			if (Integer.valueOf(id).equals(b.getData())) {
				if (!b.isEnabled()) throw new AssertionError(b.getText() + " is disabled: " + dialog.getCurrentPage().getErrorMessage());
				b.notifyListeners(SWT.Selection, new Event());
				flush();
				return;
			}
		}
		throw new AssertionError("no button " + id);
	}

	/** The first control of the type after the label with the text, among the label's siblings on the current page. */
	static <T extends Control> T field(WizardDialog dialog, String label, Class<T> type) {
		for (Label l : find(page(dialog), Label.class)) {
			if (!label.equals(l.getText())) continue;
			List<Control> kin = Arrays.asList(l.getParent().getChildren());
			for (Control c : kin.subList(kin.indexOf(l) + 1, kin.size()))
				if (!find(c, type).isEmpty()) return find(c, type).get(0);
		}
		throw new AssertionError("no field " + label);
	}

	/** The widgets the current page shows (pages that rebuild their widgets show only the last ones). */
	static Control page(WizardDialog dialog) {
		Control c = dialog.getCurrentPage().getControl();
		return c instanceof ScrolledComposite ? ((ScrolledComposite) c).getContent() : c;
	}

	/** Clicks the control: selects a button (a radio button alone in its group), or presses the mouse on a label. */
	static void click(Control c) {
		if ((c.getStyle() & SWT.RADIO) != 0)
			for (Button b : find(c.getParent(), Button.class)) b.setSelection(false);
		if (c instanceof Button) ((Button) c).setSelection((c.getStyle() & SWT.RADIO) != 0 || !((Button) c).getSelection());
		c.notifyListeners(c instanceof Button ? SWT.Selection : SWT.MouseDown, new Event());
		flush();
	}

	/** Selects the item of a read-only combo as a user does (the page hears of it by Modify and Selection). */
	static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Modify, new Event());
		select(combo, item);
	}

	/** Hands each dialog that opens from now on to the handler, until the returned runnable is run. */
	static Runnable onDialogs(Consumer<Shell> handler) {
		Display d = Display.getCurrent();
		List<Shell> seen = new ArrayList<>(Arrays.asList(d.getShells()));
		boolean[] stop = { false };
		d.timerExec(100, new Runnable() {
			public void run() {
				for (Shell s : d.getShells())
					if (!stop[0] && !seen.contains(s) && s.isVisible() && s.getData() != null) { seen.add(s); handler.accept(s); }
				if (!stop[0]) d.timerExec(100, this);
			}
		});
		return () -> stop[0] = true;
	}

	/** Lets the jobs the last action scheduled run out (at most 30 s). */
	static void waitForJobs() {
		for (long end = System.currentTimeMillis() + 30000; !Job.getJobManager().isIdle() && System.currentTimeMillis() < end;) {
			flush();
			try { Thread.sleep(50); } catch (InterruptedException e) { return; }
		}
		flush();
	}
}
