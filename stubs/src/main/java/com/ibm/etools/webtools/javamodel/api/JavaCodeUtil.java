/* Stand-in for the host IDE's page code Java model (com.ibm.etools.webtools.javamodel.api): small Java naming
 * helpers. */
package com.ibm.etools.webtools.javamodel.api;

public class JavaCodeUtil {

	/** The name with its first letter in upper case ("customer" gives "Customer"). */
	public static String capitalizeFirst(String name) {
		if (name == null || name.length() == 0)
			return name;
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
