/* Stand-in for the host IDE's WebSphere web-service emitters (com.ibm.etools.webservice.was.consumption.command):
 * an emitter run on the data of a bean-to-service run. */
package com.ibm.etools.webservice.was.consumption.command;

import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * An emitter (Java-to-WSDL or WSDL-to-Java); {@link InitializeEmitterExtensionCommand} hands them out.
 */
public abstract class AbstractEmitterCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	public void setEmitterData(JavaWSDLParameterBase data) {
		setJavaWSDLParam(data);
	}
}
