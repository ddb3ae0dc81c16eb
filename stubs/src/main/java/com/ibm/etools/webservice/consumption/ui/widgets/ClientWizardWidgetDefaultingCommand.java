/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * the defaults of the client wizard: a client on the WebSphere runtime. */
package com.ibm.etools.webservice.consumption.ui.widgets;

import com.ibm.etools.webservice.data.TypeRuntimeServer;

public class ClientWizardWidgetDefaultingCommand {

	private static final String WEBSPHERE_RUNTIME = "com.ibm.etools.webservice.was.runtime"; //$NON-NLS-1$

	/** A new default choice of client runtime (no server yet). */
	public TypeRuntimeServer getClientTypeRuntimeServer() {
		TypeRuntimeServer trs = new TypeRuntimeServer();
		trs.setRuntimeId(WEBSPHERE_RUNTIME);
		return trs;
	}
}
