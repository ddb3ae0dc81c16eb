/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): a refused property value. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.PropertyChangeEvent;

/**
 * Thrown by a vetoable change listener to refuse a new value; the message says why.
 */
public class PropertyVetoException extends Exception {

	private static final long serialVersionUID = 1L;

	private final transient PropertyChangeEvent event_;

	public PropertyVetoException(String message, PropertyChangeEvent event) {
		super(message);
		event_ = event;
	}

	public PropertyChangeEvent getPropertyChangeEvent() {
		return event_;
	}
}
