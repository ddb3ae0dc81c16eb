/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.query): one node of a discovery
 * agent's result tree (a data structure, a transaction, a folder of them). */
package com.ibm.adapter.framework.api.query;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.propertygroup.api.IPropertyGroup;

public interface IResultNode {

	String getName();

	boolean isLeafNode();

	boolean hasChildren();

	/** The filter that produced this node (null if none). */
	IPropertyGroup getAppliedFilter();

	/** The children of the node that pass the filter (null filter: all children). */
	IResultNodeResponse getChildren(IPropertyGroup filter, IImportEnvironment env) throws ImportException;

	/** The parameters that configure the import of this node (edited in place), or null if it has none. */
	IPropertyGroup getConfigurationProperties();
}
