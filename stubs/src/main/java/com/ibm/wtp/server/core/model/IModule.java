/* Stand-in for the host IDE's server core model (com.ibm.wtp.server.core.model): a deployable module, i.e. a
 * J2EE project (enterprise application, EJB or web module) that servers can run. */
package com.ibm.wtp.server.core.model;

/**
 * A deployable module; its name is its project's name.
 */
public interface IModule {

	String getName();

	/** The level of the module's descriptor: "1.4" for a J2EE 1.4 application, "2.4" for a servlet 2.4 module. */
	String getVersion();
}
