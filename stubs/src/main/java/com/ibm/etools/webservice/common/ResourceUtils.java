/* Stand-in for the host IDE's web-service tools resource helpers (com.ibm.etools.webservice.common.ResourceUtils):
 * the workspace, project kinds (Java, web, EJB through the J2EE nature stand-ins), modules, class path and
 * source/web-content folders of a project. The J2C plug-in's own com.ibm.j2c.ui.utilities.ResourceUtils extends it. */
package com.ibm.etools.webservice.common;

import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class ResourceUtils {

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static IWorkspaceRoot getWorkspaceRoot() {
		return getWorkspace().getRoot();
	}

	/** The resource at a workspace path ("/project/folder/file"), or null. */
	public static IResource findResource(String path) {
		return path == null ? null : getWorkspaceRoot().findMember(path);
	}

	public static boolean isJavaProject(IProject project) {
		try {
			return project != null && project.isAccessible() && project.hasNature(JavaCore.NATURE_ID);
		} catch (CoreException e) {
			return false;
		}
	}

	public static boolean isWebProject(IProject project) {
		return J2EEWebNatureRuntime.hasRuntime(project);
	}

	public static boolean isEJBProject(IProject project) {
		return EJBNatureRuntime.hasRuntime(project);
	}

	/** A plain Java project: Java nature, but neither a web nor an EJB project. */
	public static boolean isTrueJavaProject(IProject project) {
		return isJavaProject(project) && !isWebProject(project) && !isEJBProject(project);
	}

	public static IModule getModule(IProject project) {
		return ServerUtil.getModuleProject(project);
	}

	/** The raw class path of a Java project; empty for any other project. */
	public static IClasspathEntry[] getJavaClasspath(IProject project) {
		if (isJavaProject(project)) {
			try {
				return JavaCore.create(project).getRawClasspath();
			} catch (JavaModelException e) {
				// not readable: no entries
			}
		}
		return new IClasspathEntry[0];
	}

	/** The workspace path of the project's first source folder (the project itself when it has none). */
	public static IPath getJavaSourceLocation(IProject project) {
		IClasspathEntry[] entries = getJavaClasspath(project);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getEntryKind() == IClasspathEntry.CPE_SOURCE)
				return entries[i].getPath();
		}
		return project.getFullPath();
	}

	/** The web content root of a web project (the project itself for any other project). */
	public static IContainer getWebModuleServerRoot(IProject project) {
		J2EEWebNatureRuntime runtime = J2EEWebNatureRuntime.getRuntime(project);
		return (runtime != null) ? runtime.getWebContentFolder() : project;
	}
}
