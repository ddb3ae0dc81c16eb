/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): the <connector> root
 * element: names, vendor, EIS type, versions, license and the resource adapter. Read from ra.xml by
 * com.ibm.etools.j2ee.commonarchivecore.RARFile. */
package com.ibm.etools.jca;

import org.w3c.dom.Element;

public class Connector {

	private String displayName;
	private String description;
	private String vendorName;
	private String eisType;
	private String version;
	private String specVersion;
	private String smallIcon;
	private String largeIcon;
	private License license;
	private ResourceAdapter resourceAdapter;
	private Element toolsExtension;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String newValue) {
		displayName = newValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newValue) {
		description = newValue;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String newValue) {
		vendorName = newValue;
	}

	public String getEisType() {
		return eisType;
	}

	public void setEisType(String newValue) {
		eisType = newValue;
	}

	/** The adapter's own version (resourceadapter-version). */
	public String getVersion() {
		return version;
	}

	public void setVersion(String newValue) {
		version = newValue;
	}

	/** The JCA version of the descriptor (the connector element's version, or spec-version of 1.0). */
	public String getSpecVersion() {
		return specVersion;
	}

	public void setSpecVersion(String newValue) {
		specVersion = newValue;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String newValue) {
		smallIcon = newValue;
	}

	public String getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(String newValue) {
		largeIcon = newValue;
	}

	public License getLicense() {
		return license;
	}

	public void setLicense(License newValue) {
		license = newValue;
	}

	public ResourceAdapter getResourceAdapter() {
		return resourceAdapter;
	}

	public void setResourceAdapter(ResourceAdapter newValue) {
		resourceAdapter = newValue;
	}

	/**
	 * The J2C tools' vendor extension of the descriptor (element j2c-tools of namespace
	 * {@link #TOOLS_NAMESPACE}): interaction and connection spec classes, discovery agent. Null if none.
	 */
	public Element getToolsExtension() {
		return toolsExtension;
	}

	public void setToolsExtension(Element newValue) {
		toolsExtension = newValue;
	}

	/** Namespace of the J2C tools' vendor extension in ra.xml. */
	public static final String TOOLS_NAMESPACE = "urn:com.ibm.j2c.tools"; //$NON-NLS-1$

	public String toString() {
		return displayName + " (" + vendorName + " : " + version + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
