/* Stand-in for the host IDE's WebSphere bindings model (com.ibm.ejs.models.base.bindings.commonbnd): the binding
 * of a resource reference to a JNDI name on the server. */
package com.ibm.ejs.models.base.bindings.commonbnd;

import com.ibm.etools.j2ee.common.ResourceRef;

/**
 * A resource reference binding.
 */
public interface ResourceRefBinding {

	String getJndiName();

	void setJndiName(String jndiName);

	ResourceRef getBindingResourceRef();

	void setBindingResourceRef(ResourceRef ref);
}
