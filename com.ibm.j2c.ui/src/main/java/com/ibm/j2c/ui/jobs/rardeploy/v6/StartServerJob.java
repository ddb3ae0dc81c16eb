package com.ibm.j2c.ui.jobs.rardeploy.v6;

import com.ibm.wtp.server.core.IServer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Starts a server (in run mode) unless it is started already.
 */
public class StartServerJob extends Job {

	private IServer Server_;

	/**
	 * @param name the job name
	 * @param server the server to start
	 */
	public StartServerJob(String name, IServer server) {
		super(name);
		Server_ = server;
	}

	protected IStatus run(IProgressMonitor monitor) {
		int state = Server_.getServerState();
		if (state == IServer.SERVER_STARTED || state == IServer.SERVER_STARTED_DEBUG)
			return Status.OK_STATUS;
		try {
			Server_.synchronousStart("run", monitor); //$NON-NLS-1$
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		}
	}
}
