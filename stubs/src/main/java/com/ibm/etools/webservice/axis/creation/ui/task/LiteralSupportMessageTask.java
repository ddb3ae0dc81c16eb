/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * tells, for a literal service, which bean types of the selected methods travel as literal XML. */
package com.ibm.etools.webservice.axis.creation.ui.task;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;

/**
 * OK for an encoded service or one of simple types only; otherwise an information status naming the
 * bean types the WSDL describes as literal schema types.
 */
public class LiteralSupportMessageTask extends WebServiceCommand<JavaWSDLParameter> {

	protected Status run(Environment env) throws CoreException {
		if (!"literal".equals(param.getUse())) //$NON-NLS-1$
			return new Status();
		IType bean = WebServiceSupport.bean(param);
		Set<String> beans = new TreeSet<>();
		for (IMethod m : WebServiceSupport.selectedMethods(bean, param.getMethods())) {
			for (String t : m.getParameterTypes())
				add(beans, WebServiceSupport.qualify(bean, t));
			if (!WebServiceSupport.isVoid(m.getReturnType()))
				add(beans, WebServiceSupport.qualify(bean, m.getReturnType()));
		}
		if (beans.isEmpty())
			return new Status();
		return new Status(Status.INFO, param.getServiceName() + " uses document/literal; these types are sent as literal XML: " + beans); //$NON-NLS-1$
	}

	private static void add(Set<String> beans, String type) {
		if (WebServiceSupport.xsdType(type) == null)
			beans.add(type);
	}
}
