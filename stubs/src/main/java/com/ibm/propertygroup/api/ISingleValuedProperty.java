/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): a property holding one value. */
package com.ibm.propertygroup.api;

import org.eclipse.core.runtime.CoreException;

/**
 * A property with one value. setValue and setValueAsString throw a CoreException when the value is refused
 * (wrong type, not a valid value, vetoed by a listener); a WARNING status means the value was taken.
 */
public interface ISingleValuedProperty extends IPropertyDescriptor {

	IPropertyType getPropertyType();

	Object getValue();

	void setValue(Object value) throws CoreException;

	/** The value as text, or null while unset. */
	String getValueAsString();

	/** Sets the value from text; an empty or null text unsets it. */
	void setValueAsString(String value) throws CoreException;
}
