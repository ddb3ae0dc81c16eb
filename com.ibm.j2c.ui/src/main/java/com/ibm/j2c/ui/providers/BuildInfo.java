package com.ibm.j2c.ui.providers;

public class BuildInfo {
		
      /**
       * License notice joined from string literals into one compile-time constant.
       */
      public static final String copyright = 
            "Licensed Materials -- Property of Sample Vendor\n" +
            "(c) Copyright Sample Vendor, " +
            "2001,2005\n" +
            "US Government Users Restricted Rights - " +
            "Use, duplication or disclosure restricted by GSA ADP " +
            "Schedule Contract with Sample Vendor.";
      
}
