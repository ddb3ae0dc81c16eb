package com.ibm.j2c.ui.model;

import com.ibm.etools.jca.Connector;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Wraps a Connector together with icon paths, a location and per-spec context help. Name, version,
 * vendor and description read and write straight through to the Connector, so those calls fail if
 * the connector is null.
 */
public class ResourceAdapterElement {
	
	private Connector Connector_;
	private String IconPath_;
	private String TopologyIconPath_;
	/**
	 * Stays null until the first addConnection, so getConnections returns null rather than an
	 * empty Vector when nothing was added.
	 */
	private Vector Connections_ = null;
	private String RALocation_;
	
	/* spec class name => context help */
	private Hashtable AllSpecsContextHelp_;
	
	
	public ResourceAdapterElement(Connector connector, String iconPath, String tIconPath, String loc, Hashtable allspecshelp){
		Connector_ = connector;
		IconPath_ = iconPath;
		TopologyIconPath_ = tIconPath;
		RALocation_ = loc;
		AllSpecsContextHelp_ = allspecshelp;
	}
		
	
	/**
	 * @return Returns the Connector Object Representation.
	 */
	public Connector getConnector() {
		return Connector_;
	}	
	/**
	 * @param newValue The new Connector Object Representation.
	 */
	public void setConnector(Connector newValue) {
		Connector_ = newValue;
	}
	/**
	 * @return Returns the connectors name.
	 */
	public String getName() {
		return Connector_.getDisplayName();
	}
	/**
	 * @param newName the new Name.
	 */
	public void setName(String newName) {
		Connector_.setDisplayName(newName);
	}
	/**
	 * @return Returns the connectors version.
	 */
	public String getVersion() {
		return Connector_.getVersion();
	}
	
	/**
	 * @param newValue Sets the Version.
	 */
	public void setVersion(String newValue) {
		Connector_.setVersion(newValue);
	}
	
	/**
	 * @return Returns the connectors vendor.
	 */
	public String getVendor() {
		return Connector_.getVendorName();
	}
	
	/**
	 * @param newValue Sets the Vendor.
	 */
	public void setVendor(String newValue) {
		Connector_.setVendorName(newValue);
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
	 * @return Returns the Topology Icon Path.
	 */
	public String getTopologyIconPath() {
		return TopologyIconPath_;
	}	
	/**
	 * @param newValue Sets the Topology Icon Path.
	 */
	public void setTopologyIconPath(String newValue) {
		TopologyIconPath_ = newValue;
	}
	
	/**
	 * @return Returns the connectors description.
	 */
	public String getDescription() {
		return Connector_.getDescription();
	}
	
	/**
	 * @param newValue Sets the description.
	 */
	public void setDescription(String newValue) {
		Connector_.setDescription(newValue);
	}
	
	/**
	 * @return Returns the list of connections.
	 */
	public Vector getConnections() {
		return Connections_;
	}
	
	/**
	 * Adds a new connection.
	 * @param con The new connection to add.
	 */
	public void addConnection(RAConnectionElement con) {
		if (Connections_ == null)
			Connections_ = new Vector(5);
		
		Connections_.add(con);
	}
	/**
	 * @return Returns the RA Location.
	 */
	public String getRALocation() {
		return RALocation_;
	}	
	/**
	 * @param newValue Sets the RA Location.
	 */
	public void setRALocation(String newValue) {
		RALocation_ = newValue;
	}
	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		String version = Connector_.getVersion();
		String vendor = Connector_.getVendorName();
		// The display name is used alone when version or vendor is null or empty; otherwise e.g.
		// "MyRA (Acme : 1.5)".
		if (version == null || vendor == null || version.length() <= 0 || vendor.length() <= 0)
			return Connector_.getDisplayName();
		
		return Connector_.getDisplayName() + " (" + vendor + " : " + version + ")";
	}
	
	/**
	 * @return Returns the hashtable full of spec class => context help entries.
	 */
	public Hashtable getAllContextHelp() {
		return AllSpecsContextHelp_;
	}
	
	/**
	 * @param specclass The specific spec to retrieve the context help.
	 * @return Returns the context help.
	 */
	public String getContextHelp(String specclass) {
		// A missing table, or a null or empty spec class, gives null without a lookup.
		if (AllSpecsContextHelp_ == null || specclass == null || specclass.length() <= 0)
			return null;
		
		return (String) AllSpecsContextHelp_.get(specclass);
	}
}
