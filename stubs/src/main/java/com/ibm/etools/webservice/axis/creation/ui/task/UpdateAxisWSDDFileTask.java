/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * points the service of the generated deploy.wsdd at the bean itself instead of the skeleton
 * BeanSoapBindingImpl. */
package com.ibm.etools.webservice.axis.creation.ui.task;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class UpdateAxisWSDDFileTask extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		IFile deploy = serviceProject().getFolder(param.getTempLocation()).getFile("deploy.wsdd"); //$NON-NLS-1$
		String text = WebServiceSupport.read(deploy);
		if (text == null)
			return WebServiceSupport.error(deploy.getFullPath() + " does not exist.", null); //$NON-NLS-1$
		String bean = WebServiceSupport.xml(param.getBeanName());
		WebServiceSupport.write(deploy, text.replace("value=\"" + bean + "SoapBindingImpl\"", "value=\"" + bean + "\""), env); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return new Status();
	}
}
