/* Stand-in for the host IDE's J2EE archive library (com.ibm.etools.j2ee.commonarchivecore.helpers): the
 * META-INF/MANIFEST.MF of a module archive, whose Class-Path the deployment extends. */
package com.ibm.etools.j2ee.commonarchivecore.helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class ArchiveManifest {

	private final Manifest manifest;

	/** An empty manifest (Manifest-Version 1.0). */
	public ArchiveManifest() {
		manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
	}

	/** The manifest read from the stream. */
	public ArchiveManifest(InputStream in) throws IOException {
		manifest = new Manifest(in);
		if (manifest.getMainAttributes().getValue(Attributes.Name.MANIFEST_VERSION) == null)
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
	}

	/** The Class-Path entries, space separated ("" if none). */
	private String getClassPath() {
		String cp = manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
		return cp == null ? "" : cp; //$NON-NLS-1$
	}

	/** Adds an entry to the Class-Path unless it is there already. */
	public void appendClassPath(String entry) {
		if (entry == null || entry.trim().length() < 1)
			return;
		String cp = getClassPath();
		StringTokenizer st = new StringTokenizer(cp);
		while (st.hasMoreTokens()) {
			if (st.nextToken().equals(entry.trim()))
				return;
		}
		String newCp = cp.length() > 0 ? cp + " " + entry.trim() : entry.trim(); //$NON-NLS-1$
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, newCp);
	}

	public void write(OutputStream out) throws IOException {
		manifest.write(out);
		out.flush();
	}
}
