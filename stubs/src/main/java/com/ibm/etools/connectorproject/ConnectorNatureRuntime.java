/* Stand-in for the host IDE's connector project support (com.ibm.etools.connectorproject): the nature of a
 * connector project, which holds an imported resource adapter module in its connectorModule folder
 * (connectorModule/META-INF/ra.xml). A project counts as a connector project when it has the nature or,
 * where the nature is not registered, the module's deployment descriptor. */
package com.ibm.etools.connectorproject;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

import com.ibm.etools.j2ee.commonarchivecore.RARFile;
import com.ibm.etools.j2ee.commonarchivecore.exception.OpenFailureException;

public class ConnectorNatureRuntime implements IProjectNature {

	/** The connector project nature. */
	public static final String NATURE_ID = "com.ibm.j2c.stubs.connectornature"; //$NON-NLS-1$
	/** The folder of the resource adapter module in a connector project. */
	public static final String MODULE_FOLDER = "connectorModule"; //$NON-NLS-1$
	/** Where the adapter was imported from (a persistent property of the project). */
	public static final QualifiedName ORIGINAL_URI = new QualifiedName("com.ibm.etools.connectorproject", "originalURI"); //$NON-NLS-1$ //$NON-NLS-2$

	private IProject project;

	public static boolean hasRuntime(IProject project) {
		if (project == null || !project.isAccessible())
			return false;
		try {
			if (project.getDescription().hasNature(NATURE_ID))
				return true;
		} catch (CoreException e) {
			return false;
		}
		return project.getFolder(MODULE_FOLDER).getFile(RARFile.DEPLOYMENT_DESCRIPTOR).exists();
	}

	/** The runtime of a connector project (check with hasRuntime first). */
	public static ConnectorNatureRuntime getRuntime(IProject project) {
		try {
			IProjectNature nature = project.getNature(NATURE_ID);
			if (nature instanceof ConnectorNatureRuntime)
				return (ConnectorNatureRuntime) nature;
		} catch (CoreException e) {
			// the nature is not registered: a runtime of our own
		}
		ConnectorNatureRuntime runtime = new ConnectorNatureRuntime();
		runtime.setProject(project);
		return runtime;
	}

	public IFolder getModuleFolder() {
		return project.getFolder(MODULE_FOLDER);
	}

	public IFile getDeploymentDescriptorFile() {
		return getModuleFolder().getFile(RARFile.DEPLOYMENT_DESCRIPTOR);
	}

	/** The project's module as a resource adapter archive. */
	public RARFile asRARFile() throws OpenFailureException {
		IFolder module = getModuleFolder();
		if (!module.exists() || module.getLocation() == null)
			throw new OpenFailureException("The project " + project.getName() + " has no " + MODULE_FOLDER + " folder"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String origin = null;
		try {
			origin = project.getPersistentProperty(ORIGINAL_URI);
		} catch (CoreException e) {
			// not recorded: the module folder is the origin
		}
		return new RARFile(module.getLocation().toFile(), origin);
	}

	/**
	 * Creates a connector project holding the archive's files in its module folder (or fills an existing
	 * project of that name), adds the connector nature and records where the archive came from.
	 */
	public static IProject createConnectorProject(String name, RARFile rar, IProgressMonitor monitor) throws CoreException {
		if (monitor == null)
			monitor = new NullProgressMonitor();
		monitor.beginTask("Importing " + rar.getOriginalURI() + " into " + name, 4); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			rar.getDeploymentDescriptor();
		} catch (OpenFailureException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.connectorproject", e.getMessage(), e)); //$NON-NLS-1$
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists())
			project.create(monitor);
		if (!project.isOpen())
			project.open(monitor);
		monitor.worked(1);
		IFolder module = project.getFolder(MODULE_FOLDER);
		try {
			File target = project.getLocation().append(MODULE_FOLDER).toFile();
			rar.extractTo(target);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.etools.connectorproject", "Cannot copy the resource adapter: " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		module.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		monitor.worked(1);
		project.setPersistentProperty(ORIGINAL_URI, rar.getOriginalURI());
		IProjectDescription description = project.getDescription();
		if (!description.hasNature(NATURE_ID)) {
			String[] old = description.getNatureIds();
			String[] natures = new String[old.length + 1];
			System.arraycopy(old, 0, natures, 0, old.length);
			natures[old.length] = NATURE_ID;
			description.setNatureIds(natures);
			if (ResourcesPlugin.getWorkspace().getNatureDescriptor(NATURE_ID) != null)
				project.setDescription(description, monitor);
		}
		monitor.worked(2);
		monitor.done();
		return project;
	}

	public void configure() throws CoreException {
		// a connector project needs no builder
	}

	public void deconfigure() throws CoreException {
		// nothing was configured
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
