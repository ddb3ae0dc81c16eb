package com.ibm.j2c.ui.datastore.connection.common;

public class BuildInfo {
	/**
	 * Compile-time constant, so classes that reference it inline it and must be recompiled after
	 * edits.
	 */
	public final static String copyright =
		"Licensed Materials -- Property of Example Vendor\n"
			+ "(c) Copyright Example Vendor, 2001,2005\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
}
