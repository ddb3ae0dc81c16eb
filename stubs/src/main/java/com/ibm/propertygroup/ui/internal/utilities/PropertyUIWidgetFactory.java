/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the SWT widget toolkit the wizard pages build with. */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * The plain SWT toolkit: every widget takes its parent's font; fields have a border.
 */
public class PropertyUIWidgetFactory implements IPropertyUIWidgetFactory {

	public int getBorderStyle() {
		return SWT.BORDER;
	}

	private static <T extends Control> T adapt(T control, Composite parent) {
		control.setFont(parent.getFont());
		return control;
	}

	public Composite createComposite(Composite parent, int style) {
		return adapt(new Composite(parent, style), parent);
	}

	/** Expands its content to the minimum size the pages set. */
	public ScrolledComposite createScrolledComposite(Composite parent, int style) {
		ScrolledComposite scrolled = adapt(new ScrolledComposite(parent, style), parent);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		return scrolled;
	}

	public Group createGroup(Composite parent, String text, int style) {
		Group group = adapt(new Group(parent, style), parent);
		if (text != null)
			group.setText(text);
		return group;
	}

	public Label createLabel(Composite parent, int style) {
		return adapt(new Label(parent, style), parent);
	}

	public Label createLabel(Composite parent, String text, int style) {
		Label label = createLabel(parent, style);
		if (text != null)
			label.setText(text);
		return label;
	}

	public Label createSeparator(Composite parent, int style) {
		return adapt(new Label(parent, SWT.SEPARATOR | style), parent);
	}

	public Button createButton(Composite parent, int style) {
		return adapt(new Button(parent, style), parent);
	}

	public Button createButton(Composite parent, String text, int style) {
		Button button = createButton(parent, style);
		if (text != null)
			button.setText(text);
		return button;
	}

	public Button createToggleButton(Composite parent, String text, int style) {
		return createButton(parent, text, SWT.TOGGLE | style);
	}

	public Text createText(Composite parent, int style) {
		return adapt(new Text(parent, style), parent);
	}

	public Text createText(Composite parent, String text, int style) {
		Text field = createText(parent, style);
		if (text != null)
			field.setText(text);
		return field;
	}

	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, int style, String text) {
		PropertyUIWidgetTextContentAssist field = new PropertyUIWidgetTextContentAssist(parent, style);
		if (text != null)
			field.getTextField().setText(text);
		return field;
	}

	public Composite createCombo(Composite parent, int style) {
		return createNormalCombo(parent, style);
	}

	public Combo createNormalCombo(Composite parent, int style) {
		return adapt(new Combo(parent, style), parent);
	}

	public Table createTable(Composite parent, int style) {
		return adapt(new Table(parent, style), parent);
	}

	public TableViewer createTableViewer(Table table) {
		return new TableViewer(table);
	}

	public Tree createTree(Composite parent, int style) {
		return adapt(new Tree(parent, style), parent);
	}

	public TreeViewer createTreeViewer(Tree tree) {
		return new TreeViewer(tree);
	}

	public TreeViewer createTreeViewer(Composite parent, int style) {
		return new TreeViewer(createTree(parent, SWT.H_SCROLL | SWT.V_SCROLL | style));
	}
}
