/* Stand-in for the host IDE's EIS import service (com.ibm.etools.ctc.binding.eis.importservice): finds the
 * import service of a connector project: there is one when the project's resource adapter names a
 * discovery agent. */
package com.ibm.etools.ctc.binding.eis.importservice;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;

public class ImportServiceRegistry {

	private static final ImportServiceRegistry INSTANCE = new ImportServiceRegistry();

	/** The import service of a discovery-based adapter's connector project. */
	private static class Descriptor implements IImportServiceDescriptor {
		private final String project;

		Descriptor(String project) {
			this.project = project;
		}

		public String toString() {
			return "ImportService[" + project + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static ImportServiceRegistry getInstance() {
		return INSTANCE;
	}

	/** The import service of the named connector project, or null if its adapter has no discovery agent. */
	public IImportServiceDescriptor getDescriptor(String connectorProjectName) {
		if (connectorProjectName == null)
			return null;
		IResourceAdapterDescriptor[] all = RegistryFactory.getFactory().getAPIResourceAdapterRegistry().getAllResourceAdapters();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getConnectorProject().getName().equals(connectorProjectName) && all[i].hasDiscoveryAgent())
				return new Descriptor(connectorProjectName);
		}
		return null;
	}
}
