/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * deploys the service to Axis: its service element of deploy.wsdd goes into the web project's
 * WEB-INF/server-config.wsdd (replacing an earlier one of the same name), as Axis' AdminClient does; the
 * run's temporary folder is removed. */
package com.ibm.etools.webservice.axis.consumption.command;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.axis.consumption.ui.task.CheckAxisDeploymentDescriptorsTask;

public class AxisDeployCommand extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		IFolder temp = p.getFolder(param.getTempLocation());
		String deploy = WebServiceSupport.read(temp.getFile("deploy.wsdd")); //$NON-NLS-1$
		int start = deploy == null ? -1 : deploy.indexOf("<service "); //$NON-NLS-1$
		int end = start < 0 ? -1 : deploy.indexOf("</service>", start); //$NON-NLS-1$
		if (end < 0)
			return WebServiceSupport.error("No service to deploy in " + temp.getFullPath() + "/deploy.wsdd.", null); //$NON-NLS-1$ //$NON-NLS-2$
		String service = deploy.substring(start, end + "</service>".length()); //$NON-NLS-1$
		IFile config = CheckAxisDeploymentDescriptorsTask.serverConfig(p, env);
		String text = WebServiceSupport.read(config);
		String name = "<service name=\"" + WebServiceSupport.xml(param.getPortName()) + "\""; //$NON-NLS-1$ //$NON-NLS-2$
		// Axis' AdminClient matches services by parsing the XML; this stub matches text, so only a
		// service written exactly as <service name="X" is replaced.
		int old = text.indexOf(name);
		if (old >= 0) {
			int oldEnd = text.indexOf("</service>", old); //$NON-NLS-1$
			text = text.substring(0, old) + text.substring(oldEnd + "</service>".length()); //$NON-NLS-1$
		}
		text = WebServiceSupport.insertBefore(text, text.contains("<transport") ? "\t<transport" : "</deployment>", "\t" + service + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		WebServiceSupport.write(config, text, env);
		temp.delete(true, env.getProgressMonitor());
		IContainer parent = temp.getParent();
		if (parent instanceof IFolder && parent.members().length == 0)
			parent.delete(true, env.getProgressMonitor());
		return new Status();
	}
}
