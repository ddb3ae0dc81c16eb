/* Stand-in for the host IDE's web server support (com.ibm.wtp.web.servers): the deployable module of a dynamic
 * web project. */
package com.ibm.wtp.web.servers;

import org.eclipse.core.resources.IProject;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.server.core.model.ProjectModule;

/**
 * A web module.
 */
public class J2EEWebDeployable extends ProjectModule {

	public J2EEWebDeployable(IProject project) {
		super(project);
	}

	/** The servlet level of web.xml, e.g. "2.4". */
	public String getVersion() {
		int v = J2EEWebNatureRuntime.getRuntime(getProject()).getModuleVersion();
		return v / 10 + "." + v % 10; //$NON-NLS-1$
	}
}
