/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): a node of a tree property. */
package com.ibm.propertygroup.api;

/**
 * A node of a tree property: it has children, can be selected, and carries configuration properties.
 * The configuration parameters set on a node are a template; createConfigurationProperties gives a group
 * to fill in, and applyConfigurationProperties makes a filled-in group the node's active one.
 */
public interface INodeProperty extends IPropertyDescriptor {

	INodeProperty[] getChildren();

	void addChild(INodeProperty child);

	boolean isSelected();

	void setSelected(boolean selected);

	void setConfigurationParameters(IPropertyGroup parameters);

	IPropertyGroup createConfigurationProperties();

	void applyConfigurationProperties(IPropertyGroup properties);

	IPropertyGroup getActiveConfigurationProperties();
}
