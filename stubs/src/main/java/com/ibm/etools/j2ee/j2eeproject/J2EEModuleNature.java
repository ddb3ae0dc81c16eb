/* Stand-in for the host IDE's J2EE project support (com.ibm.etools.j2ee.j2eeproject): the nature of a J2EE
 * module project (EJB or web), which enterprise applications can hold. */
package com.ibm.etools.j2ee.j2eeproject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.ear.earproject.EARNatureRuntime;

/**
 * A module nature: knows the enterprise applications that list the module.
 */
public abstract class J2EEModuleNature extends J2EENature {

	/** The EAR projects whose application.xml lists this module. */
	public EARNatureRuntime[] getReferencingEARProjects() {
		List<EARNatureRuntime> ears = new ArrayList<>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			EARNatureRuntime ear = EARNatureRuntime.getRuntime(p);
			if (ear != null && ear.getModuleProjects().contains(getProject()))
				ears.add(ear);
		}
		return ears.toArray(new EARNatureRuntime[ears.size()]);
	}
}
