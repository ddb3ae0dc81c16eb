/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the event of a changed widget. */
package com.ibm.propertygroup.ui.listener;

import java.util.EventObject;

/**
 * A widget of a generated form changed; the source is the PropertyUIWidget.
 */
public class PropertyUIChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public PropertyUIChangeEvent(Object source) {
		super(source);
	}
}
