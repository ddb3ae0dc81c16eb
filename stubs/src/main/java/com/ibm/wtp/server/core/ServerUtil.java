/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): module look-ups over the workspace's J2EE
 * projects and the servers that can run a module. */
package com.ibm.wtp.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.ejb.servers.EJBDeployable;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.server.core.model.ProjectModule;
import com.ibm.wtp.web.servers.J2EEWebDeployable;

/**
 * Static module and server look-ups.
 */
public final class ServerUtil {

	private ServerUtil() {
	}

	/** The modules of all J2EE projects of the workspace. */
	public static List<IModule> getModules() {
		List<IModule> modules = new ArrayList<>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			IModule m = getModuleProject(p);
			if (m != null)
				modules.add(m);
		}
		return modules;
	}

	/** The module of a J2EE project (enterprise application, EJB or web), or null. */
	public static IModule getModuleProject(IProject project) {
		if (EARNatureRuntime.hasRuntime(project))
			return new EnterpriseApplicationDeployable(project);
		if (EJBNatureRuntime.hasRuntime(project))
			return new EJBDeployable(project);
		if (J2EEWebNatureRuntime.hasRuntime(project))
			return new J2EEWebDeployable(project);
		return null;
	}

	/** The servers whose runtime runs the module's J2EE level. */
	public static IServer[] getServersBySupportedModule(IModule module) {
		int level = module instanceof ProjectModule ? ((ProjectModule) module).getJ2EELevel() : 0;
		List<IServer> result = new ArrayList<>();
		for (IServer s : ServerCore.getResourceManager().getServers()) {
			if (level <= s.getRuntime().getRuntimeType().getJ2EELevel())
				result.add(s);
		}
		return result.toArray(new IServer[result.size()]);
	}
}
