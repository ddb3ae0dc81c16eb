/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): listener of the form'"'"'s widgets. */
package com.ibm.propertygroup.ui.listener;

/**
 * Told when the user changed a widget of a generated form (or its property changed); the source is the widget.
 */
public interface IPropertyUIChangeListener {

	void propertyUIChange(PropertyUIChangeEvent event);
}
