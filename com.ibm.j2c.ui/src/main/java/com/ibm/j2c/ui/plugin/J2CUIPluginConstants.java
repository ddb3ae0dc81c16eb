/*
 * Gathers constants for the J2C UI plugin: adapter type codes and a lookup of their ID strings,
 * section and option key names, limits, extension-point attribute names, and a debug flag with two
 * print helpers. getAdapterIDString maps codes 0 to 5 to fixed strings and any other value to
 * "USER_". dump and debug print to standard output only while the mutable isDebug_ flag is true.
 */
package com.ibm.j2c.ui.plugin;

/**
 * Application constants.
 */

public class J2CUIPluginConstants {
	
	private final static String copyright = "Licensed Material - Property of Example Vendor <<PART NUMBER - 5724-D15>> "+
			"(C) Copyright Example Vendor 2003 - All Rights Reserved. US Government " +
			"Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Vendor.".intern(); //$NON-NLS-1$

	/* allowed values for the adapterType variable */
	public static final int ADAPTER_USER = 0;
	/**
	 * The adapter codes run from 0 to 5 without gaps, and getAdapterIDString covers each of them.
	 */
	public static final int ADAPTER_CICSECI = 1;
	public static final int ADAPTER_CICSEPI = 2;
	public static final int ADAPTER_IMS = 3;
	public static final int ADAPTER_SAP = 4;
	public static final int ADAPTER_HOD = 5;

	/**
	 * Maps an adapter code to its ID string, for example 3 gives "IMS" and 5 gives "HOD".
	 */
	public static String getAdapterIDString(int i) {

		switch (i) {
		case ADAPTER_USER : {
			return "USER_";
		}

		case ADAPTER_CICSECI : {
			return "CICS_ECI";
		}

		case ADAPTER_CICSEPI : {
			return "CICS_EPI";
		}

		case ADAPTER_IMS : {
			return "IMS";
		}

		case ADAPTER_SAP : {
			return "SAP";
		}

		case ADAPTER_HOD : {
			return "HOD";
		}
		} /* end of switch */
		// Reached for any value outside 0 to 5, such as -1 or 7, so unknown codes get the same
		// string as ADAPTER_USER.
		return "USER_";

	}// of method getAdapterIDString

	/**
	 * Public, static and not final, so any caller can change it and all users of the class see the
	 * change; it starts at 0.
	 */
	public static int SELECTED_RAID = 0; //The manage connection selected Resource Adapter

	/**
	 * Section names, as opposed to the option key names below.
	 */
	public static final String ImportSection = "Import";
	public static final String ConnectionSection = "Connection";
	public static final String OperationSection = "OperationSection";
	public static final String InterfaceSection = "InterfaceSection";
	public static final String AdapterSection = "Adapter";
	public static final String SavingSection = "Saving";
	public static final String TestSection = "Test";
	public static final String ViewByOption = "ViewByOption";
	
	/* Parameter Names for Retrieving Options */
	public static final String ConnectionList_Key 	 = "Connections";
	/**
	 * Key names for the lists of connections, operations, language mappings and interfaces.
	 */
	public static final String OperationList_key	 = "Operations";
	public static final String LanguageMapList_key   = "LanguageMappings";
	public static final String InterfaceList_key 	 = "Interfaces";
	public static final String ImportResult_Key 	 = "AdvancedProperties";
	
	/* Parameter Names for Retrieving Options */
	public static final String sectionName_Key  	 = "sectionName";
	/**
	 * InteractionSpec_Key and InteractionSpecClass_Key are distinct keys.
	 */
	public static final String InteractionSpec_Key   = "InteractionSpec";
	public static final String InteractionSpecClass_Key   = "InteractionSpecClass";
	
	public static final String LanguageMap_key	  	 = "Mapping";
	public static final String OperationNameList_key = "OperationName";
	public static final String OperationTypeList_key = "OperationType";
	public static final String Project_key		  	 = "Project";
	public static final String BeanIntfName_key   	 = "BeanIntfName";
	public static final String FileName_key		  	 = "File";
	public static final String BeanImplName_key	  	 = "BeanImplName";
	public static final String SourceFolder_key	  	 = "SourceFolder";
	public static final String Package_key		   	 = "Package";
	public static final String Overwrite_key		 = "Overwrite";
    public static final String Test_key		   		 = "Test";
    
	/* Maximum number of operations that a J2C Connection Object can support */
	public static final int max_no_operations = 11;
	/* Maximun number of connections a RAR can support */
	public static final int max_no_connections_per_RA = 11;
	/**
	 * The three limits all equal 11; nothing shown links max_no to the other two.
	 */
	public static final int max_no = 11;
	
	public static final String userName = "userName";
	public static final String JNDIName = "jndiName";
	public static final String portNumber = "portNumber";
	
	/**
	 * A named marker string for null properties.
	 */
	public static final String nullProperty ="J2Cnull";
	public static final String nullString ="";
	/**
	 * A compile-time constant, separate from isDebug_, which is what gates dump and debug.
	 */
	public static final boolean debug=false;
	
	/* Standard element type constants */
	public static final String PRIMARY_PROPERTIES  = "PRIMARY";
	public static final String ADVANCE_PROPERTIES  = "ADVANCE";

    /* EP related constants */
	  public static final String RESOURCE_ADAPTER_EXTENSION_POINT_ID    = "com.ibm.j2c.ui.J2CResourceAdapterInfo";
	  public static final String RESOURCE_ADAPTER_DEFAULT_ICON_PATH 	= "icons/newother_wiz.gif";
	  /**
	   * The "$nl$" segment is the Eclipse platform's locale variable in bundle paths.
	   */
	  public static final String RESOURCE_ADAPTER_DEFAULT_TOPOLOGY_IMAGE_PATH 	= "$nl$/icons/other_top.gif";
	  public static final String RESOURCE_ADAPTER_EP_DISPLAY_NAME		= "displayName";
	  public static final String RESOURCE_ADAPTER_EP_VENDOR				= "vendor";
	  public static final String RESOURCE_ADAPTER_EP_VERSION			= "version";
	  public static final String RESOURCE_ADAPTER_EP_ICON				= "icon";
	  public static final String RESOURCE_ADAPTER_EP_TOPOLOGYIMAGE 		= "topologyImage";
	  public static final String RESOURCE_ADAPTER_EP_ISPEC				= "interactionspeccontext";
	  public static final String RESOURCE_ADAPTER_EP_CSPEC				= "connectionspeccontext";
	  public static final String RESOURCE_ADAPTER_EP_MFC				= "mfccontext";//MFC
	  public static final String RESOURCE_ADAPTER_EP_CLASS				= "class";
	  public static final String RESOURCE_ADAPTER_EP_CONTEXTHELP		= "InfoPopContextHelp";
	  public static final String RESOURCE_ADAPTER_EP_CONTEXT			= "context";
	  public static final String RESOURCE_ADAPTER_EP_RA					= "ResourceAdapter";
	  public static final String RESOURCE_ADAPTER_EP_DAIMPORT			= "DAImportParamContextId";
	  public static final String RESOURCE_ADAPTER_EP_DAINIT 			= "DAInitializationContextId";
	  public static final String RESOURCE_ADAPTER_EP_DASEARCH			= "DASearchQueryContextId";
	  public static final String RESOURCE_ADAPTER_EP_CONFIGPARAM		= "ConfigParamContextId";
	  
	  /**
	   * Enables printing of diagnostic messages.
	   */
	  public static boolean isDebug_ = false;

	  /**
	   * Prints a diagnostic message when debugging is enabled.
	   * @param msg - message
	   */
	  public static void dump( String msg) {
		// Prints nothing while isDebug_ is false, its initial value.
		if (isDebug_) System.out.println ( msg);
	  }
	
	/**
	 * Prints a diagnostic message when debugging is enabled.
	 */
    public static void debug(Object msg) {
		// Takes any Object; println prints its string form, or "null" for a null argument.
		if (isDebug_) System.out.println ( msg);
	}
    
    /**
     * Name string for migration.
     */
    public static final String MIGRATION = "Migration";
}
