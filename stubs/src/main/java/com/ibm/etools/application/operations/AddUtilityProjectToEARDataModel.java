/* Stand-in for the host IDE's EAR operations (com.ibm.etools.application.operations): adding a Java project to an
 * enterprise application as a utility JAR (NAME.jar). */
package com.ibm.etools.application.operations;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Adds a utility JAR to an EAR.
 */
public class AddUtilityProjectToEARDataModel extends AddModuleToEARDataModel {

	public static AddUtilityProjectToEARDataModel createAddToEARDataModel(String earName, IProject javaProject) {
		AddUtilityProjectToEARDataModel model = new AddUtilityProjectToEARDataModel();
		model.init(earName, javaProject);
		return model;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException {
		getEAR().addUtilityJar(getModuleProject());
	}
}
