/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * starts the servers the service (and its sample) run on, when a start of the web project is asked for. */
package com.ibm.etools.webservice.consumption.command.common;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;
import com.ibm.wtp.server.core.IServer;

/**
 * Starts the service's server and the sample's server (when another) unless they run already.
 */
public class StartProjectCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private boolean startupRequested;
	private IServer serviceServer;
	private String serviceServerTypeId;
	private IServer sampleServer;
	private String sampleServerTypeId;
	private IProject sampleProject;

	public void setIsWebProjectStartupRequested(boolean requested) {
		startupRequested = requested;
	}

	public void setServiceExistingServer(IServer server) {
		serviceServer = server;
	}

	public void setServiceServerTypeID(String id) {
		serviceServerTypeId = id;
	}

	public void setSampleExistingServer(IServer server) {
		sampleServer = server;
	}

	public void setSampleServerTypeID(String id) {
		sampleServerTypeId = id;
	}

	public void setSampleProject(IProject project) {
		sampleProject = project;
	}

	protected Status run(Environment env) throws CoreException {
		if (!startupRequested)
			return new Status();
		serviceProject();
		if (serviceServer == null)
			return WebServiceSupport.error("No server (" + serviceServerTypeId + ") to start the service project on.", null); //$NON-NLS-1$ //$NON-NLS-2$
		start(serviceServer, env);
		if (sampleProject != null && sampleServer != null && sampleServer != serviceServer)
			start(sampleServer, env);
		else if (sampleProject != null && sampleServer == null)
			return new Status(Status.WARNING, "No server (" + sampleServerTypeId + ") for the sample project " + sampleProject.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new Status();
	}

	private static void start(IServer server, Environment env) throws CoreException {
		int state = server.getServerState();
		if (state != IServer.SERVER_STARTED && state != IServer.SERVER_STARTED_DEBUG)
			server.synchronousStart("run", env.getProgressMonitor()); //$NON-NLS-1$
	}
}
