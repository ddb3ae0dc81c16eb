package com.ibm.j2c.ui.utilities;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Workspace and project helpers of the J2C tools. The workspace, project kind,
 * module and class path helpers are the host's
 * (<code>com.ibm.etools.webservice.common.ResourceUtils</code>); this class adds
 * the ones the J2C wizards need besides.
 */
public class ResourceUtils extends com.ibm.etools.webservice.common.ResourceUtils {

	private static final String PLATFORM_RESOURCE = "platform:/resource/"; //$NON-NLS-1$

	/**
	 * Sets the raw class path of a Java project.
	 * @param project the Java project
	 * @param entries the new class path entries
	 */
	public static void setJavaClasspath(IProject project, IClasspathEntry[] entries) {
		try {
			// Failures are logged and not rethrown, so the caller cannot tell whether the class
			// path was changed. The null argument means no progress monitor.
			JavaCore.create(project).setRawClasspath(entries, null);
		} catch (JavaModelException e) {
			J2CLogUtil.log(e.getMessage(), (short) 60);
		}
	}

	/**
	 * @param obj a selected object: a resource, a Java element or anything adaptable to a resource
	 * @return the resource of the selected object, or null
	 * @throws CoreException if the Java element has no readable resource
	 */
	public static IResource getResourceFromSelection(Object obj) throws CoreException {
		if (obj instanceof IResource)
			return (IResource) obj;
		// Java elements are tested before the generic adapter case because IJavaElement is itself
		// IAdaptable. An element nested inside a file has no corresponding resource.
		if (obj instanceof IJavaElement) {
			IResource resource = ((IJavaElement) obj).getCorrespondingResource();
			return (resource != null) ? resource : ((IJavaElement) obj).getResource(); // e.g. a type: its file
		}
		if (obj instanceof IAdaptable)
			return ((IAdaptable) obj).getAdapter(IResource.class);
		return null;
	}

	/**
	 * @param resourcePath the workspace path of a Java source or class file, or of a package folder
	 * @return the Java package name of that resource, or null for the default package or a non-Java resource
	 */
	public static String getJavaResourcePackageName(IPath resourcePath) {
		IResource resource = getWorkspaceRoot().findMember(resourcePath);
		IJavaElement element = (resource == null) ? null : JavaCore.create(resource);
		// Walks up from the element to its package. For a project or a source folder there is no
		// package ancestor, so the loop ends at null.
		while (element != null && !(element instanceof IPackageFragment))
			element = element.getParent();
		// The default package has an empty name and is reported as null.
		if (element == null || element.getElementName().length() == 0)
			return null;
		return element.getElementName();
	}

	/**
	 * @param uri a workspace URI, <code>platform:/resource/&lt;project&gt;/...</code>
	 * @return the project name of the URI, or null when it is not a workspace URI
	 */
	public static String extractNameFromURI(String uri) {
		if (uri == null || !uri.startsWith(PLATFORM_RESOURCE))
			return null;
		// Example: "platform:/resource/MyProj/src/A.java" gives "MyProj/src/A.java", then
		// "MyProj". "platform:/resource/" alone gives "", so the result is null.
		String path = uri.substring(PLATFORM_RESOURCE.length());
		int end = path.indexOf('/');
		String name = (end == -1) ? path : path.substring(0, end);
		return name.length() == 0 ? null : name;
	}

	/**
	 * @param oldEntries the entries before (e.g. the servers before a new server wizard)
	 * @param newEntries the entries now
	 * @return the value of the first key of <code>newEntries</code> that <code>oldEntries</code> lacks, or null
	 */
	public static Object getNewEntry(Hashtable oldEntries, Hashtable newEntries) {
		// Hashtable key order is unspecified. When several keys are new, which value comes back is
		// not fixed. A null oldEntries returns the first key's value.
		for (Enumeration keys = newEntries.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (oldEntries == null || !oldEntries.containsKey(key))
				return newEntries.get(key);
		}
		return null;
	}
}
