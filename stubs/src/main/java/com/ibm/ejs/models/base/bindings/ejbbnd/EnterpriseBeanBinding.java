/* Stand-in for the host IDE's WebSphere bindings model (com.ibm.ejs.models.base.bindings.ejbbnd): the bindings
 * of one enterprise bean (from ejbModule/META-INF/ibm-ejb-jar-bnd.xmi). */
package com.ibm.ejs.models.base.bindings.ejbbnd;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ejs.models.base.bindings.commonbnd.ResourceRefBinding;

/**
 * An enterprise bean's bindings: its resource reference bindings.
 */
public class EnterpriseBeanBinding {

	private final List<ResourceRefBinding> resRefBindings = new ArrayList<>();

	public List<ResourceRefBinding> getResRefBindings() {
		return resRefBindings;
	}
}
