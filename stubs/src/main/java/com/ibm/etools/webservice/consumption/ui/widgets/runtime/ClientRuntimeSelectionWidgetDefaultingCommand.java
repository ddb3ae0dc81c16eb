/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * works out, for the chosen client runtime, which kinds of client project it can generate into. */
package com.ibm.etools.webservice.consumption.ui.widgets.runtime;

import java.util.Hashtable;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.TypeRuntimeServer;
import com.ibm.etools.webservice.data.WebServiceSupport;

/**
 * Maps the client runtime's id to the client project kinds ("Web", "EJB", "Java") it supports.
 */
public class ClientRuntimeSelectionWidgetDefaultingCommand {

	private TypeRuntimeServer clientTypeRuntimeServer;
	private Hashtable<String, String[]> runtime2ClientTypes;

	public void setClientTypeRuntimeServer(TypeRuntimeServer trs) {
		clientTypeRuntimeServer = trs;
	}

	public Hashtable<String, String[]> getRuntime2ClientTypes() {
		return runtime2ClientTypes;
	}

	public Status execute(Environment env) {
		Status status;
		if (clientTypeRuntimeServer == null || clientTypeRuntimeServer.getRuntimeId() == null) {
			status = WebServiceSupport.error("No client runtime is chosen.", null); //$NON-NLS-1$
		} else {
			runtime2ClientTypes = new Hashtable<>();
			runtime2ClientTypes.put(clientTypeRuntimeServer.getRuntimeId(), new String[] { "Web", "EJB", "Java" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			status = new Status();
		}
		if (env != null)
			env.reportStatus(status);
		return status;
	}
}
