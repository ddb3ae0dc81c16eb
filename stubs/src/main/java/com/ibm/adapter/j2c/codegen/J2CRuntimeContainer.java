/* Stand-in for the host IDE's J2C runtime library: the J2EE Connector API (javax.resource) that the host's server
 * runtime supplies to the projects J2C sources are generated into. A classpath container holding the connector API
 * jar shipped in this bundle (lib/connector-api.jar). */
package com.ibm.adapter.j2c.codegen;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.osgi.framework.FrameworkUtil;

public class J2CRuntimeContainer extends ClasspathContainerInitializer implements IClasspathContainer {

	public static final IPath PATH = new Path("com.ibm.j2c.stubs.J2C_RUNTIME"); //$NON-NLS-1$

	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { this }, null);
	}

	public IClasspathEntry[] getClasspathEntries() {
		try {
			URL jar = FileLocator.toFileURL(FrameworkUtil.getBundle(getClass()).getEntry("lib/connector-api.jar")); //$NON-NLS-1$
			return new IClasspathEntry[] { JavaCore.newLibraryEntry(new Path(jar.getPath()), null, null) };
		} catch (IOException e) {
			return new IClasspathEntry[0];
		}
	}

	public String getDescription() {
		return "J2C Runtime (J2EE Connector API)"; //$NON-NLS-1$
	}

	public int getKind() {
		return K_APPLICATION;
	}

	public IPath getPath() {
		return PATH;
	}

	/** Puts the J2C runtime on the project's build path, unless the project sees javax.resource.cci already. */
	public static void addTo(IJavaProject project) throws JavaModelException {
		if (project.findType("javax.resource.cci.Record") != null) //$NON-NLS-1$
			return;
		IClasspathEntry[] old = project.getRawClasspath();
		IClasspathEntry[] entries = new IClasspathEntry[old.length + 1];
		System.arraycopy(old, 0, entries, 0, old.length);
		entries[old.length] = JavaCore.newContainerEntry(PATH);
		project.setRawClasspath(entries, null);
	}
}
