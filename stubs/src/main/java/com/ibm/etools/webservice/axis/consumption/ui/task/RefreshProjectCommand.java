/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * refreshes a project from the file system. */
package com.ibm.etools.webservice.axis.consumption.ui.task;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class RefreshProjectCommand extends WebServiceCommand<JavaWSDLParameter> {

	public void setProject(IProject project) {
		setServiceProject(project);
	}

	protected Status run(Environment env) throws CoreException {
		serviceProject().refreshLocal(IResource.DEPTH_INFINITE, env.getProgressMonitor());
		return new Status();
	}
}
