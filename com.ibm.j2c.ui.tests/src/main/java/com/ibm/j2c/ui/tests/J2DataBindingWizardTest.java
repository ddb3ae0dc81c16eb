package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.adapter.j2c.codegen.J2CRuntimeContainer;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CDataBindingWizard;

/** J2: the data binding wizard, from a COBOL copybook to the data-binding class, and the rules its pages rest on. */
public class J2DataBindingWizardTest {

	/**
	 * Two 01-level records: CUSTOMER-RECORD with an OCCURS 3 field, which the tests expect as an
	 * array, and ORDER-RECORD with a COMP field and a FILLER. The member names the tests check all
	 * come from these lines.
	 */
	private static final String COPYBOOK = "      * customers and orders\n" //$NON-NLS-1$
		+ "       01  CUSTOMER-RECORD.\n           05  CUST-ID      PIC 9(6).\n" //$NON-NLS-1$
		+ "           05  CUST-PHONE   PIC X(12) OCCURS 3 TIMES.\n" //$NON-NLS-1$
		+ "       01  ORDER-RECORD.\n           05  ORDER-NO     PIC 9(8) COMP.\n           05  FILLER  PIC X(2).\n" //$NON-NLS-1$
		+ "           05  ORDER-ITEM   PIC X(20).\n"; //$NON-NLS-1$

	/** A Java project (src, JRE) with the copybook in its folder copybooks. */
	private static IFile copybook(String projectName, String fileName, String text) throws Exception {
		IProject p = UI.javaProject(projectName).getProject();
		// Creating a folder or file that already exists throws, so each test passes a project name
		// of its own.
		p.getFolder("copybooks").create(true, true, null); //$NON-NLS-1$
		return create(p.getFile("copybooks/" + fileName), text); //$NON-NLS-1$
	}

	private static IFile create(IFile file, String text) throws Exception {
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return file;
	}

	private static WizardDialog open(IFile selected) throws Exception {
		// the test workbench starts without a perspective, and an editor opens only in one
		PlatformUI.getWorkbench().showPerspective(JavaUI.ID_PERSPECTIVE, PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		J2CDataBindingWizard wizard = new J2CDataBindingWizard();
		// The selected file becomes the wizard's input; the first text of its first page shows the
		// copybook's path.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(selected));
		return UI.open(wizard);
	}

	private static List<Text> texts(IWizardPage page) {
		return UI.find(page.getControl(), Text.class);
	}

	/**
	 * The page's completeness or error message is read right after this, so pending events are run
	 * first.
	 */
	private static void type(Text text, String value) {
		text.setText(value);
		UI.flush();
	}

	/**
	 * A closed dialog means Finish went through; a failing page would keep the shell open.
	 */
	private static void finish(WizardDialog dialog) {
		UI.press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		assertNull(dialog.getShell());
	}

	/** Finds the data structures on the importer page and ticks (multiple occurrence) or selects the one named. */
	private static void find(WizardDialog dialog, String... names) {
		// The trees are empty until Query has parsed the file.
		UI.press(dialog.getShell(), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_QUERY")); //$NON-NLS-1$
		for (Tree tree : UI.find(dialog.getCurrentPage().getControl(), Tree.class)) {
			for (TreeItem item : tree.getItems()) {
				// The page may hold more than one tree, and only the visible one is acted on.
				if (!tree.isVisible() || !List.of(names).contains(item.getText()))
					continue;
				Event e = new Event();
				e.item = item;
				// In SWT, setChecked and setSelection send no event, so the Selection event a
				// user's tick or click would send is fired by hand.
				if ((tree.getStyle() & SWT.CHECK) != 0) {
					item.setChecked(true);
					e.detail = SWT.CHECK;
				} else {
					tree.setSelection(item);
				}
				tree.notifyListeners(SWT.Selection, e);
			}
		}
		UI.flush();
	}

	/** Selects the type in the open type dialog once its search has listed it (tries for about 10 s), then OK. */
	private static void pick(Shell shell, String name, int tries) {
		Table table = UI.find(shell, Table.class).get(0);
		for (int i = 0; i < table.getItemCount(); i++) {
			// Items may carry more than the simple name, so a prefix match.
			if (table.getItem(i).getText().startsWith(name)) {
				table.setSelection(i);
				table.notifyListeners(SWT.Selection, new Event());
				UI.press(shell, IDialogConstants.OK_LABEL);
				return;
			}
		}
		// timerExec lets the event loop run while the search fills the table: 100 tries of 100 ms
		// is about 10 s. Closing the shell instead leaves Browse without a pick, which the table
		// count later catches.
		if (tries > 0)
			shell.getDisplay().timerExec(100, () -> pick(shell, name, tries - 1));
		else
			shell.close();
	}

	private static IType type(IProject project, String name) throws Exception {
		// A full build brings the generated class and its problem markers up to date before they
		// are read.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		IType type = JavaCore.create(project).findType(name);
		assertNotNull(name, type);
		// Only the type's own file is checked; a marker without a severity counts as 0 and passes.
		for (IMarker m : type.getResource().findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO))
			assertNotEquals(m.getAttribute(IMarker.MESSAGE, ""), IMarker.SEVERITY_ERROR, m.getAttribute(IMarker.SEVERITY, 0)); //$NON-NLS-1$
		return type;
	}

	/**
	 * Fields read as "name:type", for example "orderNo:int"; methods by name only. Source fields
	 * give their type as written, so a qualified name here means the source writes it qualified.
	 */
	private static List<String> members(IType type) throws Exception {
		List<String> out = new ArrayList<>();
		for (org.eclipse.jdt.core.IField f : type.getFields())
			out.add(f.getElementName() + ":" + Signature.toString(f.getTypeSignature())); //$NON-NLS-1$
		for (org.eclipse.jdt.core.IMethod m : type.getMethods())
			out.add(m.getElementName());
		return out;
	}

	@Test
	public void copybookToBindingClassOpenedInEditor() throws Exception {
		IFile file = copybook("J2Binding", "CUSTORD.cpy", COPYBOOK); //$NON-NLS-1$ //$NON-NLS-2$
		WizardDialog dialog = open(file);
		try {
			Combo mapping = UI.find(dialog.getShell(), Combo.class).get(0);
			// The first combo is the mapping, and it starts on "COBOL to Java".
			assertEquals("COBOL to Java", mapping.getItem(0)); //$NON-NLS-1$
			assertEquals(mapping.getItem(0), mapping.getText());
			assertTrue(texts(dialog.getCurrentPage()).get(0).getText().endsWith("CUSTORD.cpy")); //$NON-NLS-1$
			UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			find(dialog, "ORDER-RECORD"); //$NON-NLS-1$
			UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			// found again after Back, the record's class name in that package is not taken by the earlier import's
			type(UI.find(UI.page(dialog), Text.class).get(1), "j2.orders"); //$NON-NLS-1$
			UI.press(dialog.getShell(), IDialogConstants.BACK_LABEL);
			find(dialog, "ORDER-RECORD"); //$NON-NLS-1$
			UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			IWizardPage saving = dialog.getCurrentPage();
			List<Text> fields = UI.find(UI.page(dialog), Text.class);
			type(fields.get(1), "j2.orders"); //$NON-NLS-1$
			assertTrue(((org.eclipse.jface.wizard.WizardPage) saving).getErrorMessage(), saving.isPageComplete());
			assertEquals("J2Binding", fields.get(0).getText()); //$NON-NLS-1$
			// The default class name comes from the record name: ORDER-RECORD gives OrderRecord.
			assertEquals("OrderRecord", fields.get(2).getText()); //$NON-NLS-1$
			// the saving page's checks hold the page: invalid package, empty class name
			type(fields.get(1), "j2..orders"); //$NON-NLS-1$
			assertFalse(saving.isPageComplete());
			assertNotNull(((org.eclipse.jface.wizard.WizardPage) saving).getErrorMessage());
			type(fields.get(1), "j2.orders"); //$NON-NLS-1$
			// An empty class name must also hold the page, with a message naming the field.
			type(fields.get(2), ""); //$NON-NLS-1$
			assertFalse(saving.isPageComplete());
			assertTrue(((org.eclipse.jface.wizard.WizardPage) saving).getErrorMessage().contains("Java Class Name")); //$NON-NLS-1$
			// This name, not the default, decides the type looked up after Finish.
			type(fields.get(2), "Orders"); //$NON-NLS-1$
			finish(dialog);
		} finally {
			// Close only when Finish did not already.
			if (dialog.getShell() != null) dialog.close();
		}
		// the class compiles, is a record and holds the record's fields
		IType orders = type(file.getProject(), "j2.orders.Orders"); //$NON-NLS-1$
		assertTrue(orders.newSupertypeHierarchy(null).contains(JavaCore.create(file.getProject()).findType("javax.resource.cci.Record"))); //$NON-NLS-1$
		assertTrue(members(orders).containsAll(List.of("orderNo:int", "orderItem:java.lang.String"))); //$NON-NLS-1$ //$NON-NLS-2$
		// Finish opens the generated class in the active editor, which needs the perspective set
		// up in open.
		assertEquals(orders.getResource(), ((IFileEditorInput) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
			.getActiveEditor().getEditorInput()).getFile());
	}

	@Test
	public void multipleOccurrenceBindsTheTypesLeftInTheTable() throws Exception {
		IFile file = copybook("J2Mpo", "CUSTORD.cpy", COPYBOOK); //$NON-NLS-1$ //$NON-NLS-2$
		// an existing record type in a project that sees javax.resource (as an earlier binding leaves it)
		IProject p = file.getProject();
		// The container lets Legacy resolve javax.resource.cci.Record.
		J2CRuntimeContainer.addTo(JavaCore.create(p));
		p.getFolder("src/j2").create(true, true, null); //$NON-NLS-1$
		p.getFolder("src/j2/mpo").create(true, true, null); //$NON-NLS-1$
		// Record declares a public clone(), while Object's is protected, so the class must widen
		// it to compile.
		create(p.getFile("src/j2/mpo/Legacy.java"), "package j2.mpo;\npublic abstract class Legacy implements javax.resource.cci.Record {\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\tpublic Object clone() throws CloneNotSupportedException { return super.clone(); }\n}\n"); //$NON-NLS-1$
		WizardDialog dialog = open(file);
		try {
			IWizardPage init = dialog.getCurrentPage();
			UI.select(UI.find(dialog.getShell(), Combo.class).get(0), "COBOL MPO to Java"); //$NON-NLS-1$
			// The table of types is still empty, so the page is not complete.
			assertFalse(init.isPageComplete());
			// Browse... picks existing record types
			UI.onNewShell(shell -> pick(shell, "Legacy", 100)); //$NON-NLS-1$
			UI.press(dialog.getShell(), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1")); //$NON-NLS-1$
			UI.failed();
			// New... imports more records in a wizard of its own
			UI.onNewShell(shell -> {
				// A JFace window keeps itself as its shell's data.
				WizardDialog nested = (WizardDialog) shell.getData();
				UI.press(shell, IDialogConstants.NEXT_LABEL);
				// In the nested wizard both records are ticked in its check tree.
				find(nested, "CUSTOMER-RECORD", "ORDER-RECORD"); //$NON-NLS-1$ //$NON-NLS-2$
				UI.press(shell, IDialogConstants.FINISH_LABEL);
			});
			UI.press(dialog.getShell(), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW")); //$NON-NLS-1$
			UI.failed();
			Table table = UI.find(init.getControl(), Table.class).get(0);
			// Legacy from Browse plus the two records from New.
			assertEquals(3, table.getItemCount());
			// Index 2 is ORDER-RECORD; removing it must keep it from being generated.
			table.setSelection(2);
			table.notifyListeners(SWT.Selection, new Event());
			UI.press(dialog.getShell(), J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_REMOVE")); //$NON-NLS-1$
			assertEquals(List.of("Legacy", "CUSTOMER-RECORD"), List.of(table.getItem(0).getText(), table.getItem(1).getText())); //$NON-NLS-1$ //$NON-NLS-2$
			UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			List<Text> fields = texts(dialog.getCurrentPage());
			// Project, package, wrapper class and one class field for CUSTOMER-RECORD. Legacy
			// already exists, so it gets no field.
			assertEquals(4, fields.size());
			assertEquals("CustomerRecord", fields.get(3).getText()); //$NON-NLS-1$
			// each class field names its class: the wrapper's, then the record's
			assertSame(fields.get(2), UI.textAfter(dialog.getShell(), "Java Class Name (wrapper)")); //$NON-NLS-1$
			assertSame(fields.get(3), UI.textAfter(dialog.getShell(), "Java Class Name (CUSTOMER-RECORD)")); //$NON-NLS-1$
			type(fields.get(1), "j2.mpo"); //$NON-NLS-1$
			type(fields.get(2), "Bundle"); //$NON-NLS-1$
			finish(dialog);
		} finally {
			if (dialog.getShell() != null) dialog.close();
		}
		IType bundle = type(p, "j2.mpo.Bundle"); //$NON-NLS-1$
		assertTrue(members(bundle).containsAll(List.of("legacy:j2.mpo.Legacy", "customerRecord:j2.mpo.CustomerRecord"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(members(type(p, "j2.mpo.CustomerRecord")).containsAll(List.of("custId:int", "custPhone:java.lang.String[]"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The record removed from the table produced no class.
		assertNull(JavaCore.create(p).findType("j2.mpo.OrderRecord")); //$NON-NLS-1$
	}

	@Test
	public void fileWithoutDataStructureHoldsTheFirstPage() throws Exception {
		// Only a level-77 item, so the file holds no 01-level data structure.
		IFile file = copybook("J2NoRecord", "LEVEL77.cpy", "       77  COUNTER  PIC 9(4).\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		WizardDialog dialog = open(file);
		try {
			IWizardPage init = dialog.getCurrentPage();
			List<String> shown = new ArrayList<>();
			// The message is read and closed so the press returns.
			UI.onNewShell(shell -> {
				for (Label l : UI.find(shell, Label.class))
					shown.add(l.getText());
				shell.close();
			});
			UI.press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			UI.failed();
			assertFalse("no message shown", shown.isEmpty()); //$NON-NLS-1$
			// Next is refused and the first page stays.
			assertSame(init, dialog.getCurrentPage());
		} finally {
			if (dialog.getShell() != null) dialog.close();
		}
	}
}
