/* Stand-in for the host IDE's J2C adapter framework (implementation side): the search over the named
 * objects an agent found: one filter property, a name pattern (* and ? as wildcards, case ignored) that
 * the leaves' names must match. */
package com.ibm.adapter.framework.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

public class SearchTree implements ISearchTree {

	/** The name of the filter property. */
	public static final String PATTERN_PROPERTY = "NamePattern"; //$NON-NLS-1$

	private final String agentName;
	private final List<ResultNode> nodes = new ArrayList<ResultNode>();
	private final String patternLabel;
	private BasePropertyGroup filter;

	/**
	 * @param agentName the agent whose nodes these are
	 * @param patternLabel the label of the filter property, e.g. "Record name"
	 */
	public SearchTree(String agentName, String patternLabel) {
		this.agentName = agentName;
		this.patternLabel = patternLabel;
	}

	String getAgentName() {
		return agentName;
	}

	/** Adds a node for an object the agent found. */
	public ResultNode addNode(String name, Object object) {
		ResultNode n = new ResultNode(name, object, this);
		nodes.add(n);
		return n;
	}

	public IPropertyGroup getFilterProperties() throws ImportException {
		if (filter == null) {
			filter = Props.group("SearchFilter", "Search filter", "What to look for"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Props.add(filter, PATTERN_PROPERTY, patternLabel, patternLabel + " (* and ? are wildcards)", //$NON-NLS-1$
				"java.lang.String", "*", false); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return filter;
	}

	public IResultNodeResponse performQuery(IPropertyGroup filterProperties, IImportEnvironment env) throws ImportException {
		return new ResultNodeResponse(matching(nodes, filterProperties));
	}

	/** The nodes whose names match the filter; a node with children matches if one of its children does. */
	List<ResultNode> matching(List<ResultNode> list, IPropertyGroup filterProperties) throws ImportException {
		String pattern = Props.string(filterProperties != null ? filterProperties : getFilterProperties(), PATTERN_PROPERTY);
		Pattern regex = wildcard(pattern == null ? "*" : pattern); //$NON-NLS-1$
		List<ResultNode> found = new ArrayList<ResultNode>();
		for (ResultNode n : list) {
			if (n.hasChildren() ? !matching(n.getChildNodes(), filterProperties).isEmpty() : regex.matcher(n.getName()).matches()) {
				n.setAppliedFilter(filterProperties);
				found.add(n);
			}
		}
		return found;
	}

	public IResultNodeSelection createResultNodeSelection() {
		return new ResultNodeSelection(this);
	}

	static Pattern wildcard(String pattern) {
		StringBuilder sb = new StringBuilder();
		for (char c : pattern.trim().toCharArray()) {
			if (c == '*')
				sb.append(".*"); //$NON-NLS-1$
			else if (c == '?')
				sb.append('.');
			else
				sb.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
	}
}
