/* Stand-in for the host IDE's J2C adapter framework (implementation side): the nodes of one search
 * tree the user selected, in the order of selection. */
package com.ibm.adapter.framework.internal;

import java.util.ArrayList;
import java.util.List;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;

public class ResultNodeSelection implements IResultNodeSelection {

	private final SearchTree tree;
	private final List<IResultNode> nodes = new ArrayList<IResultNode>();

	ResultNodeSelection(SearchTree tree) {
		this.tree = tree;
	}

	public IResultNode[] getSelection() {
		return nodes.toArray(new IResultNode[nodes.size()]);
	}

	public void add(IResultNode node) throws ImportException {
		if (node == null)
			throw new ImportException("No result node to select"); //$NON-NLS-1$
		if (!(node instanceof ResultNode) || !((ResultNode) node).getTree().getAgentName().equals(tree.getAgentName()))
			throw new ImportException("The node " + node.getName() + " was not found by this discovery agent"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!nodes.contains(node))
			nodes.add(node);
	}

	public void remove(IResultNode node) {
		nodes.remove(node);
	}

	/** The objects behind the selected nodes. */
	public List<Object> getObjects() {
		List<Object> list = new ArrayList<Object>();
		for (IResultNode n : nodes)
			list.add(((ResultNode) n).getObject());
		return list;
	}
}
