/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): an import configuration:
 * a discovery agent with the workspace writer for what it imports, as the registry lists them. */
package com.ibm.adapter.framework.api;

import javax.xml.namespace.QName;

import com.ibm.adapter.framework.api.classification.IClassifiedObject;

public interface IImportConfiguration extends IClassifiedObject {

	QName getName();

	String getDisplayName();

	IDiscoveryAgent getDiscoveryAgent();

	IWorkspaceResourceWriter getWorkspaceResourceWriter();
}
