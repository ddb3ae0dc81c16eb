package com.ibm.j2c.ui.model;

public class BuildInfo {

    /**
     * Literals joined into one notice separated by newline characters.
     */
    public final static String copyright =  "Licensed Materials -- Property of Acme\n" +
	        							    "(c) Copyright Acme, 2001,2005\n" +
	        							    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme.";

}
