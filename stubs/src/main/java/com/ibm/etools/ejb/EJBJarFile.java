/* Stand-in for the host IDE's J2EE archive library: an EJB module seen as an EJB JAR archive, giving its
 * manifest (ejbModule/META-INF/MANIFEST.MF). */
package com.ibm.etools.ejb;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.j2ee.commonarchivecore.helpers.ArchiveManifest;
import com.ibm.wtp.common.XmlFiles;

/**
 * An EJB JAR archive.
 */
public class EJBJarFile {

	private final IFile manifestFile;

	public EJBJarFile(IFile manifestFile) {
		this.manifestFile = manifestFile;
	}

	/** The manifest as the module's MANIFEST.MF has it (an empty one when the file is missing). */
	public ArchiveManifest getManifest() throws CoreException {
		if (!manifestFile.exists())
			return new ArchiveManifest();
		try (InputStream in = manifestFile.getContents(true)) {
			return new ArchiveManifest(in);
		} catch (IOException e) {
			throw XmlFiles.error("Cannot read " + manifestFile.getFullPath(), e); //$NON-NLS-1$
		}
	}
}
