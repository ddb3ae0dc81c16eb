/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.query): the search over what a
 * discovery agent found, with the filter properties the user fills in. */
package com.ibm.adapter.framework.api.query;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.propertygroup.api.IPropertyGroup;

public interface ISearchTree {

	/** The filter properties of a query (the same group each time, holding the last values). */
	IPropertyGroup getFilterProperties() throws ImportException;

	IResultNodeResponse performQuery(IPropertyGroup filter, IImportEnvironment env) throws ImportException;

	IResultNodeSelection createResultNodeSelection();
}
