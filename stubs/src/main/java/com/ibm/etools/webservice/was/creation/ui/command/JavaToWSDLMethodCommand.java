/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * reads the bean's public methods (with JDT) into the run, each one selected. */
package com.ibm.etools.webservice.was.creation.ui.command;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class JavaToWSDLMethodCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		return WebServiceSupport.readMethods(param, serviceProject());
	}
}
