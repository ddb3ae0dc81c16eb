/* Stand-in for the host IDE's common property kinds (com.ibm.propertygroup.common.properties): a Java package of a Java project. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import java.util.Objects;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * A property naming a Java package. Its value is the package (an IPackageFragment, which need not exist yet)
 * in the first source folder of the property's Java project: the one given by setJavaProject, else the value
 * of the Java project property of the same group. While no project is known only the name is kept (and a
 * package given as value). As text, the package name.
 */
public class JavaPackageProperty extends BaseSingleValuedProperty implements ICustomProperty {

	private IJavaProject javaProject_;
	private String packageName_;
	private IPackageFragment given_;

	public JavaPackageProperty(String name, String displayName, String description, BasePropertyGroup parentGroup) throws CoreException {
		super(name, displayName, description, IPackageFragment.class, parentGroup);
	}

	public int getCustomPropertyFlag() {
		return CustomPropertyHelper.JAVA_PACKAGE_NAME_PROPERTY;
	}

	/** The project the package belongs to; the package name is looked up again in it. */
	public void setJavaProject(IJavaProject javaProject) throws CoreException {
		javaProject_ = javaProject;
		if (packageName_ != null)
			setValue(packageName_);
	}

	/** The project of the package: the one set, else the value of the group's Java project property, else null. */
	public IJavaProject getJavaProject() {
		if (javaProject_ != null || getParentGroup() == null)
			return javaProject_;
		IPropertyDescriptor[] properties = getParentGroup().getProperties();
		for (int i = 0; i < properties.length; i++)
			if (properties[i] instanceof JavaProjectProperty && ((JavaProjectProperty) properties[i]).getValue() != null)
				return (IJavaProject) ((JavaProjectProperty) properties[i]).getValue();
		return null;
	}

	public Object getValue() {
		if (packageName_ == null)
			return null;
		IPackageFragment fragment = fragment(packageName_, getJavaProject());
		return fragment != null ? fragment : given_;
	}

	/** Takes an IPackageFragment or a package name; an invalid name is refused, a discouraged one is taken with a warning. */
	public void setValue(Object newValue) throws CoreException {
		String name = newValue instanceof IPackageFragment ? ((IPackageFragment) newValue).getElementName()
				: newValue == null ? null : newValue.toString().trim();
		if (name != null && name.length() == 0)
			name = null;
		IStatus status = name == null ? null : JavaConventions.validatePackageName(name, JavaCore.VERSION_17, JavaCore.VERSION_17);
		if (status != null && status.getSeverity() == IStatus.ERROR)
			throw new CoreException(status);
		IPackageFragment given = newValue instanceof IPackageFragment ? (IPackageFragment) newValue : null;
		IPackageFragment fragment = name == null ? null : fragment(name, getJavaProject());
		Object baseOld = super.getValue();
		Object baseNew = fragment != null ? fragment : given;
		String oldName = packageName_;
		IPackageFragment oldGiven = given_;
		packageName_ = name;
		given_ = given;
		try {
			super.setValue(baseNew);
		} catch (CoreException e) {
			packageName_ = oldName;
			given_ = oldGiven;
			throw e;
		}
		if (Objects.equals(baseOld, baseNew) && !Objects.equals(oldName, name))
			propertyChanges.firePropertyChange(oldName, name, PropertyChangeEvent.PROPERTY_VALUE_CHANGE);
		if (status != null && status.getSeverity() == IStatus.WARNING)
			throw new CoreException(status);
	}

	public String getValueAsString() {
		return packageName_;
	}

	public void setValueAsString(String value) throws CoreException {
		setValue((Object) value);
	}

	private static IPackageFragment fragment(String name, IJavaProject project) {
		if (project == null || !project.exists())
			return null;
		try {
			IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
			for (int i = 0; i < roots.length; i++)
				if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE)
					return roots[i].getPackageFragment(name);
		} catch (JavaModelException e) {
			// no source folder to look in
		}
		return null;
	}
}
