/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * adds the service's description (WSDL, mapping, port component, servlet link) to WEB-INF/webservices.xml,
 * making the file when it is missing. */
package com.ibm.etools.webservice.was.creation.ui.command;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class UpdateWebServicesXmlCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		IProject p = serviceProject();
		IFile file = WebServiceSupport.webInf(p).getFile("webservices.xml"); //$NON-NLS-1$
		String text = WebServiceSupport.read(file);
		if (text == null) {
			boolean j2ee13 = "13".equals(param.getJ2EEVersion()) || "1.3".equals(param.getJ2EEVersion()); //$NON-NLS-1$ //$NON-NLS-2$
			text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + (j2ee13 //$NON-NLS-1$
				? "<!DOCTYPE webservices PUBLIC \"-//IBM Corporation, Inc.//DTD J2EE Web services 1.0//EN\" \"http://www.ibm.com/webservices/dtd/j2ee_web_services_1_0.dtd\">\n<webservices>\n" //$NON-NLS-1$
				: "<webservices xmlns=\"http://java.sun.com/xml/ns/j2ee\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" //$NON-NLS-1$
					+ " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://www.ibm.com/webservices/xsd/j2ee_web_services_1_1.xsd\" version=\"1.1\">\n") //$NON-NLS-1$
				+ "</webservices>\n"; //$NON-NLS-1$
		}
		String root = WebServiceSupport.webRoot(p).getProjectRelativePath().toString();
		String wsdl = param.getWsdlLocation().startsWith(root + "/") ? param.getWsdlLocation().substring(root.length() + 1) : param.getWsdlLocation(); //$NON-NLS-1$
		String service = WebServiceSupport.xml(param.getServiceName());
		if (text.contains("<webservice-description-name>" + service + "</webservice-description-name>")) //$NON-NLS-1$ //$NON-NLS-2$
			return new Status(Status.INFO, service + " is already in " + file.getFullPath()); //$NON-NLS-1$
		StringBuilder b = new StringBuilder("\t<webservice-description>\n"); //$NON-NLS-1$
		b.append("\t\t<webservice-description-name>").append(service).append("</webservice-description-name>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("\t\t<wsdl-file>").append(WebServiceSupport.xml(wsdl)).append("</wsdl-file>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("\t\t<jaxrpc-mapping-file>WEB-INF/").append(WebServiceSupport.xml(param.getBeanSimpleName())).append("_mapping.xml</jaxrpc-mapping-file>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (Map.Entry<String, String> e : param.getPortToBeanMapping().entrySet()) {
			b.append("\t\t<port-component>\n\t\t\t<port-component-name>").append(WebServiceSupport.xml(e.getKey())).append("</port-component-name>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("\t\t\t<wsdl-port xmlns:pfx=\"").append(WebServiceSupport.xml(param.getNamespace())).append("\">pfx:") //$NON-NLS-1$ //$NON-NLS-2$
				.append(WebServiceSupport.xml(e.getKey())).append("</wsdl-port>\n"); //$NON-NLS-1$
			b.append("\t\t\t<service-endpoint-interface>").append(WebServiceSupport.xml(param.getSEIName())).append("</service-endpoint-interface>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			b.append("\t\t\t<service-impl-bean>\n\t\t\t\t<servlet-link>").append(WebServiceSupport.xml(e.getValue().replace('.', '_'))) //$NON-NLS-1$
				.append("</servlet-link>\n\t\t\t</service-impl-bean>\n\t\t</port-component>\n"); //$NON-NLS-1$
		}
		b.append("\t</webservice-description>\n"); //$NON-NLS-1$
		WebServiceSupport.write(file, WebServiceSupport.insertBefore(text, "</webservices>", b.toString()), env); //$NON-NLS-1$
		return new Status();
	}
}
