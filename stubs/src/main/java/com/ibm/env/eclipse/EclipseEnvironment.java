/* Stand-in for the host IDE's environment framework (com.ibm.env.eclipse): the environment commands run
 * in inside Eclipse, made of a progress monitor, a status handler and a resource context. */
package com.ibm.env.eclipse;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.env.context.TransientResourceContext;

/**
 * An environment over Eclipse. The command manager of the host IDE (first argument) is not needed
 * here: commands are run one by one by their callers.
 */
public class EclipseEnvironment implements Environment {

	private final TransientResourceContext context;
	private final EclipseProgressMonitor monitor;
	private final EclipseStatusHandler handler;

	public EclipseEnvironment(Object commandManager, TransientResourceContext context,
			EclipseProgressMonitor monitor, EclipseStatusHandler handler) {
		this.context = context == null ? new TransientResourceContext() : context;
		this.monitor = monitor == null ? new EclipseProgressMonitor() : monitor;
		this.handler = handler == null ? new EclipseStatusHandler() : handler;
	}

	public IProgressMonitor getProgressMonitor() {
		return monitor.getMonitor();
	}

	public void reportStatus(Status status) {
		handler.report(status);
	}

	public TransientResourceContext getResourceContext() {
		return context;
	}
}
