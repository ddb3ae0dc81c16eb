/* Stand-in for the host IDE's environment framework (com.ibm.env.eclipse): where the statuses of
 * commands go; here, every status that is not OK is written to the Eclipse log. */
package com.ibm.env.eclipse;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.ibm.env.common.Status;

/**
 * Writes the statuses commands report (warnings and errors, infos too) to the plug-in log.
 */
public class EclipseStatusHandler {

	public void report(Status status) {
		if (status == null || status.getSeverity() == Status.OK)
			return;
		Bundle bundle = FrameworkUtil.getBundle(EclipseStatusHandler.class);
		if (bundle == null) {
			System.err.println(status);
			return;
		}
		ILog log = Platform.getLog(bundle);
		log.log(new org.eclipse.core.runtime.Status(status.getSeverity(), bundle.getSymbolicName(),
			IStatus.OK, status.getMessage(), status.getThrowable()));
	}
}
