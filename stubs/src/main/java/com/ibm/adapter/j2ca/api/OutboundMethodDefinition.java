/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): one method of a J2C bean:
 * its name, its InteractionSpec class with property values, and its input and output data types. */
package com.ibm.adapter.j2ca.api;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.core.runtime.IStatus;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2ca.internal.ResourceAdapterDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;

public class OutboundMethodDefinition {

	private String methodName;
	private final OutboundInterfaceDefinition owner;
	private String interactionSpecName;
	private MethodParameter[] parameters = new MethodParameter[0];
	private final Map<String, IPropertyGroup> specProperties = new HashMap<String, IPropertyGroup>();

	OutboundMethodDefinition(String methodName, OutboundInterfaceDefinition owner, String interactionSpecName) throws ImportException {
		setMethodName(methodName);
		this.owner = owner;
		setInteractionSpecName(interactionSpecName);
	}

	public String getMethodName() {
		return methodName;
	}

	/** Sets the method name; it must be a Java identifier. */
	public void setMethodName(String newValue) throws ImportException {
		String name = newValue == null ? "" : newValue.trim(); //$NON-NLS-1$
		IStatus s = JavaConventions.validateMethodName(name, "17", "17"); //$NON-NLS-1$ //$NON-NLS-2$
		if (s.getSeverity() == IStatus.ERROR)
			throw new ImportException(s.getMessage());
		methodName = name;
	}

	public String getInteractionSpecName() {
		return interactionSpecName;
	}

	/** Sets the InteractionSpec class (a qualified Java class name). */
	public void setInteractionSpecName(String newValue) throws ImportException {
		String name = newValue == null ? "" : newValue.trim(); //$NON-NLS-1$
		IStatus s = JavaConventions.validateJavaTypeName(name, "17", "17"); //$NON-NLS-1$ //$NON-NLS-2$
		if (s.getSeverity() == IStatus.ERROR)
			throw new ImportException(s.getMessage());
		interactionSpecName = name;
	}

	/** The properties of the current InteractionSpec class (null if the adapter does not describe it). */
	public IPropertyGroup getInteractionSpecProperties() {
		IPropertyGroup group = specProperties.get(interactionSpecName);
		if (group == null && owner.getResourceAdapter() instanceof ResourceAdapterDescriptor) {
			group = ((ResourceAdapterDescriptor) owner.getResourceAdapter()).createSpecProperties(interactionSpecName);
			if (group != null)
				specProperties.put(interactionSpecName, group);
		}
		return group;
	}

	public void setParameters(MethodParameter[] newValue) {
		parameters = newValue == null ? new MethodParameter[0] : newValue;
	}

	/** The data type of the input parameter, or null. */
	public DataDefinition getInputData() {
		return data(MethodParameter.INPUT);
	}

	/** The data type of the output parameter, or null. */
	public DataDefinition getOutputData() {
		return data(MethodParameter.OUTPUT);
	}

	private DataDefinition data(int kind) {
		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i] != null && parameters[i].getParameterKind() == kind && parameters[i] instanceof DataDefinitionParameter)
				return ((DataDefinitionParameter) parameters[i]).getDataDefinition();
		}
		return null;
	}

	public String toString() {
		return methodName;
	}
}
