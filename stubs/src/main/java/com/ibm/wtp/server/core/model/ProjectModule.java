/* Stand-in for the host IDE's server core model (com.ibm.wtp.server.core.model): the common part of the modules
 * made from J2EE projects (enterprise application, EJB and web deployables). */
package com.ibm.wtp.server.core.model;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.j2ee.j2eeproject.J2EENature;

/**
 * A module backed by a workspace project; two modules of the same project are equal.
 */
public abstract class ProjectModule implements IModule {

	private final IProject project;

	protected ProjectModule(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public String getName() {
		return project.getName();
	}

	/** The J2EE level of the project (14 for 1.4), 0 when it is no J2EE project. */
	public int getJ2EELevel() {
		J2EENature nature = J2EENature.getRegisteredRuntime(project);
		return nature == null ? 0 : nature.getJ2EEVersion();
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((ProjectModule) o).project.equals(project);
	}

	public int hashCode() {
		return project.hashCode();
	}

	public String toString() {
		return getName();
	}
}
