/* Stand-in for the host IDE's environment framework (com.ibm.env.common): what a command is run in,
 * a progress monitor, a handler for the statuses it reports and the rules for touching resources. */
package com.ibm.env.common;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.env.context.TransientResourceContext;

/**
 * The environment a command's <code>execute(Environment)</code> runs in.
 */
public interface Environment {

	/** The monitor to report progress to (never null). */
	IProgressMonitor getProgressMonitor();

	/** Reports a status of a command to the user or the log. */
	void reportStatus(Status status);

	/** What a command may do to files in the workspace. */
	TransientResourceContext getResourceContext();
}
