/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): a method parameter whose
 * type is a data definition (a data-binding class). Subclasses set the two fields. */
package com.ibm.adapter.j2ca.api;

public abstract class DataDefinitionParameter implements MethodParameter {

	protected DataDefinition dataDefinition;

	/** {@link MethodParameter#INPUT} or {@link MethodParameter#OUTPUT}. */
	protected int parameterKind;

	public DataDefinition getDataDefinition() {
		return dataDefinition;
	}

	public int getParameterKind() {
		return parameterKind;
	}
}
