/* Stand-in for the host IDE's Java EMF model (org.eclipse.jem.java): a method of a Java class, seen through its
 * JDT method. */
package org.eclipse.jem.java;

import org.eclipse.jdt.core.IMethod;

/**
 * A Java method.
 */
public class Method {

	private final IMethod method;

	public Method(IMethod method) {
		this.method = method;
	}

	public String getName() {
		return method.getElementName();
	}

	/** The JDT method (its parameter and return types, its declaring type). */
	public IMethod getJavaMethod() {
		return method;
	}

	public String toString() {
		return method.getElementName();
	}
}
