/* Stand-in for the host IDE's J2C adapter framework (implementation side): builds the property groups
 * the agents and writers offer (with the property-group stand-in's spi classes) and reads them back. */
package com.ibm.adapter.framework.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

public class Props {

	public static BasePropertyGroup group(String name, String displayName, String description) throws ImportException {
		try {
			return new BasePropertyGroup(name, displayName, description);
		} catch (CoreException e) {
			throw wrap(e);
		}
	}

	/**
	 * Adds a property of the given Java type (java.lang.String, java.lang.Integer, java.lang.Boolean...;
	 * unknown types are held as strings) with its default value written as text.
	 */
	public static BaseSingleValuedProperty add(BasePropertyGroup group, String name, String displayName, String description,
		String javaType, String defaultValue, boolean required) throws ImportException {
		Class type = typeOf(javaType);
		try {
			BaseSingleValuedProperty p = new BaseSingleValuedProperty(name, displayName, description, type, group);
			if (group.getProperty(name) == null)
				group.addProperty(p);
			if (defaultValue != null && defaultValue.length() > 0) {
				try {
					p.setValueAsString(defaultValue);
					p.setDefaultValue(p.getValue());
				} catch (CoreException e) {
					// a default the type cannot hold: leave the property empty
				}
			}
			p.setRequired(required);
			String lower = name.toLowerCase();
			p.setSensitive(lower.indexOf("password") >= 0); //$NON-NLS-1$
			return p;
		} catch (CoreException e) {
			throw wrap(e);
		}
	}

	/** The class of a config-property-type; unknown types are held as strings. */
	public static Class typeOf(String javaType) {
		if (javaType != null) {
			switch (javaType.trim()) {
			case "java.lang.Integer": case "int": return Integer.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Boolean": case "boolean": return Boolean.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Long": case "long": return Long.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Short": case "short": return Short.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Double": case "double": return Double.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Float": case "float": return Float.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Character": case "char": return Character.class; //$NON-NLS-1$ //$NON-NLS-2$
			case "java.lang.Byte": case "byte": return Byte.class; //$NON-NLS-1$ //$NON-NLS-2$
			default: break;
			}
		}
		return String.class;
	}

	/** Adds a file property offering the given extensions (without dot). */
	public static FileProperty addFile(BasePropertyGroup group, String name, String displayName, String description,
		String[] extensions) throws ImportException {
		try {
			FileProperty p = addRequired(group, new FileProperty(name, displayName, description, group));
			p.setFileExtensions(extensions);
			return p;
		} catch (CoreException e) {
			throw wrap(e);
		}
	}

	public static JavaProjectProperty addProject(BasePropertyGroup group, String name, String displayName, String description) throws ImportException {
		try {
			return addRequired(group, new JavaProjectProperty(name, displayName, description, group));
		} catch (CoreException e) {
			throw wrap(e);
		}
	}

	public static JavaPackageProperty addPackage(BasePropertyGroup group, String name, String displayName, String description) throws ImportException {
		try {
			return addRequired(group, new JavaPackageProperty(name, displayName, description, group));
		} catch (CoreException e) {
			throw wrap(e);
		}
	}

	public static JavaClassNameProperty addClassName(BasePropertyGroup group, String name, String displayName, String description,
		String defaultName) throws ImportException {
		try {
			JavaClassNameProperty p = addRequired(group, new JavaClassNameProperty(name, displayName, description, group));
			if (defaultName != null)
				p.setDefaultValue(defaultName);
			return p;
		} catch (CoreException e) {
			throw wrap(e);
		}
	}

	/** Adds the property to the group unless the group has one of that name already, and makes it required. */
	private static <P extends BaseSingleValuedProperty> P addRequired(BasePropertyGroup group, P p) throws CoreException {
		if (group.getProperty(p.getName()) == null)
			group.addProperty(p);
		p.setRequired(true);
		return p;
	}

	/** The value of a single-valued property (its default while none is set), or null. */
	public static Object value(IPropertyDescriptor p) {
		if (!(p instanceof ISingleValuedProperty))
			return null;
		ISingleValuedProperty s = (ISingleValuedProperty) p;
		Object v = s.getValue();
		if (v == null && s.getPropertyType() != null)
			v = s.getPropertyType().getDefaultValue();
		return v;
	}

	/** The value of the named property of the group as text (a project or package by its name), or null. */
	public static String string(IPropertyGroup group, String name) {
		if (group == null)
			return null;
		return text(group.getProperty(name));
	}

	/**
	 * The value of a property as text: as the property writes it (Java projects and packages by their
	 * names), else its default value; "" as null.
	 */
	public static String text(IPropertyDescriptor p) {
		if (!(p instanceof ISingleValuedProperty))
			return null;
		Object v = ((ISingleValuedProperty) p).getValueAsString();
		if (v == null)
			v = value(p);
		if (v instanceof IJavaProject)
			v = ((IJavaProject) v).getElementName();
		else if (v instanceof IJavaElement)
			v = ((IJavaElement) v).getElementName();
		else if (v instanceof IProject)
			v = ((IProject) v).getName();
		else if (v instanceof com.ibm.env.uri.URI)
			v = ((com.ibm.env.uri.URI) v).asString();
		if (v == null)
			return null;
		String s = String.valueOf(v).trim();
		return s.length() > 0 ? s : null;
	}

	private static ImportException wrap(CoreException e) {
		return new ImportException(e.getStatus().getMessage(), e);
	}
}
