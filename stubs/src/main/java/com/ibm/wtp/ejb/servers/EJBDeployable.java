/* Stand-in for the host IDE's EJB server support (com.ibm.wtp.ejb.servers): the deployable module of an EJB
 * project. */
package com.ibm.wtp.ejb.servers;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.wtp.server.core.model.ProjectModule;

/**
 * An EJB module: its nature runtime and the EJB level of its ejb-jar.xml.
 */
public class EJBDeployable extends ProjectModule {

	public EJBDeployable(IProject project) {
		super(project);
	}

	public EJBNatureRuntime getNature() {
		return EJBNatureRuntime.getRuntime(getProject());
	}

	/** The EJB level of ejb-jar.xml, e.g. "2.1". */
	public String getEJBSpecificationVersion() {
		return getNature().getEJBVersionText();
	}

	public String getVersion() {
		return getEJBSpecificationVersion();
	}
}
