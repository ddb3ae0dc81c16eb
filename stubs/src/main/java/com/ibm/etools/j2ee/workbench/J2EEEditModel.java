/* Stand-in for the host IDE's J2EE workbench (com.ibm.etools.j2ee.workbench): the edit model of a J2EE project's
 * deployment descriptors. While an owner holds it for writing, every reader of the project's descriptors shares
 * its models, and primSave writes them back. */
package com.ibm.etools.j2ee.workbench;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.ejb.EJBJar;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

/**
 * The descriptor models of one project.
 */
public class J2EEEditModel {

	private static final Map<IProject, J2EEEditModel> OPEN = new HashMap<>();

	private final IProject project;
	private final Set<Object> owners = new HashSet<>();
	private WebApp webApp;
	private EJBJar ejbJar;

	private J2EEEditModel(IProject project) {
		this.project = project;
	}

	/** The shared edit model of the project, held by owner until releaseAccess. */
	public static synchronized J2EEEditModel getForWrite(IProject project, Object owner) {
		J2EEEditModel model = OPEN.computeIfAbsent(project, J2EEEditModel::new);
		model.owners.add(owner);
		return model;
	}

	/** The shared edit model when one is held, else a fresh one (read from the files). */
	public static synchronized J2EEEditModel getForRead(IProject project) {
		J2EEEditModel model = OPEN.get(project);
		return model != null ? model : new J2EEEditModel(project);
	}

	public synchronized WebApp getWebApp() {
		if (webApp == null)
			webApp = WebApp.load(project.getFile(J2EEWebNatureRuntime.WEB_XML));
		return webApp;
	}

	public synchronized EJBJar getEJBJar() {
		if (ejbJar == null)
			ejbJar = EJBJar.load(project.getFile(EJBNatureRuntime.EJB_JAR_XML));
		return ejbJar;
	}

	/** Saves the descriptors that were changed through this model (web.xml and its bindings). */
	public synchronized void primSave(IProgressMonitor monitor) throws CoreException {
		if (webApp != null)
			webApp.save(monitor);
	}

	public void releaseAccess(Object owner) {
		synchronized (J2EEEditModel.class) {
			owners.remove(owner);
			if (owners.isEmpty() && OPEN.get(project) == this)
				OPEN.remove(project);
		}
	}
}
