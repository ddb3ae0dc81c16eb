/* Stand-in for the host IDE's web project support (com.ibm.itp.wt.nature): a web library module entry. */
package com.ibm.itp.wt.nature;

/**
 * A web library module.
 */
public class LibModule implements ILibModule {

	private final String jarName;
	private final String projectName;

	public LibModule(String jarName, String projectName) {
		this.jarName = jarName;
		this.projectName = projectName;
	}

	public String getJarName() {
		return jarName;
	}

	public String getProjectName() {
		return projectName;
	}

	public String toString() {
		return jarName + " <- " + projectName; //$NON-NLS-1$
	}
}
