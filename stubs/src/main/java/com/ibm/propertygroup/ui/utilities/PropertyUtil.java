/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): reads values of any kind of property. */
package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.ISingleValuedProperty;

/**
 * Static helpers reading the value of a property whatever its kind.
 */
public class PropertyUtil {

	protected PropertyUtil() {
	}

	/** The value of a single-valued property, the values (Object[]) of a multi-valued one, else null. */
	public static Object getValue(IPropertyDescriptor property) {
		if (property instanceof ISingleValuedProperty)
			return ((ISingleValuedProperty) property).getValue();
		if (property instanceof IMultiValuedProperty) {
			Object[] values = ((IMultiValuedProperty) property).getValues();
			return values.length == 0 ? null : values;
		}
		return null;
	}

	/** The value as text (values of a multi-valued property separated by ", "), null while unset. */
	public static String getValueAsString(IPropertyDescriptor property) {
		if (property instanceof ISingleValuedProperty)
			return ((ISingleValuedProperty) property).getValueAsString();
		if (property instanceof IMultiValuedProperty) {
			Object[] values = ((IMultiValuedProperty) property).getValues();
			if (values.length == 0)
				return null;
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < values.length; i++)
				text.append(i == 0 ? "" : ", ").append(values[i]); //$NON-NLS-1$ //$NON-NLS-2$
			return text.toString();
		}
		return null;
	}

	/** Whether the property is shown only among the advanced properties. */
	public static boolean isExpert(IPropertyDescriptor property) {
		return property != null && property.isExpert();
	}
}
