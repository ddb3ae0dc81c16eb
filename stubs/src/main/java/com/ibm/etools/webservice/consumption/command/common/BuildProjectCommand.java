/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * builds a project (a full build when forced) and, with validation on, reports its Java problems. */
package com.ibm.etools.webservice.consumption.command.common;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class BuildProjectCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private boolean forceBuild;
	private Boolean validate;

	public void setProject(IProject project) {
		setServiceProject(project);
	}

	public void setForceBuild(boolean force) {
		forceBuild = force;
	}

	/** The validation a defaulting command asks for: Boolean.TRUE reports the build's errors. */
	public void setValidationManager(Boolean validate) {
		this.validate = validate;
	}

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		p.build(forceBuild ? IncrementalProjectBuilder.FULL_BUILD : IncrementalProjectBuilder.INCREMENTAL_BUILD, env.getProgressMonitor());
		if (Boolean.TRUE.equals(validate)) {
			int errors = 0;
			for (IMarker m : p.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE))
				if (m.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO) == IMarker.SEVERITY_ERROR)
					errors++;
			if (errors > 0)
				return new Status(Status.WARNING, p.getName() + " has " + errors + " errors after the build."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new Status();
	}
}
