/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * reads the bean's public methods (with JDT) into the run, each one selected. */
package com.ibm.etools.webservice.axis.creation.ui.command;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class JavaToWSDLMethodCommand extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		return WebServiceSupport.readMethods(param, serviceProject());
	}
}
