/* Stand-in for the host IDE's environment framework (com.ibm.env.context): the resource rules of one run
 * of commands, not kept in the preferences. */
package com.ibm.env.context;

/**
 * Resource rules for one run of commands. A transient context has the defaults of the host IDE's
 * preferences: existing files may be overwritten and missing folders created.
 */
public class TransientResourceContext {

	public boolean isOverwriteFilesEnabled() {
		return true;
	}

	public boolean isCreateFoldersEnabled() {
		return true;
	}
}
