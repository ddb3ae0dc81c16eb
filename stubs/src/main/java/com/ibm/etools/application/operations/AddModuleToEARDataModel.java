/* Stand-in for the host IDE's EAR operations (com.ibm.etools.application.operations): adding an EJB, web or
 * connector project to an enterprise application as a <module> of its application.xml. */
package com.ibm.etools.application.operations;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.wtp.common.XmlFiles;
import com.ibm.wtp.common.operation.WTPOperationDataModel;

/**
 * The EAR project name and the module project; the operation adds the module.
 */
public class AddModuleToEARDataModel extends WTPOperationDataModel {

	public static final String EAR_PROJECT_NAME = "AddModuleToEARDataModel.EAR_PROJECT_NAME"; //$NON-NLS-1$
	public static final String MODULE_PROJECT = "AddModuleToEARDataModel.MODULE_PROJECT"; //$NON-NLS-1$

	/** A model adding moduleProject to the EAR project earName. */
	public static AddModuleToEARDataModel createAddToEARDataModel(String earName, IProject moduleProject) {
		AddModuleToEARDataModel model = new AddModuleToEARDataModel();
		model.init(earName, moduleProject);
		return model;
	}

	protected void init(String earName, IProject moduleProject) {
		setProperty(EAR_PROJECT_NAME, earName);
		setProperty(MODULE_PROJECT, moduleProject);
	}

	/** The EAR's runtime; an error when the named project is no EAR project. */
	protected EARNatureRuntime getEAR() throws CoreException {
		String name = getStringProperty(EAR_PROJECT_NAME);
		IProject ear = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		EARNatureRuntime runtime = EARNatureRuntime.getRuntime(ear);
		if (runtime == null)
			throw XmlFiles.error(name + " is no enterprise application project", null); //$NON-NLS-1$
		return runtime;
	}

	protected IProject getModuleProject() throws CoreException {
		Object p = getProperty(MODULE_PROJECT);
		if (!(p instanceof IProject) || !((IProject) p).isAccessible())
			throw XmlFiles.error("No open module project given", null); //$NON-NLS-1$
		return (IProject) p;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException {
		getEAR().addModule(getModuleProject(), monitor);
	}
}
