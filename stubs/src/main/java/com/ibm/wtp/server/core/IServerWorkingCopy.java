/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): a working copy of a server's configuration,
 * collecting module changes until they are published. */
package com.ibm.wtp.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.wtp.server.core.model.IModule;

/**
 * Pending module changes of one server.
 */
public interface IServerWorkingCopy {

	String getId();

	/** Records modules to add to and remove from the server. */
	void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException;

	/** Applies the recorded changes to the server and saves its configuration. */
	void publish(IProgressMonitor monitor) throws CoreException;

	/** Drops the changes not yet published. */
	void release();
}
