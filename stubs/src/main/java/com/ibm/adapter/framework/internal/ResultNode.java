/* Stand-in for the host IDE's J2C adapter framework (implementation side): a leaf of a search tree,
 * holding what it stands for (a COBOL record, the URI of an existing data type). */
package com.ibm.adapter.framework.internal;

import java.util.Collections;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.propertygroup.api.IPropertyGroup;

public class ResultNode implements IResultNode {

	private final String name;
	private final Object object;
	private final SearchTree tree;
	private IPropertyGroup appliedFilter;

	public ResultNode(String name, Object object, SearchTree tree) {
		this.name = name;
		this.object = object;
		this.tree = tree;
	}

	public String getName() {
		return name;
	}

	/** What the node stands for. */
	public Object getObject() {
		return object;
	}

	SearchTree getTree() {
		return tree;
	}

	public boolean isLeafNode() {
		return true;
	}

	public boolean hasChildren() {
		return false;
	}

	public IPropertyGroup getAppliedFilter() {
		return appliedFilter;
	}

	void setAppliedFilter(IPropertyGroup filter) {
		appliedFilter = filter;
	}

	public IResultNodeResponse getChildren(IPropertyGroup filter, IImportEnvironment env) {
		return new ResultNodeResponse(Collections.<IResultNode> emptyList());
	}

	public String toString() {
		return name;
	}
}
