/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): the listener lists of one property. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IVetoableChangeListener;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the change and veto listeners of a property and tells them about changes.
 */
public class PropertyChangeSupport {

	private final Object source_;
	private final List<IPropertyChangeListener> listeners_ = new ArrayList<>();
	private final List<IVetoableChangeListener> vetoableListeners_ = new ArrayList<>();

	public PropertyChangeSupport(Object source) {
		source_ = source;
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		if (listener != null && !listeners_.contains(listener))
			listeners_.add(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		listeners_.remove(listener);
	}

	public void addVetoableChangeListener(IVetoableChangeListener listener) {
		if (listener != null && !vetoableListeners_.contains(listener))
			vetoableListeners_.add(listener);
	}

	public void removeVetoableChangeListener(IVetoableChangeListener listener) {
		vetoableListeners_.remove(listener);
	}

	/** Tells every change listener; a listener may remove itself meanwhile. */
	public void firePropertyChange(PropertyChangeEvent event) {
		for (IPropertyChangeListener listener : new ArrayList<>(listeners_))
			listener.propertyChange(event);
	}

	public void firePropertyChange(Object oldValue, Object newValue, int changeType) {
		firePropertyChange(new PropertyChangeEvent(source_, oldValue, newValue, changeType));
	}

	/** Asks every veto listener; the first refusal stops the change. */
	public void fireVetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
		for (IVetoableChangeListener listener : new ArrayList<>(vetoableListeners_))
			listener.vetoableChange(event);
	}

	public void fireTreePropertySelected() {
		firePropertyChange(Boolean.FALSE, Boolean.TRUE, PropertyChangeEvent.TREE_NODE_SELECTED);
	}

	public void fireTreePropertyDeselected() {
		firePropertyChange(Boolean.TRUE, Boolean.FALSE, PropertyChangeEvent.TREE_NODE_DESELECTED);
	}
}
