/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * the defaults of a bottom-up (bean to service) Axis run: the bean of the selection, the server of the
 * chosen server instance for the service and its sample, a forced build with validation. */
package com.ibm.etools.webservice.axis.creation.ui.widgets.bean;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.data.TypeRuntimeServer;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;

public class BUAxisDefaultingCommand extends WebServiceCommand<JavaWSDLParameter> {

	private IStructuredSelection selection;
	private TypeRuntimeServer serviceTypeRuntimeServer;
	private String beanName;
	private IServer server;
	private String serverTypeId;

	public void setInitialSelection(IStructuredSelection selection) {
		this.selection = selection;
	}

	public void setServiceTypeRuntimeServer(TypeRuntimeServer trs) {
		serviceTypeRuntimeServer = trs;
	}

	public String getJavaBeanName() {
		return beanName;
	}

	/** Bottom-up runs build the project fully. */
	public boolean getForceBuild() {
		return true;
	}

	/** Validation is on: the build reports the project's problems. */
	public Boolean getValidationManager() {
		return Boolean.TRUE;
	}

	public IServer getServiceExistingServer() {
		return server;
	}

	public String getServiceServerTypeID() {
		return serverTypeId;
	}

	/** The sample runs on the service's server. */
	public IServer getSampleExistingServer() {
		return server;
	}

	public String getSampleServerTypeID() {
		return serverTypeId;
	}

	protected Status run(Environment env) throws CoreException {
		IType type = selection == null ? null : WebServiceSupport.typeOf(Adapters.adapt(selection.getFirstElement(), IResource.class));
		if (type == null)
			return WebServiceSupport.error("No Java bean is selected.", null); //$NON-NLS-1$
		beanName = type.getFullyQualifiedName('.');
		param = new JavaWSDLParameter();
		param.setBeanName(beanName);
		String id = serviceTypeRuntimeServer == null ? null : serviceTypeRuntimeServer.getServerInstanceId();
		server = id == null ? null : ServerCore.getResourceManager().getServer(id);
		if (server == null)
			return new Status(Status.WARNING, "No server instance " + id + " for the service."); //$NON-NLS-1$ //$NON-NLS-2$
		serverTypeId = server.getRuntime().getRuntimeType().getId();
		return new Status();
	}
}
