/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * makes sure the web project has the Axis server deployment descriptor (WEB-INF/server-config.wsdd),
 * writing a plain one (HTTP transport, no services yet) when it is missing. */
package com.ibm.etools.webservice.axis.consumption.ui.task;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class CheckAxisDeploymentDescriptorsTask extends WebServiceCommand<JavaWSDLParameter> {

	public void setServerProject(IProject project) {
		setServiceProject(project);
	}

	protected Status run(Environment env) throws CoreException {
		serverConfig(serviceProject(), env);
		return new Status();
	}

	/** The project's server-config.wsdd, written when missing. */
	public static IFile serverConfig(IProject project, Environment env) throws CoreException {
		IFile wsdd = WebServiceSupport.webInf(project).getFile("server-config.wsdd"); //$NON-NLS-1$
		if (!wsdd.exists())
			WebServiceSupport.write(wsdd, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">\n" //$NON-NLS-1$
				+ "\t<globalConfiguration>\n\t\t<parameter name=\"sendMultiRefs\" value=\"true\"/>\n\t</globalConfiguration>\n" //$NON-NLS-1$
				+ "\t<transport name=\"http\">\n\t\t<requestFlow>\n\t\t\t<handler type=\"java:org.apache.axis.handlers.http.URLMapper\"/>\n" //$NON-NLS-1$
				+ "\t\t</requestFlow>\n\t</transport>\n</deployment>\n", env); //$NON-NLS-1$
		return wsdd;
	}
}
