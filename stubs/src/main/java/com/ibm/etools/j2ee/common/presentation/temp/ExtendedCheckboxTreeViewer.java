/* Stand-in for the host IDE's J2EE common presentation (com.ibm.etools.j2ee.common.presentation.temp): a
 * check-box tree viewer that remembers the tree item last clicked, so check-state listeners can tell it. */
package com.ibm.etools.j2ee.common.presentation.temp;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A check-box tree viewer knowing its last clicked item.
 */
public class ExtendedCheckboxTreeViewer extends CheckboxTreeViewer {

	private TreeItem lastClickedTreeItem;

	public ExtendedCheckboxTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	public ExtendedCheckboxTreeViewer(Tree tree) {
		super(tree);
	}

	/** Notes the item before the viewer tells its check-state and selection listeners. */
	protected void handleSelect(SelectionEvent event) {
		if (event.item instanceof TreeItem)
			lastClickedTreeItem = (TreeItem) event.item;
		super.handleSelect(event);
	}

	/** The item last clicked (selected or checked), or null. */
	public TreeItem getLastClickedTreeItem() {
		return lastClickedTreeItem;
	}
}
