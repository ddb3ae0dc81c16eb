/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * deletes the generated SOAP binding implementation skeleton (BeanSoapBindingImpl.java), since the bean
 * itself implements the service. */
package com.ibm.etools.webservice.was.creation.ui.task;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class DeleteSoapBindingImplTask extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		IFile impl = WebServiceSupport.javaFile(serviceProject(), param.getBeanName() + "SoapBindingImpl"); //$NON-NLS-1$
		if (impl.exists())
			impl.delete(true, env.getProgressMonitor());
		return new Status();
	}
}
