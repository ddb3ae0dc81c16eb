/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): a property holding one value. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import java.util.Objects;

import org.eclipse.core.runtime.CoreException;

/**
 * A property with one value of a given type. A new value is checked against the type and the valid values,
 * then offered to the veto listeners, then set, and the change listeners are told.
 */
public class BaseSingleValuedProperty extends BaseProperty implements ISingleValuedProperty {

	private PropertyType propertyType_;
	private Object value_;

	/**
	 * @param parentGroup the group the property is added to, or null
	 */
	public BaseSingleValuedProperty(String name, String displayName, String description, Class type, BasePropertyGroup parentGroup) throws CoreException {
		super(name, displayName, description);
		propertyType_ = new PropertyType(type);
		if (parentGroup != null)
			parentGroup.addProperty(this);
	}

	public IPropertyType getPropertyType() {
		return propertyType_;
	}

	public Object getValue() {
		return value_;
	}

	public void setValue(Object newValue) throws CoreException {
		if (newValue instanceof String && !propertyType_.getType().isInstance(newValue))
			newValue = propertyType_.fromString((String) newValue);
		String problem = propertyType_.check(newValue);
		if (problem != null)
			throw error(problem);
		Object old = value_;
		PropertyChangeEvent event = new PropertyChangeEvent(this, old, newValue, PropertyChangeEvent.PROPERTY_VALUE_CHANGE);
		try {
			propertyChanges.fireVetoableChange(event);
		} catch (PropertyVetoException e) {
			throw error(e.getMessage());
		}
		value_ = newValue;
		if (!Objects.equals(old, newValue))
			propertyChanges.firePropertyChange(event);
	}

	public String getValueAsString() {
		return value_ == null ? null : String.valueOf(value_);
	}

	public void setValueAsString(String value) throws CoreException {
		setValue(propertyType_.fromString(value));
	}

	/** The value used while none is set. */
	public void setDefaultValue(Object defaultValue) {
		propertyType_.setDefaultValue(defaultValue);
	}

	/** Marks the default value as worked out from other input. */
	public void setDefaultValueDerived(boolean derived) {
		propertyType_.setDefaultValueDerived(derived);
	}

	/** Restricts the value to these choices (shown as a drop-down list); null lifts the restriction. */
	public void setValidValues(Object[] validValues) {
		propertyType_.setValidValues(validValues);
	}

	public Object clone() throws CloneNotSupportedException {
		BaseSingleValuedProperty copy = (BaseSingleValuedProperty) super.clone();
		copy.propertyType_ = propertyType_.copy();
		return copy;
	}
}
