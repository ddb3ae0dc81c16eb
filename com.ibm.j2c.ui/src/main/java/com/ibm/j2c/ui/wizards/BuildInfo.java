package com.ibm.j2c.ui.wizards;

public class BuildInfo {

    public static final String copyright =
		"Licensed Materials -- Property of ExampleVendor\n" +
		"(c) Copyright ExampleVendor, 2001,2005\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP" +
		" Schedule Contract with ExampleVendor.";
}
