/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): a group of properties. */
package com.ibm.propertygroup.api;

/**
 * A named group of properties; a group can itself be a property of another group.
 */
public interface IPropertyGroup extends IPropertyDescriptor {

	/** The properties in the order they were added. */
	IPropertyDescriptor[] getProperties();

	/** The property of this group with the given name, or null. */
	IPropertyDescriptor getProperty(String name);
}
