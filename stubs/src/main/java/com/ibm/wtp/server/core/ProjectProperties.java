/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): a project's server properties, i.e. the
 * runtime the project targets, kept in the project's preferences (.settings/com.ibm.j2c.stubs.prefs). */
package com.ibm.wtp.server.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

import com.ibm.wtp.common.XmlFiles;

/**
 * The runtime target of one project. A project that never got one targets the newest installed runtime (v6.0).
 */
public class ProjectProperties {

	private static final String RUNTIME_TARGET = "runtimeTarget"; //$NON-NLS-1$

	private final IProject project;

	public ProjectProperties(IProject project) {
		this.project = project;
	}

	public ServerRuntime getRuntimeTarget() {
		ServerRuntimeType type = null;
		if (project != null && project.isAccessible())
			type = ServerRuntimeType.find(preferences().get(RUNTIME_TARGET, "")); //$NON-NLS-1$
		return ServerRuntime.of(type != null ? type : ServerRuntimeType.WAS_V60);
	}

	public void setRuntimeTarget(ServerRuntime runtime) throws CoreException {
		IEclipsePreferences prefs = preferences();
		prefs.put(RUNTIME_TARGET, runtime.getRuntimeType().getId());
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw XmlFiles.error("Cannot save the runtime target of " + project.getName(), e); //$NON-NLS-1$
		}
	}

	private IEclipsePreferences preferences() {
		return new ProjectScope(project).getNode(XmlFiles.PLUGIN_ID);
	}
}
