/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * moves the Java files WSDL2Java wrote into the run's temporary folder to the project's source folder,
 * keeping their package folders. */
package com.ibm.etools.webservice.axis.creation.ui.task;

import org.eclipse.core.resources.IContainer;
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

public class MoveJavaFilesTask extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		IFolder temp = p.getFolder(param.getTempLocation());
		if (!temp.exists())
			return WebServiceSupport.error("Nothing generated in " + temp.getFullPath() + ".", null); //$NON-NLS-1$ //$NON-NLS-2$
		move(temp, temp, WebServiceSupport.sourceFolder(p), env);
		return new Status();
	}

	private static void move(IFolder temp, IContainer from, IContainer source, Environment env) throws CoreException {
		for (IResource r : from.members()) {
			if (r instanceof IFolder) {
				move(temp, (IFolder) r, source, env);
			} else if ("java".equals(r.getFileExtension())) { //$NON-NLS-1$
				IFile target = source.getFile(r.getFullPath().makeRelativeTo(temp.getFullPath()));
				WebServiceSupport.write(target, WebServiceSupport.read((IFile) r), env);
				r.delete(true, env.getProgressMonitor());
			}
		}
	}
}
