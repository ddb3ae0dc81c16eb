/* Stand-in for the host IDE's EJB project support (com.ibm.etools.ejb.ejbproject): the EJB project nature. An
 * EJB project is a Java project whose source folder ejbModule holds META-INF/ejb-jar.xml and MANIFEST.MF; the
 * stand-in makes no separate EJB client JAR project, so the client JAR project is the EJB project itself. */
package com.ibm.etools.ejb.ejbproject;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.ejb.EJBJar;
import com.ibm.etools.ejb.EJBJarFile;
import com.ibm.etools.j2ee.j2eeproject.J2EEModuleNature;
import com.ibm.etools.j2ee.workbench.J2EEEditModel;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * The runtime of an EJB project.
 */
public class EJBNatureRuntime extends J2EEModuleNature {

	public static final String NATURE_ID = "com.ibm.j2c.stubs.ejbnature"; //$NON-NLS-1$
	public static final String EJB_MODULE = "ejbModule"; //$NON-NLS-1$
	public static final String EJB_JAR_XML = EJB_MODULE + "/META-INF/ejb-jar.xml"; //$NON-NLS-1$

	public static boolean hasRuntime(IProject project) {
		return hasNature(project, NATURE_ID);
	}

	/** The EJB runtime of the project, or null when it is no EJB project. */
	public static EJBNatureRuntime getRuntime(IProject project) {
		if (!hasRuntime(project))
			return null;
		EJBNatureRuntime runtime = new EJBNatureRuntime();
		runtime.setProject(project);
		return runtime;
	}

	/** Same as getRuntime: the EJB runtime of the project, or null. */
	public static EJBNatureRuntime getRegisteredRuntime(IProject project) {
		return getRuntime(project);
	}

	/** The EJB level of ejb-jar.xml, 21 for 2.1. */
	private int getEJBVersion() {
		int v = descriptorVersion(getProject().getFile(EJB_JAR_XML));
		if (v != 0)
			return v;
		return getTargetJ2EELevel() >= 14 ? 21 : 20;
	}

	/** The EJB level as text, e.g. "2.1". */
	public String getEJBVersionText() {
		int v = getEJBVersion();
		return v / 10 + "." + v % 10; //$NON-NLS-1$
	}

	/** EJB 2.1 belongs to J2EE 1.4, 2.0 to 1.3, 1.1 to 1.2. */
	public int getJ2EEVersion() {
		int v = getEJBVersion();
		return v >= 21 ? 14 : v >= 20 ? 13 : 12;
	}

	/** The project of the EJB client JAR: the EJB project itself (no separate client project is made). */
	public IProject getEJBClientJARProject() {
		return getProject();
	}

	/** The deployment descriptor model: the one of the open edit model, else freshly read. */
	public EJBJar getEJBJar() {
		return J2EEEditModel.getForRead(getProject()).getEJBJar();
	}

	/** ejbModule/META-INF. */
	public IFolder getMetaFolder() {
		return getProject().getFolder(EJB_MODULE + "/META-INF"); //$NON-NLS-1$
	}

	/** The module seen as an EJB JAR archive (its manifest). */
	public EJBJarFile asEJBJarFile() {
		return new EJBJarFile(getMetaFolder().getFile("MANIFEST.MF")); //$NON-NLS-1$
	}

	/** Creates an EJB project: ejbModule as source folder, META-INF/ejb-jar.xml of the target's EJB level, MANIFEST.MF. */
	public static IProject createProject(String name, ServerRuntimeType target, IProgressMonitor monitor)
			throws CoreException {
		IProject project = createProject(name, NATURE_ID, EJB_MODULE, target, monitor);
		String display = xmlText(name);
		String xml;
		if (target.getJ2EELevel() >= 14) {
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<ejb-jar id=\"ejb-jar_ID\" version=\"2.1\" xmlns=\"http://java.sun.com/xml/ns/j2ee\"" //$NON-NLS-1$
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" //$NON-NLS-1$
					+ " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd\">\n" //$NON-NLS-1$
					+ "  <display-name>" + display + "</display-name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "</ejb-jar>\n"; //$NON-NLS-1$
		} else {
			xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
					+ "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\"" //$NON-NLS-1$
					+ " \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n" //$NON-NLS-1$
					+ "<ejb-jar id=\"ejb-jar_ID\">\n" //$NON-NLS-1$
					+ "  <display-name>" + display + "</display-name>\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ "</ejb-jar>\n"; //$NON-NLS-1$
		}
		createFile(project.getFile(EJB_JAR_XML), xml, monitor);
		createFile(project.getFile(EJB_MODULE + "/META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nClass-Path: \n", monitor); //$NON-NLS-1$ //$NON-NLS-2$
		return project;
	}
}
