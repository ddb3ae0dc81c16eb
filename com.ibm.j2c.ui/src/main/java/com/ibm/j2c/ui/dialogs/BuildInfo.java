package com.ibm.j2c.ui.dialogs;

public class BuildInfo {

    /**
     * Kept as a compile-time constant; no code in this class reads it.
     */
    public static final String copyright =  
	"Licensed Materials -- Property of Northwind Labs\n" +
    	"(c) Copyright Northwind Labs, 2001,2005\n"  +
    	"US Government Users Restricted Rights - Use, duplication or disclosure "  +
	"restricted by GSA ADP Schedule Contract with Northwind Labs." ;
}
