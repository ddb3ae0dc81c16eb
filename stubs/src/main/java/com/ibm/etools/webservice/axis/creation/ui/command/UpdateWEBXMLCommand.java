/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * adds the Axis servlet, mapped to /services/*, to the web project's web.xml. */
package com.ibm.etools.webservice.axis.creation.ui.command;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class UpdateWEBXMLCommand extends WebServiceCommand<JavaWSDLParameter> {

	public void setServerProject(IProject project) {
		setServiceProject(project);
	}

	protected Status run(Environment env) throws CoreException {
		WebServiceSupport.addServlet(serviceProject(), "AxisServlet", "org.apache.axis.transport.http.AxisServlet", "/services/*", env); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new Status();
	}
}
