package com.ibm.j2c.ui.datastore.connection.eis;

/**
 * Copyright information
 */
public class BuildInfo {
	
	/** copyright notice		*/
	public static final String copyright    		= "Licensed Materials -- Property of Acme Software\n" +
																	"(c) Copyright Acme Software, 2001,2005\n" +
																	"US Government Users Restricted Rights - Use, duplication or disclosure " +
																	"restricted by GSA ADP Schedule Contract with Acme Software.";
}
