/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): a WebSphere test server. Beyond the calls of
 * the server framework it offers plain resource operations (install a RAR, create a connection factory, look up
 * JNDI names) in place of the WebSphere admin client; the server keeps its resources in
 * <workspace>/.metadata/.plugins/com.ibm.j2c.stubs/servers.xml. */
package com.ibm.wtp.server.core;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

import com.ibm.wtp.server.core.model.IModule;

/**
 * A server. A v6.0 server is configured through its running admin service, so its resource operations need the
 * server started; a v5.x server's configuration is edited offline.
 */
public interface IServer {

	int SERVER_STARTING = 1;
	int SERVER_STARTED = 2;
	int SERVER_STARTED_DEBUG = 3;
	int SERVER_STOPPING = 4;
	int SERVER_STOPPED = 5;

	String getId();

	String getName();

	ServerRuntime getRuntime();

	/** One of the SERVER_* states. */
	int getServerState();

	/** Starts the server and returns once it is started; mode "debug" starts it in debug mode, any other in run mode. */
	void synchronousStart(String mode, IProgressMonitor monitor) throws CoreException;

	/** Stops the server and returns once it is stopped. */
	void synchronousStop(IProgressMonitor monitor) throws CoreException;

	IServerWorkingCopy getWorkingCopy();

	/** OK when the modules to add are enterprise applications of a J2EE level the server runs. */
	IStatus canModifyModules(IModule[] add, IModule[] remove);

	/** The names of the enterprise applications deployed on the server. */
	List<String> getModuleNames();

	/**
	 * Installs (or re-installs) a resource adapter archive under the given name (the connector project's name).
	 * Answers false when it was installed already.
	 */
	boolean installRAR(String rarName, String eisType, String version, String vendor) throws CoreException;

	/**
	 * Creates (or replaces) a J2C connection factory of an installed resource adapter: its JNDI name, the
	 * managed connection factory class and its properties (name to value).
	 */
	void createConnectionFactory(String rarName, String jndiName, String mcfClassName, Map<String, String> properties)
			throws CoreException;

	/** The JNDI names of the connection factories of that resource adapter, or of all when rarName is null. */
	List<String> getConnectionFactoryJNDINames(String rarName) throws CoreException;

	/** Whether a connection factory is bound to that JNDI name. */
	boolean hasResource(String jndiName) throws CoreException;

	/** The managed connection factory class of the connection factory bound to that JNDI name, or null. */
	String getMCFClassName(String jndiName) throws CoreException;
}
