/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): listener of the form'"'"'s validation. */
package com.ibm.propertygroup.ui.listener;

/**
 * Told when a widget of a generated form reports a problem (an error, a warning or an information).
 */
public interface IPropertyUIStatusChangedListener {

	void propertyUIStatusChanged(PropertyUIStatusChangedEvent event);
}
