/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * makes the temporary folder of the run, where the emitters write before the files are put in place. */
package com.ibm.etools.webservice.was.creation.ui.command;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class CreateTempDeploymentFilesCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		if (param.getTempLocation() == null)
			param.setTempLocation(".wstemp/" + param.getBeanSimpleName()); //$NON-NLS-1$
		IFolder temp = serviceProject().getFolder(param.getTempLocation());
		WebServiceSupport.createFolders(temp, env);
		return new Status();
	}
}
