package com.ibm.j2c.ui.job.v5;

import com.ibm.wtp.server.core.IServer;

import java.util.Hashtable;

/**
 * Deployment operations of a resource adapter on a WebSphere v5.0 server: the same as for v5.1
 * ({@link com.ibm.j2c.ui.jobs.RARDeploymentJob}).
 */
public class RARDeploymentJob extends com.ibm.j2c.ui.jobs.RARDeploymentJob {

	public RARDeploymentJob(String name, Hashtable connector, Hashtable license, Hashtable ra, IServer server, String raProjectName) {
		super(name, connector, license, ra, server, raProjectName);
	}
}
