/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * fills in the defaults of a bean-to-service run: names, namespace, WSDL place under WEB-INF/wsdl, endpoint. */
package com.ibm.etools.webservice.was.creation.ui.task;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class DefaultsForServerJavaWSDLTask extends WebServiceCommand<JavaWSDLParameterBase> {

	private String beanName;

	public void setJavaBeanName(String beanName) {
		this.beanName = beanName;
	}

	protected Status run(Environment env) throws CoreException {
		if (beanName == null || beanName.length() == 0)
			return WebServiceSupport.error("No Java bean is given.", null); //$NON-NLS-1$
		if (param == null)
			param = new JavaWSDLParameterBase();
		WebServiceSupport.applyDefaults(param, serviceProject(), beanName, "WEB-INF/wsdl"); //$NON-NLS-1$
		param.setUse("literal"); //$NON-NLS-1$
		return new Status();
	}
}
