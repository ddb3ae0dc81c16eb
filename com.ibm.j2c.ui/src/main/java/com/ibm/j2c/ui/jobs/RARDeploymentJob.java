package com.ibm.j2c.ui.jobs;

import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.wtp.server.core.IServer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Deployment operations of a resource adapter on a WebSphere v5.1 server, whose configuration
 * is edited without starting it. The modes are those of {@link DeployFilesJob}; the resource
 * adapter is described by the tables of <code>DeploymentHelper.turn*ToHashtable</code>.
 */
public class RARDeploymentJob extends DeployFilesJob {

	/**
	 * @param name the job name
	 * @param connector the connector description (sEisType, sVer, sVendorName, ...), or null
	 * @param license the license description (not needed to install the RAR), or null
	 * @param ra the resource adapter description (ManagedConnectionFactoryClass, ...), or null
	 * @param server the server
	 * @param raProjectName the name of the connector project, which is the RAR name on the server
	 */
	public RARDeploymentJob(String name, Hashtable connector, Hashtable license, Hashtable ra, IServer server, String raProjectName) {
		super(name, raProjectName, server, get(connector, "sEisType"), get(connector, "sVer"), get(connector, "sVendorName")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		FactoryClassName_ = get(ra, "ManagedConnectionFactoryClass"); //$NON-NLS-1$
	}

	private static String get(Hashtable table, String key) {
		Object value = (table == null) ? null : table.get(key);
		return (value == null) ? null : value.toString();
	}

	/**
	 * @return whether mode 3 found a resource bound to the JNDI name
	 */
	public boolean getResourceExist() {
		return isResourceExist();
	}

	/**
	 * @return the connection factory JNDI names found in mode 2
	 */
	public Vector getFactoryJNDINames() {
		return getJNDINames();
	}
}
