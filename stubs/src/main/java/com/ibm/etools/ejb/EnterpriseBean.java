/* Stand-in for the host IDE's EJB model (com.ibm.etools.ejb): an enterprise bean of ejb-jar.xml (session, entity
 * or message-driven) with its resource references and its WebSphere bindings. */
package com.ibm.etools.ejb;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ejs.models.base.bindings.ejbbnd.EnterpriseBeanBinding;
import com.ibm.etools.j2ee.common.ResourceRef;

/**
 * An enterprise bean.
 */
public class EnterpriseBean {

	private final String id;
	private final String name;
	private final List<ResourceRef> resourceRefs = new ArrayList<>();
	private final EnterpriseBeanBinding binding = new EnterpriseBeanBinding();

	public EnterpriseBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** The id attribute of the bean's descriptor element (what bindings point to), or "". */
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ResourceRef> getResourceRefs() {
		return resourceRefs;
	}

	/** The bean's bindings (empty when the bindings file has none for it). */
	public EnterpriseBeanBinding getBinding() {
		return binding;
	}

	public String toString() {
		return name;
	}
}
