/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * adds the router servlet of each port (the bean, mapped to /services/Port) to the web project's web.xml. */
package com.ibm.etools.webservice.was.creation.ui.command;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class UpdateRouterCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		if (param.getPortToBeanMapping().isEmpty())
			return WebServiceSupport.error("No port is mapped to a bean.", null); //$NON-NLS-1$
		for (Map.Entry<String, String> e : param.getPortToBeanMapping().entrySet())
			WebServiceSupport.addServlet(serviceProject(), e.getValue().replace('.', '_'), e.getValue(), "/services/" + e.getKey(), env); //$NON-NLS-1$
		return new Status();
	}
}
