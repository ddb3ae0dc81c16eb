/* Stand-in for the host IDE's connector import operation (com.ibm.etools.connector.operations): the data
 * model of importing a resource adapter archive (.rar file or exploded folder) into a connector project. */
package com.ibm.etools.connector.operations;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.etools.j2ee.commonarchivecore.RARFile;
import com.ibm.wtp.common.operation.WTPOperationDataModel;

public class RARImportDataModel extends WTPOperationDataModel {

	/** The archive to import: a .rar file or the folder of an exploded one. */
	public static final String FILE_NAME = "J2EEImportDataModel.FILE_NAME"; //$NON-NLS-1$
	/** The connector project to import into (default: the archive's name). */
	public static final String PROJECT_NAME = "J2EEModuleCreationDataModel.PROJECT_NAME"; //$NON-NLS-1$
	/** Whether an enterprise application is created for the module (not done by this stand-in). */
	public static final String EAR_CREATE = "J2EEModuleCreationDataModel.EAR_CREATE"; //$NON-NLS-1$

	private IProject project;

	/** The archive named by FILE_NAME, or null while none is named. */
	public RARFile getModuleFile() {
		String name = getStringProperty(FILE_NAME);
		return name.length() < 1 ? null : new RARFile(new File(name), null);
	}

	/** The project name: PROJECT_NAME, else the archive's file name without .rar. */
	public String getProjectName() {
		String name = getStringProperty(PROJECT_NAME).trim();
		if (name.length() > 0)
			return name;
		RARFile rar = getModuleFile();
		if (rar == null)
			return ""; //$NON-NLS-1$
		String file = rar.getLocation().getName();
		return file.toLowerCase().endsWith(".rar") ? file.substring(0, file.length() - 4) : file; //$NON-NLS-1$
	}

	/** The connector project the import made, or null before the import ran. */
	public IProject getProject() {
		return project;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException {
		RARFile rar = getModuleFile();
		String name = getProjectName();
		if (rar == null || name.length() < 1)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.connector", "No resource adapter archive to import")); //$NON-NLS-1$ //$NON-NLS-2$
		project = ConnectorNatureRuntime.createConnectorProject(name, rar, monitor);
	}
}
