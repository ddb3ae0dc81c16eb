package com.ibm.j2c.ui.tests;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.custom.ScrolledComposite;
import java.util.Collections;
import org.eclipse.jface.window.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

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

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.core.rar.RARInfo;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.utilities.J2CUIHelper;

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

	/** The button labelled so: an enabled, visible one first, the exact label before one that differs only in its mnemonic. */
	static Button button(Control root, String label) {
		for (Button b : find(root, Button.class))
			if (b.isEnabled() && b.isVisible() && b.getText().equals(label)) return b;
		for (Button b : find(root, Button.class))
			if (b.isEnabled() && b.isVisible() && b.getText().replace("&", "").equals(label.replace("&", ""))) return b;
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

	/** Drives the next shell that opens (a modal dialog, opened after this call) with the given steps; a failure closes it, failed() throws it. */
	static void onNewShell(Consumer<Shell> steps) {
		Display d = Display.getCurrent();
		List<Shell> before = Arrays.asList(d.getShells());
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell s : d.getShells())
				if (!before.contains(s) && s.isVisible()) {
					try { steps.accept(s); } catch (Throwable t) { fail(t, s); }
					return;
				}
			d.timerExec(100, poll[0]);
		};
		d.timerExec(100, poll[0]);
	}

	/** Selects the tree item, or with check != null checks or unchecks it, as a click does. */
	static void click(TreeItem item, Boolean check) {
		Event e = new Event();
		e.item = item;
		if (check != null) {
			item.setChecked(check);
			e.detail = SWT.CHECK;
		} else item.getParent().setSelection(item);
		item.getParent().notifyListeners(SWT.Selection, e);
		flush();
	}

	/** Waits at most ms for a window of the given type to open, closes it from its own event loop and returns its texts (null if none opened). */
	static String closeWindow(Class<?> type, long ms) {
		Display d = Display.getCurrent();
		StringBuilder seen = new StringBuilder();
		boolean[] done = { false };
		Runnable poll = new Runnable() {
			public void run() {
				for (Shell s : d.getShells())
					if (!done[0] && type.isInstance(s.getData())) {
						for (Label l : find(s, Label.class)) seen.append(l.getText()).append('\n');
						for (Text t : find(s, Text.class)) seen.append(t.getText()).append('\n');
						s.close();
						done[0] = true;
					}
				if (!done[0]) d.timerExec(50, this);
			}
		};
		d.timerExec(50, poll);
		for (long end = System.currentTimeMillis() + ms; !done[0] && System.currentTimeMillis() < end;)
			if (!d.readAndDispatch()) d.sleep();
		d.timerExec(-1, poll);
		return done[0] ? seen.toString() : null;
	}

	/** A Java project with a src folder and the JRE, made if it does not exist. */
	static IJavaProject javaProject(String name) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (p.exists()) return JavaCore.create(p);
		p.create(null);
		p.open(null);
		IProjectDescription d = p.getDescription();
		d.setNatureIds(new String[] { JavaCore.NATURE_ID });
		p.setDescription(d, null);
		p.getFolder("src").create(true, true, null);
		IJavaProject jp = JavaCore.create(p);
		jp.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(p.getFullPath().append("src")), JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")) }, p.getFullPath().append("bin"), null);
		return jp;
	}

	/** The errors the build of the workspace leaves in the project. */
	static List<String> errors(IProject project) throws Exception {
		ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.FULL_BUILD, null);
		List<String> out = new ArrayList<>();
		for (IMarker m : project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE))
			if (m.getAttribute(IMarker.SEVERITY, 0) == IMarker.SEVERITY_ERROR) out.add(m.getResource().getName() + ": " + m.getAttribute(IMarker.MESSAGE, ""));
		return out;
	}

	/** A J2C bean for the CICS ECI sample adapter with those methods, written as J2CWizard.performFinish writes it; returns the implementation. */
	static IFile j2cBean(String project, String pkg, String iface, String... methods) throws Exception {
		IJavaProject jp = javaProject(project);
		RARInfo eci = null;
		for (Object o : RARImportManager.getInstance().getRARInfos())
			if (((RARInfo) o).getConnector().getDisplayName().startsWith("ECI")) eci = (RARInfo) o;
		RARImportManager.getInstance().importIfNeeded(eci.getRARURI(), null);
		IResourceAdapterDescriptor ra = RegistryFactory.getFactory().getAPIResourceAdapterRegistry().getResourceAdapters(eci.getConnector().getDisplayName(), null, null)[0];
		OutboundDefinitionFactory f = OutboundDefinitionFactory.getFactory();
		J2CUIInfo info = new J2CUIInfo();
		info.JavaInterface_ = f.createInterfaceDefinition(new QName(pkg, iface), ra, null);
		info.JavaInterface_.setJNDILookupName("eis/" + iface);
		info.ProjectName_ = project;
		info.InterfaceImplName_ = iface + "Impl";
		Vector<BindingOperationInfo> ops = new Vector<>();
		for (String m : methods) {
			BindingOperationInfo op = new BindingOperationInfo();
			op.setOperation(f.createMethodDefinition(m, info.JavaInterface_, ra.getInteractionSpecNames()[0]));
			ops.add(op);
		}
		J2CUIHelper.instance().codeGeneration(info, ops);
		return jp.getProject().getFile("src/" + pkg.replace('.', '/') + "/" + iface + "Impl.java");
	}

	/** The tree item with that text, depth first, or null. */
	static TreeItem item(TreeItem[] items, String text) {
		for (TreeItem i : items) {
			TreeItem found = i.getText().equals(text) ? i : item(i.getItems(), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Types the texts into the first text fields of the control (null leaves a field as it is). */
	static void type(Control c, String... values) {
		List<Text> texts = find(c, Text.class);
		for (int i = 0; i < values.length; i++) if (values[i] != null) texts.get(i).setText(values[i]);
		flush();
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
							fail(t, s);
						}
						return;
					}
				d.timerExec(100, this);
			}
		});
	}

	/** Keeps the first failure of a dialog's handler, for failed(), and closes the dialog. */
	private static void fail(Throwable t, Shell s) {
		if (dialogFailure == null) dialogFailure = t;
		if (!s.isDisposed()) s.close();
	}

	/** Throws the first failure of a dialog's handler (onDialog, onNewShell, whenOpen) once the dialog has closed. */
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
	static void clickControl(Control c) {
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

	/** Hands each dialog that opens from now on to the handler, until the returned runnable is run; a failure closes the dialog, failed() throws it. */
	static Runnable onDialogs(Consumer<Shell> handler) {
		Display d = Display.getCurrent();
		List<Shell> seen = new ArrayList<>(Arrays.asList(d.getShells()));
		boolean[] stop = { false };
		d.timerExec(100, new Runnable() {
			public void run() {
				for (Shell s : d.getShells())
					if (!stop[0] && !seen.contains(s) && s.isVisible() && s.getData() != null) {
						seen.add(s);
						try { handler.accept(s); } catch (Throwable t) { fail(t, s); }
					}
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
	static void pressLast(Control root, String label) {
		List<Button> all = find(root, Button.class);
		Collections.reverse(all);
		for (Button b : all) {
			if (!b.getText().replace("&", "").equals(label.replace("&", ""))) continue; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (!b.isEnabled()) throw new AssertionError(label + " is disabled"); //$NON-NLS-1$
			select(b);
			return;
		}
		throw new AssertionError("no button " + label); //$NON-NLS-1$
	}

	/** Selects a check box or radio button, or pushes a button, as a user click does. */
	static void select(Button b) {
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

	/** Once a dialog of the given class, or the dialog of a wizard of that class, is open (e.g. opened by a button; within a minute), runs r on it; a failure closes it, failed() throws it. */
	static void whenOpen(Class<?> type, Consumer<Window> r) {
		Display d = Display.getCurrent();
		d.timerExec(200, new Runnable() {
			int tries = 300;
			public void run() {
				for (Shell s : d.getShells()) {
					Object w = s.getData();
					if (s.isVisible() && (type.isInstance(w) || w instanceof WizardDialog && type.isInstance(((WizardDialog) w).getCurrentPage().getWizard()))) {
						try { r.accept((Window) w); } catch (Throwable t) { fail(t, s); }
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
}
