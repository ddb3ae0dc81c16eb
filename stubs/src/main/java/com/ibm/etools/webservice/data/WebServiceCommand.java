/* Helper of the stand-ins for the host IDE's web-service tools (com.ibm.etools.webservice.*): what every
 * web-service command and task has, the run's data, the service project and an execute(Environment)
 * that turns failures into an error Status. */
package com.ibm.etools.webservice.data;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * A command of the bean-to-web-service chain.
 * @param <P> the run's data type (WebSphere or Axis)
 */
public abstract class WebServiceCommand<P extends JavaWSDLParameterBase> {

	protected P param;
	protected IProject project;

	public void setJavaWSDLParam(P param) {
		this.param = param;
	}

	public P getJavaWSDLParam() {
		return param;
	}

	public void setServiceProject(IProject project) {
		this.project = project;
	}

	/** The service project: the one set, else the one of the run's data. */
	protected IProject serviceProject() throws CoreException {
		IProject p = project != null ? project : param != null ? param.getServiceProject() : null;
		if (p == null || !p.isAccessible())
			throw WebServiceSupport.coreException(getClass().getSimpleName() + ": no service project"); //$NON-NLS-1$
		return p;
	}

	/** Runs the command; what goes wrong comes back as an error status and is reported to the environment. */
	public Status execute(Environment env) {
		Status status;
		try {
			status = run(env);
			if (status == null)
				status = new Status();
		} catch (CoreException e) {
			status = WebServiceSupport.error(e.getMessage(), e);
		} catch (RuntimeException e) {
			status = WebServiceSupport.error(getClass().getSimpleName() + ": " + e, e); //$NON-NLS-1$
		}
		if (env != null)
			env.reportStatus(status);
		return status;
	}

	protected abstract Status run(Environment env) throws CoreException;
}
