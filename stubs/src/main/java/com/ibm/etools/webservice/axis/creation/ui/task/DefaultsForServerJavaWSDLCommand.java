/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * fills in the defaults of an Axis run: names, namespace, the WSDL under the web content's wsdl folder,
 * the endpoint under /services. */
package com.ibm.etools.webservice.axis.creation.ui.task;

import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class DefaultsForServerJavaWSDLCommand extends WebServiceCommand<JavaWSDLParameter> {

	private String beanName;

	public void setJavaBeanName(String beanName) {
		this.beanName = beanName;
	}

	protected Status run(Environment env) throws CoreException {
		if (beanName == null || beanName.length() == 0)
			return WebServiceSupport.error("No Java bean is given.", null); //$NON-NLS-1$
		if (param == null)
			param = new JavaWSDLParameter();
		WebServiceSupport.applyDefaults(param, serviceProject(), beanName, "wsdl"); //$NON-NLS-1$
		return new Status();
	}
}
