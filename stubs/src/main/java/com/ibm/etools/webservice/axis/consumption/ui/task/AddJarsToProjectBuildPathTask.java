/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * puts the jars of the web project's WEB-INF/lib on its Java build path. */
package com.ibm.etools.webservice.axis.consumption.ui.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class AddJarsToProjectBuildPathTask extends WebServiceCommand<JavaWSDLParameter> {

	public void setProject(IProject project) {
		setServiceProject(project);
	}

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		IJavaProject jp = JavaCore.create(p);
		if (!jp.exists())
			return WebServiceSupport.error(p.getName() + " is not a Java project.", null); //$NON-NLS-1$
		IFolder lib = WebServiceSupport.webInf(p).getFolder("lib"); //$NON-NLS-1$
		if (!lib.exists())
			return new Status();
		List<IClasspathEntry> entries = new ArrayList<>(Arrays.asList(jp.getRawClasspath()));
		int before = entries.size();
		for (IResource r : lib.members()) {
			if (!"jar".equals(r.getFileExtension())) //$NON-NLS-1$
				continue;
			boolean present = entries.stream().anyMatch(e -> e.getPath().equals(r.getFullPath()));
			if (!present)
				entries.add(JavaCore.newLibraryEntry(r.getFullPath(), null, null));
		}
		if (entries.size() > before)
			jp.setRawClasspath(entries.toArray(new IClasspathEntry[0]), env.getProgressMonitor());
		return new Status();
	}
}
