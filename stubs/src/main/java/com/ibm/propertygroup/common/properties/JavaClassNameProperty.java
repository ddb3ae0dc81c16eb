/* Stand-in for the host IDE's common property kinds (com.ibm.propertygroup.common.properties): the simple name of a Java class. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;

/**
 * A property holding the simple name of a Java class (a String). An invalid name is refused; a discouraged one
 * (e.g. starting with a lower case letter) is taken with a warning.
 */
public class JavaClassNameProperty extends BaseSingleValuedProperty implements ICustomProperty {

	public JavaClassNameProperty(String name, String displayName, String description, BasePropertyGroup parentGroup) throws CoreException {
		super(name, displayName, description, String.class, parentGroup);
	}

	public int getCustomPropertyFlag() {
		return CustomPropertyHelper.JAVA_CLASS_NAME_PROPERTY;
	}

	public void setValue(Object newValue) throws CoreException {
		if (!(newValue instanceof String) || ((String) newValue).length() == 0) {
			super.setValue(newValue);
			return;
		}
		String name = ((String) newValue).trim();
		IStatus status = name.indexOf('.') >= 0
				? new Status(IStatus.ERROR, PLUGIN_ID, "'" + name + "' is not a simple class name: leave the package out.") //$NON-NLS-1$ //$NON-NLS-2$
				: JavaConventions.validateJavaTypeName(name, JavaCore.VERSION_17, JavaCore.VERSION_17, JavaCore.DISABLED);
		if (status.getSeverity() == IStatus.ERROR)
			throw new CoreException(status);
		super.setValue(name);
		if (status.getSeverity() == IStatus.WARNING)
			throw new CoreException(status);
	}
}
