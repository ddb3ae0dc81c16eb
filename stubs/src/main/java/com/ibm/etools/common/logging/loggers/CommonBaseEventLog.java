/* Stand-in for the host IDE's common logging (com.ibm.etools.common.logging.loggers): writes Common Base
 * Events into the Eclipse log of a bundle (the plug-in's own .log entries). */
package com.ibm.etools.common.logging.loggers;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.osgi.framework.Bundle;

/**
 * The log of one bundle. Event severities map to Eclipse ones: 50 and above (critical, fatal) are
 * errors, 30 and 40 (warning, minor) warnings, the rest information.
 */
public class CommonBaseEventLog implements ICommonBaseEventLog {

	private final Bundle bundle;

	public CommonBaseEventLog(Bundle bundle) {
		this.bundle = bundle;
	}

	public void log(CommonBaseEvent event) {
		int sev = event.getSeverity();
		int severity = sev >= 50 ? IStatus.ERROR : sev >= 30 ? IStatus.WARNING : IStatus.INFO;
		String message = event.getMsg() != null ? event.getMsg()
			: "Event of " + event.getSourceComponent() + " at " + new java.util.Date(event.getCreationTimeAsLong()); //$NON-NLS-1$ //$NON-NLS-2$
		Status status = new Status(severity, bundle.getSymbolicName(), message);
		Platform.getLog(bundle).log(status);
	}
}
