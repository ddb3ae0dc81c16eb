/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): the event of a property change. */
package com.ibm.propertygroup.api;

import java.util.EventObject;

/**
 * A change of a property; the source is the property that changed.
 */
public class PropertyChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** The value changed. */
	public static final int PROPERTY_VALUE_CHANGE = 0;
	/** The property was enabled or disabled (values are Booleans). */
	public static final int PROPERTY_ENABLEMENT_CHANGE = 1;
	/** A tree node was selected. */
	public static final int TREE_NODE_SELECTED = 2;
	/** A tree node was deselected. */
	public static final int TREE_NODE_DESELECTED = 3;
	/** A tree node got a child, or its configuration properties were replaced. */
	public static final int TREE_STRUCTURE_CHANGE = 4;

	private final Object oldValue_;
	private final Object newValue_;
	private final int type_;

	public PropertyChangeEvent(Object source, Object oldValue, Object newValue, int changeType) {
		super(source);
		oldValue_ = oldValue;
		newValue_ = newValue;
		type_ = changeType;
	}

	public Object getOldValue() {
		return oldValue_;
	}

	public Object getNewValue() {
		return newValue_;
	}

	/** One of the constants of this class. */
	public int getPropertyChangeType() {
		return type_;
	}
}
