/* Stand-in for the host IDE's WebSphere web-service preferences (com.ibm.etools.webservice.was.consumption.context):
 * the code generation preferences, kept in the workspace's instance preferences. */
package com.ibm.etools.webservice.was.consumption.context;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The code generation preference "do not overwrite loadable classes": when set, generation leaves alone
 * classes the service project can already load (e.g. from a Java project on its build path).
 */
public class CodeGenerationContext {

	private static final String DO_NOT_OVERWRITE = "doNotOverwriteLoadableClasses"; //$NON-NLS-1$

	private final IEclipsePreferences preferences;

	public CodeGenerationContext(IEclipsePreferences preferences) {
		this.preferences = preferences;
	}

	public boolean isDoNotOverwriteLoadableClasses() {
		return preferences.getBoolean(DO_NOT_OVERWRITE, false);
	}

	public void setDoNotOverwriteLoadableClasses(boolean value) {
		preferences.putBoolean(DO_NOT_OVERWRITE, value);
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			// kept in memory for this session
		}
	}
}
