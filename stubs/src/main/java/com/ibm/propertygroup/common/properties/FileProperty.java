/* Stand-in for the host IDE's common property kinds (com.ibm.propertygroup.common.properties): a file to read. */
package com.ibm.propertygroup.common.properties;

import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A property naming a file, with the file name extensions it accepts (without the dot, e.g. "cbl").
 * A value given as text is a path (or file: URI) of the file system or a workspace path and must name an existing file;
 * other values (e.g. a URI of the file) are kept as they are and shown with toString().
 */
public class FileProperty extends BaseSingleValuedProperty implements ICustomProperty {

	private String[] fileExtensions_ = new String[0];

	public FileProperty(String name, String displayName, String description, BasePropertyGroup parentGroup) throws CoreException {
		super(name, displayName, description, Object.class, parentGroup);
	}

	public int getCustomPropertyFlag() {
		return CustomPropertyHelper.FILE_PROPERTY;
	}

	/** The accepted extensions, never null. */
	public String[] getFileExtensions() {
		return fileExtensions_.clone();
	}

	public void setFileExtensions(String[] extensions) {
		fileExtensions_ = extensions == null ? new String[0] : extensions.clone();
	}

	public void setValue(Object newValue) throws CoreException {
		if (newValue instanceof String) {
			String path = ((String) newValue).trim();
			if (path.length() == 0)
				newValue = null;
			else if (!exists(path))
				throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "The file '" + path + "' does not exist.")); //$NON-NLS-1$ //$NON-NLS-2$
			else
				newValue = path;
		}
		super.setValue(newValue);
	}

	public void setValueAsString(String value) throws CoreException {
		setValue((Object) value);
	}

	private static boolean exists(String path) {
		if (new File(path.startsWith("file:") ? path.substring(5) : path).isFile()) //$NON-NLS-1$
			return true;
		try {
			return ResourcesPlugin.getWorkspace().getRoot().findMember(path) instanceof IFile;
		} catch (IllegalStateException e) {
			return false; // no workspace
		}
	}
}
