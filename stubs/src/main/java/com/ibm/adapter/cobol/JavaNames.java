/* Stand-in for the host IDE's COBOL importer (com.ibm.adapter.cobol): Java names made from COBOL names
 * (CUSTOMER-NAME becomes the field customerName and the class CustomerName). */
package com.ibm.adapter.cobol;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JavaNames {

	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(("abstract assert boolean break byte case catch char " //$NON-NLS-1$
		+ "class const continue default do double else enum extends final finally float for goto if implements import " //$NON-NLS-1$
		+ "instanceof int interface long native new package private protected public return short static strictfp super " //$NON-NLS-1$
		+ "switch synchronized this throw throws transient try void volatile while true false null var record yield").split(" "))); //$NON-NLS-1$ //$NON-NLS-2$

	/** A Java field name: the words of the COBOL name, lower camel case. */
	public static String fieldName(String cobolName) {
		String n = camel(cobolName);
		if (n.length() == 0)
			n = "field"; //$NON-NLS-1$
		n = Character.toLowerCase(n.charAt(0)) + n.substring(1);
		if (Character.isDigit(n.charAt(0)))
			n = "_" + n; //$NON-NLS-1$
		if (KEYWORDS.contains(n))
			n = n + "_"; //$NON-NLS-1$
		return n;
	}

	/** A Java class name: the words of the COBOL name, upper camel case. */
	public static String className(String cobolName) {
		String n = camel(cobolName);
		if (n.length() == 0)
			n = "Record"; //$NON-NLS-1$
		if (Character.isDigit(n.charAt(0)))
			n = "R" + n; //$NON-NLS-1$
		return n;
	}

	/** The name with its first letter in upper case (for getters and setters). */
	public static String capitalize(String name) {
		return name.length() == 0 ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	private static String camel(String cobolName) {
		StringBuilder sb = new StringBuilder();
		for (String word : cobolName.split("[^A-Za-z0-9]+")) { //$NON-NLS-1$
			if (word.length() == 0)
				continue;
			sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
		}
		return sb.toString();
	}
}
