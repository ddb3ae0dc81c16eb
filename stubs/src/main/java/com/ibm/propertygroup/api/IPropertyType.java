/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): the value type of a property. */
package com.ibm.propertygroup.api;

/**
 * The type of the values a property holds, its default value and its fixed choices.
 */
public interface IPropertyType {

	Class getType();

	/** The value used while none is set; may be null. */
	Object getDefaultValue();

	/** The only values allowed, or null when any value of the type is allowed. */
	Object[] getValidValues();
}
