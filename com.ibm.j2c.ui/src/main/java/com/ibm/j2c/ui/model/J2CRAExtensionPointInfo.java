package com.ibm.j2c.ui.model;

import java.util.Hashtable;

/**
 * Display details of a resource adapter, plus context help strings keyed by spec class name.
 */
public class J2CRAExtensionPointInfo {

	/* general information */
	private String RADisplayName_;
	private String RAVendor_;
	private String RAVersion_;
	private String IconPath_;
	private String TopologyImagePath_;
	
	/* spec class name => context help */
	private Hashtable AllSpecsContextHelp_ = new Hashtable();

	/**
	 * @return Returns the Display Name.
	 */
	public String getDisplayName() {
		return RADisplayName_;
	}

	/**
	 * @param newValue Sets the Display Name.
	 */
	public void setDisplayName(String newValue) {
		RADisplayName_ = newValue;
	}

	/**
	 * @return Returns the Vendor.
	 */
	public String getVendor() {
		return RAVendor_;
	}

	/**
	 * @param newValue Sets the Vendor.
	 */
	public void setVendor(String newValue) {
		RAVendor_ = newValue;
	}

	/**
	 * @return Returns the Version.
	 */
	public String getVersion() {
		return RAVersion_;
	}

	/**
	 * @param newValue Sets the Version.
	 */
	public void setVersion(String newValue) {
		RAVersion_ = newValue;
	}

	/**
	 * @return Returns the Icon Path.
	 */
	public String getIconPath() {
		return IconPath_;
	}

	/**
	 * @param newValue Sets the Icon Path.
	 */
	public void setIconPath(String newValue) {
		IconPath_ = newValue;
	}

	/**
	 * @return Returns the Topology Imagepath.
	 */
	public String getTopologyImagePath() {
		return TopologyImagePath_;
	}

	/**
	 * @param newValue Sets the Topology Imagepath.
	 */
	public void setTopologyImagePath(String newValue) {
		TopologyImagePath_ = newValue;
	}

	/**
	 * @param className Specific spec class name to retrieve.
	 * @return A help string for the given specification.
	 */
	public String getContextHelp(String className) {
		// A null or empty class name gives null, the same result as an unknown name.
		if (className != null && className.length() > 0)
			return (String) AllSpecsContextHelp_.get(className);
		else
			return null;
	}

	/**
	 * @return Returns the collection of help context strings.
	 */
	public Hashtable getContextHelp() {
		// Returns the live table, so changes made through it affect later lookups.
		return AllSpecsContextHelp_;
	}

	/**
	 * Submits the context help for a given specification using the
	 * Spec classname.
	 *
	 * @param className The spec class name.
	 * @param contextHelp The context help for the spec.
	 */
	public void setContextHelp(String className, String contextHelp) {
		// Hashtable rejects null keys and values, and this guard keeps those out. Empty or null
		// input is silently ignored, so an entry cannot be cleared here. A repeated class name
		// replaces the earlier help text.
		if (className != null && className.length() > 0 && contextHelp != null && contextHelp.length() > 0) {
			if (AllSpecsContextHelp_ == null)
				AllSpecsContextHelp_ = new Hashtable();
			AllSpecsContextHelp_.put(className, contextHelp);
		}
	}
		
}
