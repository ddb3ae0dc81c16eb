/* Stand-in for the host IDE's J2EE server support (com.ibm.wtp.j2ee.servers): the deployable module of an
 * enterprise application (EAR) project. */
package com.ibm.wtp.j2ee.servers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.server.core.model.ProjectModule;

/**
 * An EAR module: its J2EE level and the modules its application.xml lists.
 */
public class EnterpriseApplicationDeployable extends ProjectModule {

	public EnterpriseApplicationDeployable(IProject project) {
		super(project);
	}

	/** The J2EE level of application.xml, e.g. "1.4". */
	public String getJ2EESpecificationVersion() {
		return EARNatureRuntime.getRuntime(getProject()).getJ2EEVersionText();
	}

	public String getVersion() {
		return getJ2EESpecificationVersion();
	}

	/** The EJB and web modules of the application. */
	public IModule[] getChildModules() {
		List<IModule> children = new ArrayList<>();
		for (IProject p : EARNatureRuntime.getRuntime(getProject()).getModuleProjects()) {
			IModule m = ServerUtil.getModuleProject(p);
			if (m != null)
				children.add(m);
		}
		return children.toArray(new IModule[children.size()]);
	}
}
