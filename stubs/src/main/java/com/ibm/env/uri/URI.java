/* Stand-in for the host IDE's URI library (com.ibm.env.uri): a resource of the Eclipse workspace
 * (platform:/resource/...) or a file of the file system (file:...), made by URIFactory. */
package com.ibm.env.uri;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class URI {

	static final String PLATFORM_RESOURCE = "platform:/resource"; //$NON-NLS-1$
	static final String FILE = "file:"; //$NON-NLS-1$

	private final String uri;

	URI(String uri) {
		this.uri = uri;
	}

	/** The URI as a string, e.g. platform:/resource/Project/src/pkg/Type.java. */
	public String asString() {
		return uri;
	}

	/** The file behind the URI: the file of a file: URI, or the location of a workspace resource. */
	public File asFile() {
		if (uri.startsWith(FILE))
			return new File(uri.substring(FILE.length()));
		IPath path = new Path(uri.substring(PLATFORM_RESOURCE.length()));
		IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		IPath location = res != null ? res.getLocation() : ResourcesPlugin.getWorkspace().getRoot().getLocation().append(path);
		return location.toFile();
	}

	public boolean equals(Object o) {
		return o instanceof URI && ((URI) o).uri.equals(uri);
	}

	public int hashCode() {
		return uri.hashCode();
	}

	public String toString() {
		return uri;
	}
}
