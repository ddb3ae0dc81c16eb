/* Stand-in for the host IDE's WebSphere bindings model (com.ibm.ejs.models.base.bindings.webappbnd): the
 * bindings of a web module (WEB-INF/ibm-web-bnd.xmi), read and saved with its WebApp. */
package com.ibm.ejs.models.base.bindings.webappbnd;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ejs.models.base.bindings.commonbnd.ResourceRefBinding;

/**
 * The web application bindings: its resource reference bindings (a live list).
 */
public class WebAppBinding {

	private final List<ResourceRefBinding> resRefBindings = new ArrayList<>();

	public List<ResourceRefBinding> getResRefBindings() {
		return resRefBindings;
	}
}
