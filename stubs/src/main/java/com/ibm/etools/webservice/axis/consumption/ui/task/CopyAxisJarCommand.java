/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * copies the Axis runtime jars into the web project's WEB-INF/lib. The jars are taken from the folder the
 * system property com.ibm.j2c.stubs.axis.lib names; without it there is nothing to copy (a warning). */
package com.ibm.etools.webservice.axis.consumption.ui.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class CopyAxisJarCommand extends WebServiceCommand<JavaWSDLParameter> {

	public static final String AXIS_LIB_PROPERTY = "com.ibm.j2c.stubs.axis.lib"; //$NON-NLS-1$

	public void setProject(IProject project) {
		setServiceProject(project);
	}

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		String dir = System.getProperty(AXIS_LIB_PROPERTY);
		File[] jars = dir == null ? null : new File(dir).listFiles((d, n) -> n.endsWith(".jar")); //$NON-NLS-1$
		if (jars == null || jars.length == 0)
			return new Status(Status.WARNING, "No Axis runtime jars found (system property " + AXIS_LIB_PROPERTY + "): none copied to " + p.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IFolder lib = WebServiceSupport.webInf(p).getFolder("lib"); //$NON-NLS-1$
		WebServiceSupport.createFolders(lib, env);
		for (File jar : jars) {
			IFile target = lib.getFile(jar.getName());
			if (target.exists())
				continue;
			try (InputStream in = new FileInputStream(jar)) {
				target.create(in, IResource.FORCE, env.getProgressMonitor());
			} catch (IOException e) {
				return WebServiceSupport.error(jar + ": " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
		return new Status();
	}
}
