/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * Java2WSDL: writes the WSDL of the bean's selected methods where the run says. */
package com.ibm.etools.webservice.axis.consumption.command;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class Java2WSDLCommand extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		WebServiceSupport.write(p.getFile(param.getWsdlLocation()), WebServiceSupport.wsdl(param, WebServiceSupport.bean(param)), env);
		return new Status();
	}
}
