/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * adds the WebSphere extensions of the service (WEB-INF/ibm-webservices-ext.xmi): one description extension
 * with a port-component entry per port. */
package com.ibm.etools.webservice.was.creation.ui.command;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class UpdateIBMWebServicesExtXMICommand extends WebServiceCommand<JavaWSDLParameterBase> {

	protected Status run(Environment env) throws CoreException {
		IFile file = WebServiceSupport.webInf(serviceProject()).getFile("ibm-webservices-ext.xmi"); //$NON-NLS-1$
		String text = WebServiceSupport.read(file);
		if (text == null)
			text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<com.ibm.etools.webservice.wsext:WsExtension xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"" //$NON-NLS-1$
				+ " xmlns:com.ibm.etools.webservice.wsext=\"http://www.ibm.com/websphere/appserver/schemas/5.0.2/wsext.xmi\" xmi:id=\"WsExtension_1\">\n</com.ibm.etools.webservice.wsext:WsExtension>\n"; //$NON-NLS-1$
		String service = WebServiceSupport.xml(param.getServiceName());
		if (text.contains("wsDescNameLink=\"" + service + "\"")) //$NON-NLS-1$ //$NON-NLS-2$
			return new Status(Status.INFO, service + " is already in " + file.getFullPath()); //$NON-NLS-1$
		int n = text.split("<wsDescExt ", -1).length; //$NON-NLS-1$
		StringBuilder b = new StringBuilder("\t<wsDescExt xmi:id=\"WsDescExt_").append(n).append("\" wsDescNameLink=\"").append(service).append("\">\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int i = 1;
		for (String port : param.getPortToBeanMapping().keySet())
			b.append("\t\t<pcBinding xmi:id=\"PcBinding_").append(n).append('_').append(i++).append("\" pcNameLink=\"").append(WebServiceSupport.xml(port)) //$NON-NLS-1$ //$NON-NLS-2$
				.append("\"/>\n"); //$NON-NLS-1$
		b.append("\t</wsDescExt>\n"); //$NON-NLS-1$
		WebServiceSupport.write(file, WebServiceSupport.insertBefore(text, "</com.ibm.etools.webservice.wsext:WsExtension>", b.toString()), env); //$NON-NLS-1$
		return new Status();
	}
}
