/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): a workspace writer: it
 * offers the properties of what it will write (project, package, class names) and writes the Java
 * sources into the workspace. */
package com.ibm.adapter.framework.api;

import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.IPropertyGroup;

public interface IWorkspaceResourceWriter {

	/**
	 * Prepares to write the given data (an import result or an interface definition) and returns the
	 * properties the user fills in before writing.
	 */
	IPropertyGroup initialize(IImportEnvironment env, Object data) throws ImportException;

	/** Writes the sources; returns the URI of the main file written. */
	URI writeToWorkspace(IPropertyGroup properties, IImportEnvironment env) throws ImportException;

	/** A fresh writer of the same kind. */
	IWorkspaceResourceWriter newInstance();
}
