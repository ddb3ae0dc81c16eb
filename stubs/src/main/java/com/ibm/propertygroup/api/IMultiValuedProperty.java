/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): a property holding a list of values. */
package com.ibm.propertygroup.api;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding several values of one type.
 */
public interface IMultiValuedProperty extends IPropertyDescriptor {

	IPropertyType getPropertyType();

	/** The values in the order they were added (never null). */
	Object[] getValues();

	void addValue(Object value) throws CoreException;
}
