/* Stand-in for the host IDE's common property kinds (com.ibm.propertygroup.common.properties): a Java project of the workspace. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * A property whose value is an open Java project of the workspace (an IJavaProject); as text, the project name.
 */
public class JavaProjectProperty extends BaseSingleValuedProperty implements ICustomProperty {

	public JavaProjectProperty(String name, String displayName, String description, BasePropertyGroup parentGroup) throws CoreException {
		super(name, displayName, description, IJavaProject.class, parentGroup);
	}

	public int getCustomPropertyFlag() {
		return CustomPropertyHelper.JAVA_PROJECT_PROPERTY;
	}

	/** Takes an IJavaProject, an IProject or a project name; refuses projects that are missing, closed or not Java projects. */
	public void setValue(Object newValue) throws CoreException {
		if (newValue instanceof String)
			newValue = toProject((String) newValue);
		if (newValue instanceof IProject)
			newValue = JavaCore.create((IProject) newValue);
		if (newValue instanceof IJavaProject)
			check(((IJavaProject) newValue).getProject());
		super.setValue(newValue);
	}

	public String getValueAsString() {
		IJavaProject project = (IJavaProject) getValue();
		return project == null ? null : project.getElementName();
	}

	public void setValueAsString(String value) throws CoreException {
		setValue((Object) value);
	}

	private static IProject toProject(String name) throws CoreException {
		if (name == null || name.trim().length() == 0)
			return null;
		name = name.trim();
		if (name.startsWith("/")) //$NON-NLS-1$
			name = name.substring(1);
		IStatus status = ResourcesPlugin.getWorkspace().validateName(name, IResource.PROJECT);
		if (!status.isOK())
			throw new CoreException(status);
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	private static void check(IProject project) throws CoreException {
		String problem = null;
		if (!project.exists())
			problem = "The project '" + project.getName() + "' does not exist in the workspace."; //$NON-NLS-1$ //$NON-NLS-2$
		else if (!project.isOpen())
			problem = "The project '" + project.getName() + "' is closed."; //$NON-NLS-1$ //$NON-NLS-2$
		else if (!project.hasNature(JavaCore.NATURE_ID))
			problem = "The project '" + project.getName() + "' is not a Java project."; //$NON-NLS-1$ //$NON-NLS-2$
		if (problem != null)
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, problem));
	}
}
