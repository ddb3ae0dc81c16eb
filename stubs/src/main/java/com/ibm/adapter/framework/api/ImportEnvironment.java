/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): the environment the wizards
 * create for their imports (one per wizard). */
package com.ibm.adapter.framework.api;

import com.ibm.env.uri.URIFactory;

public class ImportEnvironment implements IImportEnvironment {

	private final URIFactory uriFactory = new URIFactory();

	public URIFactory getURIFactory() {
		return uriFactory;
	}
}
