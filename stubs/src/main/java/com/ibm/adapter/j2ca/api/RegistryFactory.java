/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): hands out the resource
 * adapter registry. */
package com.ibm.adapter.j2ca.api;

import com.ibm.adapter.j2ca.internal.ResourceAdapterRegistry;

public class RegistryFactory {

	private static final RegistryFactory FACTORY = new RegistryFactory();

	private final IResourceAdapterRegistry registry = new ResourceAdapterRegistry();

	public static RegistryFactory getFactory() {
		return FACTORY;
	}

	public IResourceAdapterRegistry getAPIResourceAdapterRegistry() {
		return registry;
	}
}
