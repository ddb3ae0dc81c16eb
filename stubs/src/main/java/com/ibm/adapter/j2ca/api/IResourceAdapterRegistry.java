/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): the resource adapters of
 * the connector projects in the workspace. */
package com.ibm.adapter.j2ca.api;

public interface IResourceAdapterRegistry {

	IResourceAdapterDescriptor[] getAllResourceAdapters();

	/** The adapters with that display name, version and vendor (a null argument matches any). */
	IResourceAdapterDescriptor[] getResourceAdapters(String name, String version, String vendor);
}
