/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): a parameter of a J2C bean
 * method: its input or its output. */
package com.ibm.adapter.j2ca.api;

public interface MethodParameter {

	int INPUT = 0;
	int OUTPUT = 1;

	/** {@link #INPUT} or {@link #OUTPUT}. */
	int getParameterKind();
}
