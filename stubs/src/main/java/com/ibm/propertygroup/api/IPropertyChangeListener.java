/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): listener of property changes. */
package com.ibm.propertygroup.api;

/**
 * Told after a property changed (value, enablement, tree selection, tree structure).
 */
public interface IPropertyChangeListener {

	void propertyChange(PropertyChangeEvent event);
}
