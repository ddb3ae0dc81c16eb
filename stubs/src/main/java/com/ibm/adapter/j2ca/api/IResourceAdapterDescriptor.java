/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): a resource adapter
 * installed in the workspace as a connector project, as the registry describes it from its ra.xml. */
package com.ibm.adapter.j2ca.api;

import org.eclipse.core.resources.IProject;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.etools.jca.Connector;

public interface IResourceAdapterDescriptor {

	/** The deployment descriptor of the adapter. */
	Connector getConnector();

	/** The connector project that holds the adapter. */
	IProject getConnectorProject();

	/** The managed connection factory classes of the adapter's connection definitions. */
	String[] getManagedConnectionFactoryNames();

	/** The InteractionSpec classes of the adapter (empty if none is known). */
	String[] getInteractionSpecNames();

	/** The ConnectionSpec classes of the adapter (empty if none is known). */
	String[] getConnectionSpecNames();

	boolean hasDiscoveryAgent();

	/** The adapter's discovery agent (one per descriptor), or null if it has none. */
	IDiscoveryAgent getDiscoveryAgent() throws ImportException;

	/** The language import configurations that make data types for the adapter's methods. */
	IImportConfiguration[] getSupportedDataImportConfigurations();
}
