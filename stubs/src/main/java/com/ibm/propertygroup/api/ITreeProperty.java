/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): a property shown as a tree of nodes. */
package com.ibm.propertygroup.api;

/**
 * A property whose content is a tree of selectable nodes.
 */
public interface ITreeProperty extends IPropertyDescriptor {

	INodeProperty getRoot();
}
