/* Stand-in for the host IDE's common property kinds (com.ibm.propertygroup.common.properties): tells the custom property kinds apart. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;

/**
 * Static tests of the kind of a custom property, by its flag.
 */
public class CustomPropertyHelper {

	public static final int FILE_PROPERTY = 0x1;
	public static final int JAVA_PROJECT_PROPERTY = 0x2;
	public static final int JAVA_PACKAGE_NAME_PROPERTY = 0x4;
	public static final int JAVA_CLASS_NAME_PROPERTY = 0x8;

	private CustomPropertyHelper() {
	}

	public static boolean isFileProperty(ICustomProperty property) {
		return property instanceof FileProperty && property.getCustomPropertyFlag() == FILE_PROPERTY;
	}

	public static boolean isJavaProjectProperty(ICustomProperty property) {
		return property instanceof JavaProjectProperty && property.getCustomPropertyFlag() == JAVA_PROJECT_PROPERTY;
	}

	public static boolean isJavaPackageNameProperty(ICustomProperty property) {
		return property instanceof JavaPackageProperty && property.getCustomPropertyFlag() == JAVA_PACKAGE_NAME_PROPERTY;
	}

	public static boolean isJavaClassNameProperty(ICustomProperty property) {
		return property instanceof JavaClassNameProperty && property.getCustomPropertyFlag() == JAVA_CLASS_NAME_PROPERTY;
	}
}
