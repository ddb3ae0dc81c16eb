/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the event of a validation problem. */
package com.ibm.propertygroup.ui.listener;

import java.util.EventObject;

import org.eclipse.core.runtime.IStatus;

/**
 * A widget of a generated form reports a status; the source is the PropertyUIWidget.
 */
public class PropertyUIStatusChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final transient IStatus status_;

	public PropertyUIStatusChangedEvent(Object source, IStatus status) {
		super(source);
		status_ = status;
	}

	public IStatus getStatus() {
		return status_;
	}
}
