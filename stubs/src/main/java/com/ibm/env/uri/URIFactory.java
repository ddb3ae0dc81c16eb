/* Stand-in for the host IDE's URI library (com.ibm.env.uri): makes URIs from strings. Two schemes:
 * platform:/resource/<project>/<path> (a resource of the Eclipse workspace) and file:<path>. */
package com.ibm.env.uri;

public class URIFactory {

	/** Makes a URI; the string must have the platform:/resource/ or the file: scheme. */
	public URI newURI(String uri) throws URIException {
		if (uri == null || uri.trim().length() < 1)
			throw new URIException("Empty URI"); //$NON-NLS-1$
		String s = uri.trim().replace('\\', '/');
		if (s.startsWith(URI.PLATFORM_RESOURCE)) {
			String path = s.substring(URI.PLATFORM_RESOURCE.length());
			while (path.startsWith("//")) //$NON-NLS-1$
				path = path.substring(1);
			if (!path.startsWith("/") || path.length() < 2) //$NON-NLS-1$
				throw new URIException("No workspace path in URI: " + uri); //$NON-NLS-1$
			return new URI(URI.PLATFORM_RESOURCE + path);
		}
		if (s.startsWith(URI.FILE)) {
			String path = s.substring(URI.FILE.length());
			// file:///C:/x and file:/x are the same file as /C:/x and /x
			while (path.startsWith("//")) //$NON-NLS-1$
				path = path.substring(1);
			if (path.length() < 1)
				throw new URIException("No file path in URI: " + uri); //$NON-NLS-1$
			return new URI(URI.FILE + path);
		}
		throw new URIException("Unsupported URI scheme: " + uri); //$NON-NLS-1$
	}
}
