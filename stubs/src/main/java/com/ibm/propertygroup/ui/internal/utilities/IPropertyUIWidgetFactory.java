/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the SWT widget toolkit the wizard pages build with. */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Creates the SWT widgets of wizard pages in one look (font, border style).
 */
public interface IPropertyUIWidgetFactory {

	/** The border style bit the widgets of this toolkit use. */
	int getBorderStyle();

	Composite createComposite(Composite parent, int style);

	ScrolledComposite createScrolledComposite(Composite parent, int style);

	Group createGroup(Composite parent, String text, int style);

	Label createLabel(Composite parent, int style);

	Label createLabel(Composite parent, String text, int style);

	/** A horizontal or vertical line. */
	Label createSeparator(Composite parent, int style);

	Button createButton(Composite parent, int style);

	Button createButton(Composite parent, String text, int style);

	Button createToggleButton(Composite parent, String text, int style);

	Text createText(Composite parent, int style);

	Text createText(Composite parent, String text, int style);

	/** A text field that offers suggestions (Ctrl+Space). */
	PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, int style, String text);

	/** A drop-down list; a Combo. */
	Composite createCombo(Composite parent, int style);

	Combo createNormalCombo(Composite parent, int style);

	Table createTable(Composite parent, int style);

	TableViewer createTableViewer(Table table);

	Tree createTree(Composite parent, int style);

	TreeViewer createTreeViewer(Tree tree);

	TreeViewer createTreeViewer(Composite parent, int style);
}
