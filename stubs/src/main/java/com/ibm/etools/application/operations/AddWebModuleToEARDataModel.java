/* Stand-in for the host IDE's EAR operations (com.ibm.etools.application.operations): adding a web project to an
 * enterprise application (as NAME.war with context root NAME). */
package com.ibm.etools.application.operations;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.common.XmlFiles;

/**
 * Adds a web module to an EAR.
 */
public class AddWebModuleToEARDataModel extends AddModuleToEARDataModel {

	public static AddWebModuleToEARDataModel createAddWebModuleToEARDataModel(String earName, IProject webProject) {
		AddWebModuleToEARDataModel model = new AddWebModuleToEARDataModel();
		model.init(earName, webProject);
		return model;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException {
		IProject web = getModuleProject();
		if (!J2EEWebNatureRuntime.hasRuntime(web))
			throw XmlFiles.error(web.getName() + " is no web project", null); //$NON-NLS-1$
		getEAR().addModule(web, monitor);
	}
}
