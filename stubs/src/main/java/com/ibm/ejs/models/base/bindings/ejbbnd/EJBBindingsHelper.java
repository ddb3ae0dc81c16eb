/* Stand-in for the host IDE's WebSphere bindings model (com.ibm.ejs.models.base.bindings.ejbbnd): finding the
 * bindings of an enterprise bean. */
package com.ibm.ejs.models.base.bindings.ejbbnd;

import com.ibm.etools.ejb.EnterpriseBean;

/**
 * Static access to enterprise bean bindings.
 */
public final class EJBBindingsHelper {

	private EJBBindingsHelper() {
	}

	/** The bindings of the bean, as read with its EJB JAR. */
	public static EnterpriseBeanBinding getEjbBinding(EnterpriseBean bean) {
		return bean.getBinding();
	}
}
