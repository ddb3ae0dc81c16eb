/* Stand-in for the host IDE's J2C adapter framework (implementation side): a node of a search tree,
 * holding what it stands for (a COBOL record, the URI of an existing data type, a copybook with its
 * records as children), and the configuration parameters of its import, if it has any. */
package com.ibm.adapter.framework.internal;

import java.util.ArrayList;
import java.util.List;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.propertygroup.api.IPropertyGroup;

public class ResultNode implements IResultNode {

	private final String name;
	private final Object object;
	private final SearchTree tree;
	private IPropertyGroup appliedFilter;
	private IPropertyGroup configuration;
	private final List<ResultNode> children = new ArrayList<ResultNode>();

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

	/** Adds a child node for an object found under this one. */
	public ResultNode addChild(String name, Object object) {
		ResultNode n = new ResultNode(name, object, tree);
		children.add(n);
		return n;
	}

	List<ResultNode> getChildNodes() {
		return children;
	}

	public boolean isLeafNode() {
		return children.isEmpty();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public IPropertyGroup getConfigurationProperties() {
		return configuration;
	}

	public void setConfigurationProperties(IPropertyGroup properties) {
		configuration = properties;
	}

	public IPropertyGroup getAppliedFilter() {
		return appliedFilter;
	}

	void setAppliedFilter(IPropertyGroup filter) {
		appliedFilter = filter;
	}

	public IResultNodeResponse getChildren(IPropertyGroup filter, IImportEnvironment env) throws ImportException {
		return new ResultNodeResponse(filter == null ? children : tree.matching(children, filter));
	}

	public String toString() {
		return name;
	}
}
