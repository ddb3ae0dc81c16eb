/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): a discovery agent: it is
 * initialized with its properties, offers a search tree over what it found, and imports the
 * selected result nodes, with the parameters of the import if it has any. */
package com.ibm.adapter.framework.api;

import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.propertygroup.api.IPropertyGroup;

public interface IDiscoveryAgent {

	IDiscoveryAgentMetaData getMetaData();

	/** The properties the agent needs before it can search (the same group until initialized again). */
	IPropertyGroup getInitializeProperties() throws ImportException;

	void initialize(IImportEnvironment env, IPropertyGroup properties) throws ImportException;

	/** Initializes the agent so that its imports add to the given earlier result. */
	void initialize(IImportEnvironment env, IPropertyGroup properties, IImportResult previous) throws ImportException;

	/** The search tree over what the last initialize found. */
	ISearchTree getSearchTree() throws ImportException;

	IImportResult performImport(IImportEnvironment env, IResultNodeSelection selection) throws ImportException;

	/** The parameters of the agent's imports (edited in place, read by performImport), or null if it has none. */
	default IPropertyGroup getImportProperties() throws ImportException {
		return null;
	}
}
