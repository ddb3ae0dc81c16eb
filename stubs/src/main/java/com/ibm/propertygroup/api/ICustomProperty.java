/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): properties of a special kind (project, package, class name, file). */
package com.ibm.propertygroup.api;

/**
 * A property of a special kind, told apart by its flag (see CustomPropertyHelper).
 */
public interface ICustomProperty extends IPropertyDescriptor {

	int getCustomPropertyFlag();
}
