package com.ibm.j2c.ui.jobs.rardeploy.v6;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

/**
 * Listens to a server job (e.g. a {@link StartServerJob}): tells when it is done and,
 * when it succeeded, schedules the deployment job that needs the server.
 */
public class ServerJobListener extends JobChangeAdapter {

	private DeployFilesJob NextJob_;

	private volatile boolean Done_ = false;

	public ServerJobListener() {
		this(null);
	}

	/**
	 * @param nextJob the job to schedule once the server job succeeded
	 */
	public ServerJobListener(DeployFilesJob nextJob) {
		NextJob_ = nextJob;
	}

	public void done(IJobChangeEvent event) {
		if (NextJob_ != null && event.getResult().isOK())
			NextJob_.schedule();
		Done_ = true;
	}

	/**
	 * @return whether the server job is done
	 */
	public boolean getDone() {
		return Done_;
	}
}
