/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): tells the kinds of properties apart. */
package com.ibm.propertygroup.api;

/**
 * Static tests of the kind of a property.
 */
public class PropertyHelper {

	private PropertyHelper() {
	}

	public static boolean isSingleValuedProperty(IPropertyDescriptor property) {
		return property instanceof ISingleValuedProperty;
	}

	public static boolean isMultiValuedProperty(IPropertyDescriptor property) {
		return property instanceof IMultiValuedProperty;
	}

	public static boolean isPropertyGroup(IPropertyDescriptor property) {
		return property instanceof IPropertyGroup;
	}

	public static boolean isTreeProperty(IPropertyDescriptor property) {
		return property instanceof ITreeProperty;
	}

	public static boolean isCustomProperty(IPropertyDescriptor property) {
		return property instanceof ICustomProperty;
	}
}
