/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): what a discovery agent
 * imported: the data that a workspace writer turns into Java sources. */
package com.ibm.adapter.framework.api;

public interface IImportResult {

	/**
	 * The imported data: a list of imported items for agents that import several (the items are
	 * data structures, or URIs of data types that exist already).
	 */
	Object getImportData();
}
