package com.ibm.j2c.ui.utilities;

public class BuildInfo {
	
	/**
	 * Constant expression, so classes referencing it need recompiling after edits.
	 */
	public static final String copyright =
		"Licensed Materials -- Property of Example Vendor\n" +
		"(c) Copyright Example Vendor Ltd, 2001,2005\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd."; //$NON-NLS-1$
	
}
