/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * writes the service endpoint interface into the service project's source folder. */
package com.ibm.etools.webservice.was.creation.ui.command;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class SEICreationCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private String seiSource;

	/** The interface source made by SEICreationTask. */
	public void setSEICreationInfo(String seiSource) {
		this.seiSource = seiSource;
	}

	protected Status run(Environment env) throws CoreException {
		if (seiSource == null)
			return WebServiceSupport.error("No service endpoint interface to write.", null); //$NON-NLS-1$
		WebServiceSupport.write(WebServiceSupport.javaFile(serviceProject(), param.getSEIName()), seiSource, env);
		return new Status();
	}
}
