/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): what an import runs in.
 * The URI factory turns the file names the user gives into URIs the agents and writers read. */
package com.ibm.adapter.framework.api;

import com.ibm.env.uri.URIFactory;

public interface IImportEnvironment {

	URIFactory getURIFactory();
}
