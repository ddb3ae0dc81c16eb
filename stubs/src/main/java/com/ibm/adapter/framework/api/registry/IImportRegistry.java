/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.registry): the registry
 * of import configurations and workspace writers. */
package com.ibm.adapter.framework.api.registry;

import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;

public interface IImportRegistry {

	IImportConfiguration[] getAllImportConfigurations() throws ImportException;

	/** The configurations that use the discovery agent of the given name. */
	IImportConfiguration[] getImportConfigurationsForDiscoveryAgent(String agentName) throws ImportException;

	/** New writers for data of the given import kind. */
	IWorkspaceResourceWriter[] getWorkspaceResourceWriterByImportKind(String importKind) throws ImportException;
}
