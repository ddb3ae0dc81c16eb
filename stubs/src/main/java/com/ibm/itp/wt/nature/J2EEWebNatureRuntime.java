/* Stand-in for the host IDE's web project support (com.ibm.itp.wt.nature): the dynamic web project nature. A
 * web project is a Java project (source folder src) with WebContent/WEB-INF/web.xml; its web library modules are
 * kept in the project's preferences (.settings/com.ibm.j2c.stubs.prefs). */
package com.ibm.itp.wt.nature;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

import com.ibm.etools.j2ee.j2eeproject.J2EEModuleNature;
import com.ibm.etools.j2ee.workbench.J2EEEditModel;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.wtp.common.XmlFiles;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * The runtime of a web project.
 */
public class J2EEWebNatureRuntime extends J2EEModuleNature {

	public static final String NATURE_ID = "com.ibm.j2c.stubs.webnature"; //$NON-NLS-1$
	public static final String SOURCE_FOLDER = "src"; //$NON-NLS-1$
	public static final String WEB_CONTENT = "WebContent"; //$NON-NLS-1$
	public static final String WEB_XML = WEB_CONTENT + "/WEB-INF/web.xml"; //$NON-NLS-1$

	private static final String LIB_MODULES = "libModules"; //$NON-NLS-1$

	public static boolean hasRuntime(IProject project) {
		return hasNature(project, NATURE_ID);
	}

	/** The web runtime of the project, or null when it is no web project. */
	public static J2EEWebNatureRuntime getRuntime(IProject project) {
		if (!hasRuntime(project))
			return null;
		J2EEWebNatureRuntime runtime = new J2EEWebNatureRuntime();
		runtime.setProject(project);
		return runtime;
	}

	/** The folder published as the web application's root (WebContent). */
	public IFolder getWebContentFolder() {
		return getProject().getFolder(WEB_CONTENT);
	}

	/** The servlet level of web.xml, 24 for 2.4. */
	public int getModuleVersion() {
		int v = descriptorVersion(getProject().getFile(WEB_XML));
		return v != 0 ? v : getTargetJ2EELevel() + 10;
	}

	/** Servlet 2.4 belongs to J2EE 1.4, 2.3 to 1.3, 2.2 to 1.2. */
	public int getJ2EEVersion() {
		return getModuleVersion() - 10;
	}

	/** The deployment descriptor model: the one of the open edit model, else freshly read. */
	public WebApp getWebApp() {
		return J2EEEditModel.getForRead(getProject()).getWebApp();
	}

	/** The shared edit model of this project's descriptors; the owner must release it. */
	public J2EEEditModel getJ2EEEditModelForWrite(Object owner) {
		return J2EEEditModel.getForWrite(getProject(), owner);
	}

	public ILibModule[] getLibModules() {
		List<ILibModule> modules = new ArrayList<>();
		Preferences node = preferences().node(LIB_MODULES);
		try {
			for (String jar : node.keys())
				modules.add(new LibModule(jar, node.get(jar, ""))); //$NON-NLS-1$
		} catch (BackingStoreException e) {
			return new ILibModule[0];
		}
		return modules.toArray(new ILibModule[modules.size()]);
	}

	public void setLibModules(ILibModule[] modules) throws CoreException {
		IEclipsePreferences prefs = preferences();
		try {
			prefs.node(LIB_MODULES).removeNode();
			Preferences node = prefs.node(LIB_MODULES);
			for (ILibModule m : modules)
				node.put(m.getJarName(), m.getProjectName());
			prefs.flush();
		} catch (BackingStoreException e) {
			throw XmlFiles.error("Cannot save the web library modules of " + getProject().getName(), e); //$NON-NLS-1$
		}
	}

	private IEclipsePreferences preferences() {
		return new ProjectScope(getProject()).getNode(XmlFiles.PLUGIN_ID);
	}

	/** Creates a web project: src, WebContent/WEB-INF/web.xml of the target's servlet level, META-INF/MANIFEST.MF. */
	public static IProject createProject(String name, ServerRuntimeType target, IProgressMonitor monitor)
			throws CoreException {
		IProject project = createProject(name, NATURE_ID, SOURCE_FOLDER, target, monitor);
		String display = xmlText(name);
		String xml;
		if (target.getJ2EELevel() >= 14) {
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<web-app id=\"WebApp_ID\" version=\"2.4\" xmlns=\"http://java.sun.com/xml/ns/j2ee\"" //$NON-NLS-1$
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" //$NON-NLS-1$
					+ " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd\">\n" //$NON-NLS-1$
					+ "  <display-name>" + display + "</display-name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "  <welcome-file-list>\n    <welcome-file>index.html</welcome-file>\n" //$NON-NLS-1$
					+ "    <welcome-file>index.jsp</welcome-file>\n  </welcome-file-list>\n" //$NON-NLS-1$
					+ "</web-app>\n"; //$NON-NLS-1$
		} else {
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\"" //$NON-NLS-1$
					+ " \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n" //$NON-NLS-1$
					+ "<web-app id=\"WebApp_ID\">\n" //$NON-NLS-1$
					+ "  <display-name>" + display + "</display-name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "  <welcome-file-list>\n    <welcome-file>index.html</welcome-file>\n" //$NON-NLS-1$
					+ "    <welcome-file>index.jsp</welcome-file>\n  </welcome-file-list>\n" //$NON-NLS-1$
					+ "</web-app>\n"; //$NON-NLS-1$
		}
		IFile webXml = project.getFile(WEB_XML);
		createFile(webXml, xml, monitor);
		createFolder(project.getFolder(WEB_CONTENT + "/WEB-INF/lib"), monitor); //$NON-NLS-1$
		createFile(project.getFile(WEB_CONTENT + "/META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nClass-Path: \n", monitor); //$NON-NLS-1$ //$NON-NLS-2$
		return project;
	}
}
