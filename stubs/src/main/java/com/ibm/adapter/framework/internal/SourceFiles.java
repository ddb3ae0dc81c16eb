/* Stand-in for the host IDE's J2C adapter framework (implementation side): writes generated Java sources
 * into the source folder of a Java project of the workspace, puts the J2EE Connector API on its class path, and
 * finds the Java types behind data URIs. */
package com.ibm.adapter.framework.internal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2c.codegen.CodegenUtil;
import com.ibm.env.uri.URI;
import com.ibm.env.uri.URIException;
import com.ibm.env.uri.URIFactory;

public class SourceFiles {

	/** The open Java project of that name. */
	public static IJavaProject javaProject(String projectName) throws ImportException {
		if (projectName == null || projectName.length() < 1)
			throw new ImportException("No Java project given"); //$NON-NLS-1$
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		try {
			if (!p.isAccessible() || !p.hasNature(JavaCore.NATURE_ID))
				throw new ImportException(projectName + " is not an open Java project"); //$NON-NLS-1$
		} catch (CoreException e) {
			throw new ImportException(e.getStatus().getMessage(), e);
		}
		return JavaCore.create(p);
	}

	/** The folder sources go to: the project's first source folder, else the project itself. */
	public static IContainer sourceFolder(IJavaProject project) throws ImportException {
		try {
			IPackageFragmentRoot root = CodegenUtil.getSourcePackage(project);
			if (root != null && root.getResource() instanceof IContainer)
				return (IContainer) root.getResource();
		} catch (JavaModelException e) {
			throw new ImportException(e.getStatus().getMessage(), e);
		}
		return project.getProject();
	}

	/** The file the class would be written to. */
	public static IFile file(IJavaProject project, String packageName, String className) throws ImportException {
		IContainer folder = sourceFolder(project);
		String rel = (packageName == null || packageName.length() < 1 ? "" : packageName.replace('.', '/') + "/") + className + ".java"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return folder.getFile(new Path(rel));
	}

	/** Writes (or overwrites) the class's source; the package folders are created as needed. */
	public static IFile write(IJavaProject project, String packageName, String className, String source, IProgressMonitor monitor) throws ImportException {
		IFile file = file(project, packageName, className);
		if (monitor == null)
			monitor = new NullProgressMonitor();
		try {
			create(file.getParent(), monitor);
			ByteArrayInputStream in = new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8));
			if (file.exists())
				file.setContents(in, IResource.FORCE | IResource.KEEP_HISTORY, monitor);
			else {
				file.create(in, IResource.FORCE, monitor);
				file.setCharset("UTF-8", monitor); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			throw new ImportException(e.getStatus().getMessage(), e);
		}
		return file;
	}

	private static void create(IContainer c, IProgressMonitor monitor) throws CoreException {
		if (c.exists() || !(c instanceof IFolder))
			return;
		create(c.getParent(), monitor);
		((IFolder) c).create(IResource.FORCE, true, monitor);
	}

	/** The platform:/resource URI of a workspace file. */
	public static URI uri(IFile file) throws ImportException {
		try {
			return new URIFactory().newURI("platform:/resource" + file.getFullPath().toString()); //$NON-NLS-1$
		} catch (URIException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}

	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE); //$NON-NLS-1$

	/**
	 * The qualified name of the class whose source the URI names (its package declaration and file name),
	 * or null if the URI is null or names no .java file.
	 */
	public static String qualifiedName(Object dataURI) {
		if (!(dataURI instanceof URI))
			return null;
		File f = ((URI) dataURI).asFile();
		String name = f.getName();
		if (!name.endsWith(".java")) //$NON-NLS-1$
			return null;
		String simple = name.substring(0, name.length() - 5);
		try {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			Matcher m = PACKAGE.matcher(text);
			if (m.find())
				return m.group(1) + "." + simple; //$NON-NLS-1$
		} catch (IOException e) {
			// no package can be read: the default package
		}
		return simple;
	}

	/**
	 * Puts the J2EE Connector API (javax.resource, the jar of the server runtime the IDE installs) on the project's
	 * class path, unless the project already sees javax.resource.cci.Record.
	 */
	public static void addConnectorLibrary(IJavaProject project) throws ImportException {
		try {
			if (project.findType("javax.resource.cci.Record") != null) //$NON-NLS-1$
				return;
			for (Bundle b : FrameworkUtil.getBundle(SourceFiles.class).getBundleContext().getBundles()) {
				if ("jakarta.resource-api".equals(b.getSymbolicName())) { //$NON-NLS-1$
					IClasspathEntry[] cp = project.getRawClasspath();
					cp = Arrays.copyOf(cp, cp.length + 1);
					cp[cp.length - 1] = JavaCore.newLibraryEntry(new Path(FileLocator.getBundleFile(b).getPath()), null, null);
					project.setRawClasspath(cp, null);
					return;
				}
			}
		} catch (CoreException | IOException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}
}
