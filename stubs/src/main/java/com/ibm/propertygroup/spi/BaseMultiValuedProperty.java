/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): a property holding a list of values. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IPropertyType;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding several values of one type; each new list is offered to the veto listeners first.
 */
public class BaseMultiValuedProperty extends BaseProperty implements IMultiValuedProperty {

	private PropertyType propertyType_;
	private List<Object> values_ = new ArrayList<>();

	public BaseMultiValuedProperty(String name, String displayName, String description, Class type, BasePropertyGroup parentGroup) throws CoreException {
		super(name, displayName, description);
		propertyType_ = new PropertyType(type);
		if (parentGroup != null)
			parentGroup.addProperty(this);
	}

	public IPropertyType getPropertyType() {
		return propertyType_;
	}

	public Object[] getValues() {
		return values_.toArray();
	}

	public void addValue(Object value) throws CoreException {
		List<Object> next = new ArrayList<>(values_);
		next.add(checked(value));
		change(next);
	}

	/** Replaces all values; texts are turned into values of the property's type. */
	public void setValues(Object[] values) throws CoreException {
		List<Object> next = new ArrayList<>();
		for (int i = 0; values != null && i < values.length; i++)
			if (values[i] != null)
				next.add(checked(values[i]));
		change(next);
	}

	private Object checked(Object value) throws CoreException {
		if (value instanceof String && !propertyType_.getType().isInstance(value))
			value = propertyType_.fromString((String) value);
		String problem = propertyType_.check(value);
		if (problem != null)
			throw error(problem);
		return value;
	}

	private void change(List<Object> next) throws CoreException {
		PropertyChangeEvent event = new PropertyChangeEvent(this, values_.toArray(), next.toArray(), PropertyChangeEvent.PROPERTY_VALUE_CHANGE);
		try {
			propertyChanges.fireVetoableChange(event);
		} catch (PropertyVetoException e) {
			throw error(e.getMessage());
		}
		boolean changed = !values_.equals(next);
		values_ = next;
		if (changed)
			propertyChanges.firePropertyChange(event);
	}

	public Object clone() throws CloneNotSupportedException {
		BaseMultiValuedProperty copy = (BaseMultiValuedProperty) super.clone();
		copy.propertyType_ = propertyType_.copy();
		copy.values_ = new ArrayList<>(values_);
		return copy;
	}
}
