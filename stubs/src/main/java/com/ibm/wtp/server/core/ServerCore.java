/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): the entry point to the workspace's servers
 * and to the server properties (runtime target) of projects. */
package com.ibm.wtp.server.core;

import org.eclipse.core.resources.IProject;

/**
 * Static access to the server resource manager and project properties.
 */
public final class ServerCore {

	private ServerCore() {
	}

	public static ResourceManager getResourceManager() {
		return ResourceManager.getInstance();
	}

	public static ProjectProperties getProjectProperties(IProject project) {
		return new ProjectProperties(project);
	}
}
