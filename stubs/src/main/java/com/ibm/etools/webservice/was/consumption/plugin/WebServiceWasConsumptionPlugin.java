/* Stand-in for the host IDE's WebSphere web-service consumption plug-in (com.ibm.etools.webservice.was.consumption.plugin):
 * its single instance and its code generation preferences. */
package com.ibm.etools.webservice.was.consumption.plugin;

import org.eclipse.core.runtime.preferences.InstanceScope;

import com.ibm.etools.webservice.was.consumption.context.CodeGenerationContext;

public class WebServiceWasConsumptionPlugin {

	private static final String ID = "com.ibm.etools.webservice.was.consumption"; //$NON-NLS-1$
	private static WebServiceWasConsumptionPlugin instance;

	private CodeGenerationContext context;

	public static synchronized WebServiceWasConsumptionPlugin getInstance() {
		if (instance == null)
			instance = new WebServiceWasConsumptionPlugin();
		return instance;
	}

	public synchronized CodeGenerationContext getCodeGenerationContext() {
		if (context == null)
			context = new CodeGenerationContext(InstanceScope.INSTANCE.getNode(ID));
		return context;
	}
}
