package com.ibm.j2c.ui.jobs.rardeploy.v6;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Tells when a deployment job is done (<code>done</code> is polled from another thread).
 */
public class DeploymentOpsJobListener extends JobChangeAdapter {

	public volatile boolean done = false;

	public void done(IJobChangeEvent event) {
		done = true;
	}
}
