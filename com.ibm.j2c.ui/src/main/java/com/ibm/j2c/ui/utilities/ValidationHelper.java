/*
 * Static checks for wizard input: most methods return null when a value is acceptable and a
 * localized error message otherwise, while the class and method name checks return an IStatus
 * instead. Container checks turn a workspace-relative path string into an IPath and resolve it
 * against the workspace root. The source-root checks then go through the Java model to see whether
 * the path is a source package fragment root. Exceptions inside these checks are logged and fall
 * through to the method's final error message. No state is kept between calls.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.internal.core.JavaModelManager;

public class ValidationHelper {

	/**
	 * Checks length of field.
	 * 
	 * @param checkingString
	 *            String which length will be checked
	 * @return if String length is 0 returns error String, if String length is
	 *         >0 return null
	 */
	public static String isEmpty(String checkingString, String title) {
		// Null or whitespace-only text counts as empty; for example "  " trims to length 0.
		if (checkingString == null || checkingString.trim().length() < 1) {
			// A non-blank title gives a message naming the field; otherwise the generic
			// specify-path message is used.
			if (title != null && title.trim().length() >= 1) {
				return J2CUIPlugin.getMessage(
						"ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY",
						J2CUIHelper.instance().getDisplayString(title));
			} else {
				return J2CUIPlugin
						.getMessage("ERROR_WIZARDS_SPECIFY_PATH");
			}
		}
		return null;
	}

	static public String validateContainerExists(String containerPath) {
		if (containerPath == null || containerPath.trim().equals("")) { //$NON-NLS-1$
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_SPECIFY_PATH");
		}
		try {
			IPath path = new Path(containerPath);
			// Only the first segment is looked up, so "/proj/src" finds "proj" at the top of the
			// workspace; the full path is checked further down.
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(
					path.segment(0));
			if (res != null) {
				int resType = res.getType();
				// A top-level file, or any other resource type, falls through to the
				// does-not-exist message.
				if (resType == IResource.PROJECT || resType == IResource.FOLDER) {
					IProject proj = res.getProject();
					// A closed project is reported as a missing container, even if the path inside
					// it exists.
					if (!proj.isOpen()) {
						return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_DOES_NOT_EXIST",
								J2CUIHelper.instance().getDisplayString(
										containerPath));
					}
					// Full-path check: an open project with a missing subfolder, such as
					// "/proj/nosuch", reaches the final message.
					if (ResourcesPlugin.getWorkspace().getRoot().exists(path)) {
						return null;
					}
				}
			}
		} catch (Exception e) {
			// After logging, control falls through to the same does-not-exist message.
			J2CLogUtil.log(e.getMessage(), (short) 50);
		}
		return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_DOES_NOT_EXIST", J2CUIHelper
				.instance().getDisplayString(containerPath));
	}

	static public String validateContainerName(String containerPath) {
		if (containerPath == null || containerPath.trim().equals("")) { //$NON-NLS-1$
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_SPECIFY_PATH");
		}
		
		// The '#' check runs before any workspace lookup, and "#" is passed as the message
		// argument.
		if (containerPath.indexOf("#") != -1) {
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_INVALID_NAME",
					new String[] { "#" });
		}
		
		try {
			IPath path = new Path(containerPath);
			// Unlike validateContainerExists, the whole path is resolved here, not just its first
			// segment.
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(
					path);
			if (res == null || !res.exists()) {
				return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_DOES_NOT_EXIST",
						J2CUIHelper.instance().getDisplayString(containerPath));
			}
			// The Java project is found by the owning project's name and asked for the package
			// fragment root at exactly this path; any exception here is logged and leads to the
			// not-source-root message.
			IPackageFragmentRoot packageFragmentRoot = getJavaProject(res
					.getProject()).findPackageFragmentRoot(path);
			// Only source roots pass; any other kind of root gets the not-source-root message.
			if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE) {
				return null;
			}
		} catch (Exception e) {
			J2CLogUtil.log(e.getMessage(), (short) 50);
		}
		return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_NOT_SOURCE_ROOT", J2CUIHelper
				.instance().getDisplayString(containerPath));

	}

	/*
	 * 
	 * @param containerPath
	 *            The path of the file relative to the IWorkspaceRoot
	 * 
	 * @return NULL if the path represents a valid Java Source Folder, an error
	 *         message otherwise
	 */
	static public String validateContainerIsJavaSourceRoot(String containerPath) {
		// Same steps as validateContainerName, but without the '#' check.
		if (containerPath == null || containerPath.trim().equals("")) { //$NON-NLS-1$
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_SPECIFY_PATH");
		}
		try {
			IPath path = new Path(containerPath);
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(
					path);
			if (res == null || !res.exists()) {
				return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_DOES_NOT_EXIST",
						J2CUIHelper.instance().getDisplayString(containerPath));
			}
			IPackageFragmentRoot packageFragmentRoot = getJavaProject(res
					.getProject()).findPackageFragmentRoot(path);
			if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE) {
				return null;
			}
		} catch (Exception e) {
			J2CLogUtil.log(e.getMessage(), (short) 50);
		}
		return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_NOT_SOURCE_ROOT", J2CUIHelper
				.instance().getDisplayString(containerPath));
	}


	public static String validateContainerNameIsLegal(String containerPath) {

		// No null or blank check here, so callers must pass a non-null path.
		if (containerPath.indexOf("#") != -1) {
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_INVALID_NAME",
					new String[] { "#" });
		}
		return null;
	}
	
	public static String validateJavaPackageName(String packageName) {
		if (packageName == null || packageName.trim().equals("")) { //$NON-NLS-1$
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_SPECIFY_PATH");
		}
		// The space check runs first so that a name such as "com.my pkg" gets its own message
		// instead of the JavaConventions one.
		if (packageName.indexOf(" ") != -1) {
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_PACKAGENAME_WITH_WITESPACE");
		}
			IStatus status = JavaConventions.validatePackageName(packageName);
		// Any status that is not OK, warnings included, is turned into its message.
		if (status.isOK()) {
			return null;
		}
		return status.getMessage();

	}

	public static IStatus validateJavaClassName(String className) {
		// File-name rules run first: a name the workspace rejects becomes an ERROR status under
		// "com.ibm.j2c.ui"; otherwise Java type-name rules decide.
		String errorMessage = validateFileNameIsLegal(className, null);
		if (errorMessage != null) {
			Status status = new Status(IStatus.ERROR, "com.ibm.j2c.ui", IStatus.ERROR, errorMessage, null);
			return status;
		}
		return JavaConventions.validateJavaTypeName(className);
	}

	public static IStatus validateJavaMethodName(String methodName) {
		return JavaConventions.validateMethodName(methodName);
	}

	static public String validateFileNameIsLegal(String filename, String[] validExtensions) {
		if (filename == null || filename.trim().equals("")) { //$NON-NLS-1$
			return J2CUIPlugin.getMessage("ERROR_WIZARDS_SPECIFY_PATH");
		}
		// The name is validated as a single file-name segment.
		IStatus status = ResourcesPlugin.getWorkspace().validateName(filename, IResource.FILE);
		if (status.isOK()) {
			// The extension is the text after the last period: "a.tar.gz" gives "gz", and "Foo"
			// gives "".
			int periodPos = filename.lastIndexOf(".");
			String extension;
			String filenamenoext;
			if (periodPos == -1) {
				extension = ""; // No period -- file name has no extension
			} else {
				extension = filename.substring(periodPos + 1);
				filenamenoext = filename.substring(0, periodPos);
			}
			// A null array accepts any extension; otherwise the extension must equal a trimmed
			// entry exactly and case-sensitively, so {" java"} accepts "Foo.java" but not
			// "Foo.JAVA".
			if (validExtensions != null) {
				for (int i = 0; i < validExtensions.length; i++) {
					if (extension.equals(validExtensions[i].trim())) {
						return null; // If valid extension, file name is legal
					}
				}
				return J2CUIPlugin.getMessage("ERROR_WIZARDS_INVALID_FILE_EXTENSION");// File
																				// name
																				// is
																				// illegal
			}

			return null; // NO extension needed. File name is legal.
		}
		// The workspace's own reason for rejecting the name is returned.
		return status.getMessage();
	}

	static public String validateFileNameIsLegal(String filename) {
		return validateFileNameIsLegal(filename, null);
	}

	/**
	 * Returns true only when a file resource exists at the workspace-relative path; blank input or
	 * any exception gives false.
	 */
	static public boolean validateFileExists(String filePath) {
		if (filePath == null || filePath.trim().length() < 1) {
			return false;
		}
		try {
			IPath path = new Path(filePath);
			IFile file = ResourcesPlugin.getWorkspace().getRoot()
					.getFile(path);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Utility method to get the Java Project associated with a Eclipse Project.
	 * 
	 * @param project
	 * @return IJavaProject
	 */
	private static IJavaProject getJavaProject(IProject project) {
		try {
			// The Java project is looked up by the plain project name; on an exception the error
			// is logged and null is returned.
			return JavaModelManager.getJavaModelManager().getJavaModel()
					.getJavaProject(project.getName());
		} catch (Exception c) {
			J2CLogUtil.log(c.getMessage(), (short) 10);
		}

		return null;
	}

}
