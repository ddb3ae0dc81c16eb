/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * WSDL2Java for the server side: writes into the run's temporary folder the port type interface
 * (Bean_PortType.java, in the bean's package) and the Axis deployment descriptors deploy.wsdd and
 * undeploy.wsdd of the service, whose class is the generated skeleton BeanSoapBindingImpl. */
package com.ibm.etools.webservice.axis.consumption.command;

import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

public class WSDL2JavaCommand extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		IType bean = WebServiceSupport.bean(param);
		IFolder temp = serviceProject().getFolder(param.getTempLocation());
		List<IMethod> methods = WebServiceSupport.selectedMethods(bean, param.getMethods());
		String portType = param.getBeanName() + "_PortType"; //$NON-NLS-1$
		WebServiceSupport.write(temp.getFile(new Path(portType.replace('.', '/') + ".java")), //$NON-NLS-1$
			WebServiceSupport.interfaceSource(bean, portType, methods), env);
		StringBuilder allowed = new StringBuilder();
		for (IMethod m : methods)
			allowed.append(allowed.length() > 0 ? " " : "").append(m.getElementName()); //$NON-NLS-1$ //$NON-NLS-2$
		String service = WebServiceSupport.xml(param.getPortName());
		String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\"" //$NON-NLS-1$
			+ " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">\n"; //$NON-NLS-1$
		// className names BeanSoapBindingImpl, which this stub never writes; Axis' server-side
		// WSDL2Java generates that class as well.
		WebServiceSupport.write(temp.getFile("deploy.wsdd"), head //$NON-NLS-1$
			+ "\t<service name=\"" + service + "\" provider=\"java:RPC\" style=\"wrapped\" use=\"" + param.getUse() + "\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "\t\t<parameter name=\"wsdlTargetNamespace\" value=\"" + WebServiceSupport.xml(param.getNamespace()) + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\t<parameter name=\"wsdlServiceElement\" value=\"" + WebServiceSupport.xml(param.getServiceName()) + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\t<parameter name=\"wsdlServicePort\" value=\"" + service + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\t<parameter name=\"wsdlPortType\" value=\"" + service + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\t<parameter name=\"className\" value=\"" + WebServiceSupport.xml(param.getBeanName()) + "SoapBindingImpl\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\t<parameter name=\"allowedMethods\" value=\"" + allowed + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t\t<parameter name=\"scope\" value=\"Request\"/>\n\t</service>\n</deployment>\n", env); //$NON-NLS-1$
		WebServiceSupport.write(temp.getFile("undeploy.wsdd"), head //$NON-NLS-1$
			+ "\t<service name=\"" + service + "\"/>\n</deployment>\n", env); //$NON-NLS-1$ //$NON-NLS-2$
		return new Status();
	}
}
