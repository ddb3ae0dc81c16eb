/* Stand-in for the host IDE's EAR project support (com.ibm.etools.ear.earproject): the enterprise application
 * nature. Its modules are the <module> entries of META-INF/application.xml; which project backs each module URI,
 * and the utility JARs, are kept in the project's preferences (.settings/com.ibm.j2c.stubs.prefs). */
package com.ibm.etools.ear.earproject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.common.XmlFiles;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.ServerRuntimeType;
import com.ibm.wtp.server.core.model.IModule;

/**
 * The runtime of an EAR project.
 */
public class EARNatureRuntime extends J2EENature {

	public static final String NATURE_ID = "com.ibm.j2c.stubs.earnature"; //$NON-NLS-1$
	public static final String APPLICATION_XML = "META-INF/application.xml"; //$NON-NLS-1$

	private static final String MODULES = "modules"; //$NON-NLS-1$
	private static final String UTILITY_JARS = "utilityJars"; //$NON-NLS-1$

	public static boolean hasRuntime(IProject project) {
		return hasNature(project, NATURE_ID);
	}

	/** The EAR runtime of the project, or null when it is no EAR project. */
	public static EARNatureRuntime getRuntime(IProject project) {
		if (!hasRuntime(project))
			return null;
		EARNatureRuntime runtime = new EARNatureRuntime();
		runtime.setProject(project);
		return runtime;
	}

	private IFile getApplicationXml() {
		return getProject().getFile(APPLICATION_XML);
	}

	public int getJ2EEVersion() {
		int v = descriptorVersion(getApplicationXml());
		return v != 0 ? v : getTargetJ2EELevel();
	}

	public IModule getModule() {
		return new EnterpriseApplicationDeployable(getProject());
	}

	/** The URI of the utility JAR made from that project, or null when the EAR has none. */
	public String getJARUri(IProject utilityProject) {
		Preferences jars = preferences().node(UTILITY_JARS);
		try {
			for (String uri : jars.keys()) {
				if (utilityProject.getName().equals(jars.get(uri, null)))
					return uri;
			}
		} catch (BackingStoreException e) {
			return null;
		}
		return null;
	}

	/** The existing projects behind the modules of application.xml. */
	public List<IProject> getModuleProjects() {
		List<IProject> projects = new ArrayList<>();
		Preferences modules = preferences().node(MODULES);
		try {
			for (String uri : modules.keys()) {
				IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(modules.get(uri, "")); //$NON-NLS-1$
				if (p.exists() && !projects.contains(p))
					projects.add(p);
			}
		} catch (BackingStoreException e) {
			return projects;
		}
		return projects;
	}

	/**
	 * Adds an EJB, web or connector project as a module of application.xml (EJB as NAME.jar, web as NAME.war with
	 * context root NAME, connector as NAME.rar). Answers the module URI.
	 */
	public String addModule(IProject moduleProject, IProgressMonitor monitor) throws CoreException {
		String base = moduleProject.getName().replace(' ', '_');
		Document doc = XmlFiles.read(getApplicationXml());
		Element root = doc.getDocumentElement();
		Element module = doc.createElement("module"); //$NON-NLS-1$
		String uri;
		if (EJBNatureRuntime.hasRuntime(moduleProject)) {
			uri = base + ".jar"; //$NON-NLS-1$
			module.setAttribute("id", "EjbModule_" + base); //$NON-NLS-1$ //$NON-NLS-2$
			XmlFiles.appendText(module, "ejb", uri); //$NON-NLS-1$
		} else if (J2EEWebNatureRuntime.hasRuntime(moduleProject)) {
			uri = base + ".war"; //$NON-NLS-1$
			module.setAttribute("id", "WebModule_" + base); //$NON-NLS-1$ //$NON-NLS-2$
			Element web = doc.createElement("web"); //$NON-NLS-1$
			XmlFiles.appendText(web, "web-uri", uri); //$NON-NLS-1$
			XmlFiles.appendText(web, "context-root", base); //$NON-NLS-1$
			module.appendChild(web);
		} else if (ConnectorNatureRuntime.hasRuntime(moduleProject)) {
			uri = base + ".rar"; //$NON-NLS-1$
			module.setAttribute("id", "ConnectorModule_" + base); //$NON-NLS-1$ //$NON-NLS-2$
			XmlFiles.appendText(module, "connector", uri); //$NON-NLS-1$
		} else {
			throw XmlFiles.error(moduleProject.getName() + " is no EJB, web or connector project", null); //$NON-NLS-1$
		}
		if (!listsModule(root, uri)) {
			root.appendChild(module);
			XmlFiles.write(getApplicationXml(), doc, monitor);
		}
		put(MODULES, uri, moduleProject.getName());
		return uri;
	}

	/** Adds a Java project to the EAR as the utility JAR NAME.jar. Answers the JAR URI. */
	public String addUtilityJar(IProject javaProject) throws CoreException {
		String uri = getJARUri(javaProject);
		if (uri == null) {
			uri = javaProject.getName().replace(' ', '_') + ".jar"; //$NON-NLS-1$
			put(UTILITY_JARS, uri, javaProject.getName());
		}
		return uri;
	}

	private static boolean listsModule(Element root, String uri) {
		for (Element m : XmlFiles.children(root, "module")) { //$NON-NLS-1$
			if (uri.equals(XmlFiles.childText(m, "ejb")) || uri.equals(XmlFiles.childText(m, "connector")) //$NON-NLS-1$ //$NON-NLS-2$
					|| uri.equals(XmlFiles.childText(m, "java"))) //$NON-NLS-1$
				return true;
			for (Element web : XmlFiles.children(m, "web")) { //$NON-NLS-1$
				if (uri.equals(XmlFiles.childText(web, "web-uri"))) //$NON-NLS-1$
					return true;
			}
		}
		return false;
	}

	private void put(String node, String key, String value) throws CoreException {
		IEclipsePreferences prefs = preferences();
		prefs.node(node).put(key, value);
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			throw XmlFiles.error("Cannot save the modules of " + getProject().getName(), e); //$NON-NLS-1$
		}
	}

	private IEclipsePreferences preferences() {
		return new ProjectScope(getProject()).getNode(XmlFiles.PLUGIN_ID);
	}

	/** Creates an EAR project with META-INF/application.xml of the target runtime's J2EE level. */
	public static IProject createProject(String name, ServerRuntimeType target, IProgressMonitor monitor)
			throws CoreException {
		IProject project = createProject(name, NATURE_ID, null, target, monitor);
		String display = xmlText(name);
		String xml;
		if (target.getJ2EELevel() >= 14) {
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<application id=\"Application_ID\" version=\"1.4\" xmlns=\"http://java.sun.com/xml/ns/j2ee\"" //$NON-NLS-1$
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" //$NON-NLS-1$
					+ " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/application_1_4.xsd\">\n" //$NON-NLS-1$
					+ "  <display-name>" + display + "</display-name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "</application>\n"; //$NON-NLS-1$
		} else {
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<!DOCTYPE application PUBLIC \"-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN\"" //$NON-NLS-1$
					+ " \"http://java.sun.com/dtd/application_1_3.dtd\">\n" //$NON-NLS-1$
					+ "<application id=\"Application_ID\">\n" //$NON-NLS-1$
					+ "  <display-name>" + display + "</display-name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "</application>\n"; //$NON-NLS-1$
		}
		createFile(project.getFile(APPLICATION_XML), xml, monitor);
		return project;
	}
}
