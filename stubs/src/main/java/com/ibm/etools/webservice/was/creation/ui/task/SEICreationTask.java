/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * works out the service endpoint interface of the bean: a remote interface with the selected methods. */
package com.ibm.etools.webservice.was.creation.ui.task;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IType;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * The SEI creation info is the Java source of the interface, for {@link com.ibm.etools.webservice.was.creation.ui.command.SEICreationCommand}.
 */
public class SEICreationTask extends WebServiceCommand<JavaWSDLParameterBase> {

	private String seiSource;

	public String getSEICreationInfo() {
		return seiSource;
	}

	protected Status run(Environment env) throws CoreException {
		serviceProject();
		IType bean = WebServiceSupport.bean(param);
		if (param.getSEIName() == null)
			param.setSEIName(param.getBeanName() + "_SEI"); //$NON-NLS-1$
		seiSource = WebServiceSupport.interfaceSource(bean, param.getSEIName(), WebServiceSupport.selectedMethods(bean, param.getMethods()));
		return new Status();
	}
}
