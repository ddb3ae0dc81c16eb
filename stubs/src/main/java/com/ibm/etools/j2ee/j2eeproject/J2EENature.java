/* Stand-in for the host IDE's J2EE project support (com.ibm.etools.j2ee.j2eeproject): the common part of the
 * enterprise application, EJB and web project natures: their J2EE level and how their projects are made. */
package com.ibm.etools.j2ee.j2eeproject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

import com.ibm.adapter.j2c.codegen.J2CRuntimeContainer;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.common.XmlFiles;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerRuntime;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * A J2EE project nature. A project has it when its description lists the nature id; the runtime object is made
 * on request (it keeps no state besides the project: everything lives in the project's files).
 */
public abstract class J2EENature implements IProjectNature {

	private static final Pattern VERSION = Pattern.compile("(\\d+\\.\\d+)"); //$NON-NLS-1$

	private IProject project;

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	/** J2EE natures install no builder. */
	public void configure() throws CoreException {
	}

	/** J2EE natures install no builder. */
	public void deconfigure() throws CoreException {
	}

	/** The enterprise application, EJB or web runtime of the project, or null. */
	public static J2EENature getRegisteredRuntime(IProject project) {
		J2EENature nature = EARNatureRuntime.getRuntime(project);
		if (nature == null)
			nature = EJBNatureRuntime.getRuntime(project);
		if (nature == null)
			nature = J2EEWebNatureRuntime.getRuntime(project);
		return nature;
	}

	/** The J2EE level, 14 for J2EE 1.4. */
	public abstract int getJ2EEVersion();

	/** The J2EE level as text, e.g. "1.4". */
	public String getJ2EEVersionText() {
		int v = getJ2EEVersion();
		return v / 10 + "." + v % 10; //$NON-NLS-1$
	}

	/** The J2EE level of the runtime the project targets (used while its descriptor cannot tell). */
	protected int getTargetJ2EELevel() {
		return ServerCore.getProjectProperties(project).getRuntimeTarget().getRuntimeType().getJ2EELevel();
	}

	protected static boolean hasNature(IProject project, String natureId) {
		try {
			return project != null && project.isOpen() && project.hasNature(natureId);
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * The version a descriptor declares, as 10 times its number (24 for "2.4"): its version attribute, else the
	 * number in its DOCTYPE's public id; 0 when the file is missing or unreadable.
	 */
	protected static int descriptorVersion(IFile descriptor) {
		if (descriptor == null || !descriptor.exists())
			return 0;
		try {
			Document doc = XmlFiles.read(descriptor);
			String v = doc.getDocumentElement().getAttribute("version"); //$NON-NLS-1$
			DocumentType type = doc.getDoctype();
			if (v.length() == 0 && type != null && type.getPublicId() != null) {
				Matcher m = VERSION.matcher(type.getPublicId());
				while (m.find())
					v = m.group(1);
			}
			if (v.length() == 0)
				return 0;
			return Math.round(Float.parseFloat(v) * 10);
		} catch (CoreException | NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Creates and opens a project with the nature; with a source folder it is also a Java project (Java builder,
	 * the source folder, the JRE and the server runtime's J2C library on its class path, output in bin). The project
	 * targets the given runtime.
	 */
	protected static IProject createProject(String name, String natureId, String sourceFolder, ServerRuntimeType target,
			IProgressMonitor monitor) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IStatus valid = workspace.validateName(name == null ? "" : name, IProject.PROJECT); //$NON-NLS-1$
		if (!valid.isOK())
			throw new CoreException(valid);
		IProject project = workspace.getRoot().getProject(name);
		if (project.exists())
			throw XmlFiles.error("The project " + name + " exists already", null); //$NON-NLS-1$ //$NON-NLS-2$
		IProjectDescription desc = workspace.newProjectDescription(name);
		if (sourceFolder != null) {
			desc.setNatureIds(new String[] { JavaCore.NATURE_ID, natureId });
			ICommand javaBuilder = desc.newCommand();
			javaBuilder.setBuilderName(JavaCore.BUILDER_ID);
			desc.setBuildSpec(new ICommand[] { javaBuilder });
		} else {
			desc.setNatureIds(new String[] { natureId });
		}
		project.create(desc, monitor);
		project.open(monitor);
		ServerCore.getProjectProperties(project).setRuntimeTarget(ServerRuntime.of(target));
		if (sourceFolder != null) {
			IFolder src = project.getFolder(sourceFolder);
			createFolder(src, monitor);
			IJavaProject javaProject = JavaCore.create(project);
			javaProject.setRawClasspath(new IClasspathEntry[] {
					JavaCore.newSourceEntry(src.getFullPath()),
					JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")), //$NON-NLS-1$
					JavaCore.newContainerEntry(J2CRuntimeContainer.PATH) },
					project.getFullPath().append("bin"), monitor); //$NON-NLS-1$
		}
		return project;
	}

	/** Creates the folder and its missing parents. */
	protected static void createFolder(IFolder folder, IProgressMonitor monitor) throws CoreException {
		if (folder.exists())
			return;
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder)
			createFolder((IFolder) parent, monitor);
		folder.create(true, true, monitor);
	}

	/** Creates the file (and its folders) with the text, UTF-8. */
	protected static void createFile(IFile file, String text, IProgressMonitor monitor) throws CoreException {
		if (file.getParent() instanceof IFolder)
			createFolder((IFolder) file.getParent(), monitor);
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, monitor);
	}

	/** Escapes a project name for use as XML text. */
	protected static String xmlText(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
