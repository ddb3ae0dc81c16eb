/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): a group of properties. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.IVetoableChangeListener;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A group of properties kept in the order they were added. The group listens to its properties: it may
 * veto their new values (vetoableChange) and passes their changes on to its own listeners (propertyChange);
 * subclasses override either to react. Cloning a group clones its properties, which then belong to the copy.
 */
public class BasePropertyGroup extends BaseProperty implements IPropertyGroup, IPropertyChangeListener, IVetoableChangeListener {

	private List<IPropertyDescriptor> properties_ = new ArrayList<>();

	public BasePropertyGroup(String name, String displayName, String description) throws CoreException {
		super(name, displayName, description);
	}

	public IPropertyDescriptor[] getProperties() {
		return properties_.toArray(new IPropertyDescriptor[properties_.size()]);
	}

	public IPropertyDescriptor getProperty(String name) {
		for (IPropertyDescriptor property : properties_)
			if (property.getName().equals(name))
				return property;
		return null;
	}

	/**
	 * Adds a property at the end of the group and listens to it. Adding the same property again does nothing;
	 * another property with the same name is refused.
	 */
	public void addProperty(IPropertyDescriptor property) throws CoreException {
		if (property == null)
			throw error("No property to add to the group " + getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$
		if (properties_.contains(property))
			return;
		if (getProperty(property.getName()) != null)
			throw error("The group " + getName() + " already has a property named " + property.getName() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		properties_.add(property);
		if (property instanceof BaseProperty)
			((BaseProperty) property).setParentGroup(this);
		property.addPropertyChangeListener(this);
		property.addVetoablePropertyChangeListener(this);
	}

	/** Passes a change of one of the group's properties on to the group's listeners. */
	public void propertyChange(PropertyChangeEvent event) {
		propertyChanges.firePropertyChange(event);
	}

	/** Asks the group's own veto listeners about a new value of one of its properties; subclasses check values here. */
	public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
		propertyChanges.fireVetoableChange(event);
	}

	/** A copy of the group holding copies of the properties, which the copy listens to. */
	public Object clone() throws CloneNotSupportedException {
		BasePropertyGroup copy = (BasePropertyGroup) super.clone();
		copy.properties_ = new ArrayList<>();
		for (IPropertyDescriptor property : properties_) {
			IPropertyDescriptor propertyCopy = (IPropertyDescriptor) property.clone();
			copy.properties_.add(propertyCopy);
			if (propertyCopy instanceof BaseProperty)
				((BaseProperty) propertyCopy).setParentGroup(copy);
			propertyCopy.addPropertyChangeListener(copy);
			propertyCopy.addVetoablePropertyChangeListener(copy);
		}
		return copy;
	}
}
