package com.ibm.j2c.ui.properties;

public class BuildInfo {
	public static final String copyright =
		"Licensed Materials -- Property of Example Vendor\n" + //$NON-NLS-1$
		"(c) Copyright Example Vendor Inc., 2001,2005\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$
}
