/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * maps the service's WSDL port to the bean class that implements it. */
package com.ibm.etools.webservice.was.creation.ui.task;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class BuildWSDLPort2ImplBeanMappingTask extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		if (param == null || param.getBeanName() == null)
			return WebServiceSupport.error("No Java bean is given.", null); //$NON-NLS-1$
		param.getPortToBeanMapping().put(param.getPortName(), param.getBeanName());
		return new Status();
	}
}
