/* Stand-in for the host IDE's environment framework (com.ibm.env.eclipse): the progress monitor of an
 * environment, wrapping an Eclipse IProgressMonitor. */
package com.ibm.env.eclipse;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Holds the Eclipse monitor commands report to; a null monitor until one is set.
 */
public class EclipseProgressMonitor {

	private IProgressMonitor monitor = new NullProgressMonitor();

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor == null ? new NullProgressMonitor() : monitor;
	}

	public IProgressMonitor getMonitor() {
		return monitor;
	}
}
