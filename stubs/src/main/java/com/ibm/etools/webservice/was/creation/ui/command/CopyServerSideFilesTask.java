/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * puts the emitted files in place, the WSDL where the run says and the JAX-RPC mapping in WEB-INF, then
 * removes the temporary folder. */
package com.ibm.etools.webservice.was.creation.ui.command;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class CopyServerSideFilesTask extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		IFolder temp = p.getFolder(param.getTempLocation());
		String simple = param.getBeanSimpleName();
		int copied = copy(temp.getFile(simple + ".wsdl"), p.getFile(param.getWsdlLocation()), env) //$NON-NLS-1$
			+ copy(temp.getFile(simple + "_mapping.xml"), WebServiceSupport.webInf(p).getFile(simple + "_mapping.xml"), env); //$NON-NLS-1$ //$NON-NLS-2$
		if (copied == 0)
			return WebServiceSupport.error("No emitted files in " + temp.getFullPath() + ".", null); //$NON-NLS-1$ //$NON-NLS-2$
		if (temp.exists())
			temp.delete(true, env.getProgressMonitor());
		IContainer parent = temp.getParent();
		if (parent instanceof IFolder && parent.exists() && parent.members().length == 0)
			parent.delete(true, env.getProgressMonitor());
		return new Status();
	}

	private static int copy(IFile from, IFile to, Environment env) throws CoreException {
		String text = WebServiceSupport.read(from);
		if (text == null)
			return 0;
		WebServiceSupport.write(to, text, env);
		return 1;
	}
}
