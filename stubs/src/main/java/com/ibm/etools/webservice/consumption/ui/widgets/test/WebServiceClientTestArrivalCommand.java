/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * finds the methods of the proxy bean a test client can call (with JDT), after checking that the client
 * project is of a kind the runtime supports. */
package com.ibm.etools.webservice.consumption.ui.widgets.test;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.env.selection.BooleanSelection;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * Methods come as "name(Type1,Type2)", all selected.
 */
public class WebServiceClientTestArrivalCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private String proxyBean;
	private String clientProject;
	private Hashtable<String, String[]> runtime2ClientTypes;
	private BooleanSelection[] methods = new BooleanSelection[0];

	public void setProxyBean(String bean) {
		proxyBean = WebServiceSupport.stripJava(bean);
	}

	/** The client project, by name or workspace path. */
	public void setClientProject(String project) {
		clientProject = project;
	}

	public void setRuntime2ClientTypes(Hashtable<String, String[]> map) {
		runtime2ClientTypes = map;
	}

	public BooleanSelection[] getMethods() {
		return methods;
	}

	protected Status run(Environment env) throws CoreException {
		IProject p = WebServiceSupport.project(clientProject);
		if (p == null || !p.isAccessible())
			return WebServiceSupport.error("The client project " + clientProject + " does not exist.", null); //$NON-NLS-1$ //$NON-NLS-2$
		String kind = ResourceUtils.isWebProject(p) ? "Web" : ResourceUtils.isEJBProject(p) ? "EJB" : "Java"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (runtime2ClientTypes != null && runtime2ClientTypes.values().stream().noneMatch(kinds -> Arrays.asList(kinds).contains(kind)))
			return WebServiceSupport.error("The runtime does not support " + kind + " client projects.", null); //$NON-NLS-1$ //$NON-NLS-2$
		IType type = WebServiceSupport.findType(p, proxyBean);
		if (type == null)
			return WebServiceSupport.error("The class " + proxyBean + " is not on the build path of " + p.getName() + ".", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<IMethod> list = WebServiceSupport.publicMethods(type);
		methods = new BooleanSelection[list.size()];
		for (int i = 0; i < methods.length; i++)
			methods[i] = new BooleanSelection(WebServiceSupport.key(list.get(i)), true);
		return new Status();
	}
}
