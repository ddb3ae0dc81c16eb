package com.ibm.j2c.ui.jobs.rardeploy.v6;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;

/**
 * Messages of the RAR deployment jobs for WebSphere v6, kept in the plug-in's plugin.properties.
 */
public class RardeployV6Plugin {

	/**
	 * @param key the message key
	 * @return the message of the key
	 */
	public static String getMessage(String key) {
		return J2CUIPlugin.getMessage(key);
	}
}
