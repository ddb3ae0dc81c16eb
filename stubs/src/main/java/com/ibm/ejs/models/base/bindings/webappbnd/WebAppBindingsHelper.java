/* Stand-in for the host IDE's WebSphere bindings model (com.ibm.ejs.models.base.bindings.webappbnd): finding the
 * bindings of a web application. */
package com.ibm.ejs.models.base.bindings.webappbnd;

import com.ibm.etools.webapplication.WebApp;

/**
 * Static access to web application bindings.
 */
public final class WebAppBindingsHelper {

	private WebAppBindingsHelper() {
	}

	/** The bindings of the web application, saved with it. */
	public static WebAppBinding getWebAppBinding(WebApp webApp) {
		return webApp.getBinding();
	}
}
