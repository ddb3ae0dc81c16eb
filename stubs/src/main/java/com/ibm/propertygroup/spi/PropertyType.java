/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): the value type of a property. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyType;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.eclipse.core.runtime.CoreException;

/**
 * Type, default value and valid values of a property; converts text to values of the type.
 */
class PropertyType implements IPropertyType, Cloneable {

	private final Class type_;
	private Object defaultValue_;
	private boolean defaultValueDerived_;
	private Object[] validValues_;

	PropertyType(Class type) {
		type_ = type == null ? Object.class : type;
	}

	public Class getType() {
		return type_;
	}

	public Object getDefaultValue() {
		return defaultValue_;
	}

	void setDefaultValue(Object value) {
		defaultValue_ = value;
	}

	/** Marks the default value as worked out from other input rather than fixed. */
	void setDefaultValueDerived(boolean derived) {
		defaultValueDerived_ = derived;
	}

	public Object[] getValidValues() {
		return validValues_ == null ? null : validValues_.clone();
	}

	void setValidValues(Object[] values) {
		validValues_ = values == null ? null : values.clone();
	}

	/** Null, or an error message when the value does not fit this type. */
	String check(Object value) {
		if (value == null)
			return null;
		if (!type_.isInstance(value))
			return "The value '" + value + "' is not of type " + type_.getName() + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (validValues_ != null) {
			for (int i = 0; i < validValues_.length; i++)
				if (value.equals(validValues_[i]))
					return null;
			return "The value '" + value + "' is not one of the valid values."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	/** The value of this type written as the text; null for an empty text. */
	Object fromString(String text) throws CoreException {
		if (text == null || text.length() == 0)
			return null;
		if (validValues_ != null) {
			for (int i = 0; i < validValues_.length; i++)
				if (validValues_[i] != null && text.equals(String.valueOf(validValues_[i])))
					return validValues_[i];
		}
		if (type_ == String.class || type_ == Object.class || type_ == CharSequence.class)
			return text;
		try {
			if (type_ == Boolean.class) {
				if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) //$NON-NLS-1$ //$NON-NLS-2$
					return Boolean.valueOf(text);
				throw new IllegalArgumentException(text);
			}
			if (type_ == Character.class) {
				if (text.length() != 1)
					throw new IllegalArgumentException(text);
				return Character.valueOf(text.charAt(0));
			}
			if (type_ == BigDecimal.class)
				return new BigDecimal(text.trim());
			if (type_ == BigInteger.class)
				return new BigInteger(text.trim());
			Method valueOf = type_.getMethod("valueOf", String.class); //$NON-NLS-1$
			if (Modifier.isStatic(valueOf.getModifiers()) && type_.isAssignableFrom(valueOf.getReturnType()))
				return valueOf.invoke(null, Number.class.isAssignableFrom(type_) ? text.trim() : text);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw BaseProperty.error("'" + text + "' is not a valid " + simpleTypeName() + " value."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		throw BaseProperty.error("A " + simpleTypeName() + " value cannot be written as text."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String simpleTypeName() {
		return type_.getSimpleName();
	}

	PropertyType copy() {
		try {
			return (PropertyType) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
