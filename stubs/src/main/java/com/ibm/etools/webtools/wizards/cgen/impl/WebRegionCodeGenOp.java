/* Stand-in for the host IDE's page wizards' code generation (com.ibm.etools.webtools.wizards.cgen.impl): the
 * operation that makes a new page from the wizard's data. */
package com.ibm.etools.webtools.wizards.cgen.impl;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.webtools.wizards.jspwizard.JSPRegionData;

/**
 * Runs the page generator of its region data; remembers the page it made last.
 */
public class WebRegionCodeGenOp implements IRunnableWithProgress {

	private static IFile lastCreatedPage;

	private JSPRegionData regionData;
	private WebRegionCodeGenContrib contrib;
	private Shell shell;

	public void setRegionData(JSPRegionData data) {
		regionData = data;
		contrib = new WebRegionCodeGenContrib(data);
	}

	/** The shell of the wizard the operation runs for (no questions are asked: existing pages are replaced). */
	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public WebRegionCodeGenContrib getWebRegionCodeGenContrib() {
		if (contrib == null)
			contrib = new WebRegionCodeGenContrib(regionData != null ? regionData : new JSPRegionData());
		return contrib;
	}

	/** The page the operation made last, in this session (null before any). */
	public static synchronized IFile getLastCreatedPage() {
		return lastCreatedPage;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		try {
			IFile page = getWebRegionCodeGenContrib().generate(monitor);
			synchronized (WebRegionCodeGenOp.class) {
				lastCreatedPage = page;
			}
		} catch (CoreException e) {
			throw new InvocationTargetException(e);
		}
	}
}
