/* Stand-in for the host IDE's WebSphere web-service emitters (com.ibm.etools.webservice.was.consumption.command):
 * picks the emitters for the service's server and J2EE level and starts the run's data. Its Java-to-WSDL
 * emitter writes the bean's WSDL, its WSDL-to-Java emitter the JAX-RPC mapping file, both into the run's
 * temporary folder. */
package com.ibm.etools.webservice.was.consumption.command;

import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class InitializeEmitterExtensionCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private String serviceServer;
	private String j2eeVersion;
	private AbstractEmitterCommand java2wsdl;
	private AbstractEmitterCommand wsdl2java;

	/** The server (runtime type id) the service runs on. */
	public void setServiceServer(String serverId) {
		serviceServer = serverId;
	}

	public void setServiceJ2EEVersion(String version) {
		j2eeVersion = version;
	}

	public AbstractEmitterCommand getJava2WsdlCommand() {
		return java2wsdl;
	}

	public AbstractEmitterCommand getWsdl2JavaCommand() {
		return wsdl2java;
	}

	protected Status run(Environment env) throws CoreException {
		if (serviceServer == null)
			return WebServiceSupport.error("No server is given for the service.", null); //$NON-NLS-1$
		param = new JavaWSDLParameterBase();
		param.setJ2EEVersion(j2eeVersion);
		java2wsdl = new Java2WsdlEmitter();
		wsdl2java = new Wsdl2JavaEmitter();
		return new Status();
	}

	/** Writes Bean.wsdl into the temporary folder. */
	private static class Java2WsdlEmitter extends AbstractEmitterCommand {
		protected Status run(Environment env) throws CoreException {
			IType bean = WebServiceSupport.bean(param);
			IFolder temp = serviceProject().getFolder(param.getTempLocation());
			WebServiceSupport.write(temp.getFile(param.getBeanSimpleName() + ".wsdl"), WebServiceSupport.wsdl(param, bean), env); //$NON-NLS-1$
			return new Status();
		}
	}

	/** Writes the JAX-RPC mapping (Bean_mapping.xml) of the service into the temporary folder. */
	private static class Wsdl2JavaEmitter extends AbstractEmitterCommand {
		protected Status run(Environment env) throws CoreException {
			IType bean = WebServiceSupport.bean(param);
			String ns = WebServiceSupport.xml(param.getNamespace());
			String pkg = WebServiceSupport.packageOf(param.getBeanName());
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"); //$NON-NLS-1$
			b.append("<java-wsdl-mapping xmlns=\"http://java.sun.com/xml/ns/j2ee\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"") //$NON-NLS-1$
				.append(" xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://www.ibm.com/webservices/xsd/j2ee_jaxrpc_mapping_1_1.xsd\" version=\"1.1\">\n"); //$NON-NLS-1$
			b.append("\t<package-mapping>\n\t\t<package-type>").append(pkg).append("</package-type>\n\t\t<namespaceURI>").append(ns) //$NON-NLS-1$ //$NON-NLS-2$
				.append("</namespaceURI>\n\t</package-mapping>\n"); //$NON-NLS-1$
			b.append("\t<service-interface-mapping>\n\t\t<service-interface>").append(WebServiceSupport.xml(param.getBeanName())).append("Service</service-interface>\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("\t\t<wsdl-service-name xmlns:sim=\"").append(ns).append("\">sim:").append(WebServiceSupport.xml(param.getServiceName())).append("</wsdl-service-name>\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.append("\t\t<port-mapping>\n\t\t\t<port-name>").append(WebServiceSupport.xml(param.getPortName())).append("</port-name>\n\t\t\t<java-port-name>") //$NON-NLS-1$ //$NON-NLS-2$
				.append(WebServiceSupport.xml(param.getPortName())).append("</java-port-name>\n\t\t</port-mapping>\n\t</service-interface-mapping>\n"); //$NON-NLS-1$
			b.append("\t<service-endpoint-interface-mapping>\n\t\t<service-endpoint-interface>").append(WebServiceSupport.xml(param.getSEIName())) //$NON-NLS-1$
				.append("</service-endpoint-interface>\n\t\t<wsdl-port-type xmlns:seimwpt=\"").append(ns).append("\">seimwpt:") //$NON-NLS-1$ //$NON-NLS-2$
				.append(WebServiceSupport.xml(param.getPortName())).append("</wsdl-port-type>\n\t\t<wsdl-binding xmlns:seimwb=\"").append(ns).append("\">seimwb:") //$NON-NLS-1$ //$NON-NLS-2$
				.append(WebServiceSupport.xml(param.getBindingName())).append("</wsdl-binding>\n"); //$NON-NLS-1$
			List<IMethod> methods = WebServiceSupport.selectedMethods(bean, param.getMethods());
			for (IMethod m : methods) {
				String op = m.getElementName();
				b.append("\t\t<service-endpoint-method-mapping>\n\t\t\t<java-method-name>").append(op).append("</java-method-name>\n\t\t\t<wsdl-operation>") //$NON-NLS-1$ //$NON-NLS-2$
					.append(op).append("</wsdl-operation>\n\t\t\t<wrapped-element/>\n"); //$NON-NLS-1$
				String[] types = m.getParameterTypes();
				String[] names = WebServiceSupport.parameterNames(m);
				for (int i = 0; i < types.length; i++)
					b.append("\t\t\t<method-param-parts-mapping>\n\t\t\t\t<param-position>").append(i).append("</param-position>\n\t\t\t\t<param-type>") //$NON-NLS-1$ //$NON-NLS-2$
						.append(WebServiceSupport.qualifiedSource(bean, types[i])).append("</param-type>\n\t\t\t\t<wsdl-message-mapping>\n\t\t\t\t\t<wsdl-message xmlns:mppm=\"") //$NON-NLS-1$
						.append(ns).append("\">mppm:").append(op).append("Request</wsdl-message>\n\t\t\t\t\t<wsdl-message-part-name>").append(names[i]) //$NON-NLS-1$ //$NON-NLS-2$
						.append("</wsdl-message-part-name>\n\t\t\t\t\t<parameter-mode>IN</parameter-mode>\n\t\t\t\t</wsdl-message-mapping>\n\t\t\t</method-param-parts-mapping>\n"); //$NON-NLS-1$
				if (!WebServiceSupport.isVoid(m.getReturnType()))
					b.append("\t\t\t<wsdl-return-value-mapping>\n\t\t\t\t<method-return-value>").append(WebServiceSupport.qualifiedSource(bean, m.getReturnType())) //$NON-NLS-1$
						.append("</method-return-value>\n\t\t\t\t<wsdl-message xmlns:wrvm=\"").append(ns).append("\">wrvm:").append(op) //$NON-NLS-1$ //$NON-NLS-2$
						.append("Response</wsdl-message>\n\t\t\t\t<wsdl-message-part-name>").append(op).append("Return</wsdl-message-part-name>\n\t\t\t</wsdl-return-value-mapping>\n"); //$NON-NLS-1$ //$NON-NLS-2$
				b.append("\t\t</service-endpoint-method-mapping>\n"); //$NON-NLS-1$
			}
			b.append("\t</service-endpoint-interface-mapping>\n</java-wsdl-mapping>\n"); //$NON-NLS-1$
			IFolder temp = serviceProject().getFolder(param.getTempLocation());
			WebServiceSupport.write(temp.getFile(param.getBeanSimpleName() + "_mapping.xml"), b.toString(), env); //$NON-NLS-1$
			return new Status();
		}
	}
}
