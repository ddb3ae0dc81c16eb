/* Stand-in for the host IDE's page wizards' code generation (com.ibm.etools.webtools.wizards.cgen.impl): the
 * generator of a new page from the wizard's data: the JSP file, and for a Faces page its (empty) Java page
 * code, its managed bean in faces-config.xml and the Faces servlet in web.xml. */
package com.ibm.etools.webtools.wizards.cgen.impl;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

import com.ibm.env.common.Environment;
import com.ibm.env.context.TransientResourceContext;
import com.ibm.env.eclipse.EclipseEnvironment;
import com.ibm.env.eclipse.EclipseProgressMonitor;
import com.ibm.env.eclipse.EclipseStatusHandler;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webtools.codebehind.java.JavaCodeBehindPlugin;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.wizards.jspwizard.JSFTaglibInfo;
import com.ibm.etools.webtools.wizards.jspwizard.JSPRegionData;

public class WebRegionCodeGenContrib {

	private final JSPRegionData data;

	public WebRegionCodeGenContrib(JSPRegionData data) {
		this.data = data;
	}

	/** The project the page goes to (the workspace when no folder is set). */
	public ISchedulingRule getSchedulingRule() {
		IFolder folder = data.getDestinationFolder();
		return folder != null ? folder.getProject() : ResourcesPlugin.getWorkspace().getRoot();
	}

	/** Writes the page (and for a Faces page its page code); returns the page. */
	public IFile generate(IProgressMonitor monitor) throws CoreException {
		IFolder folder = data.getDestinationFolder();
		String name = data.getPrefix();
		if (folder == null || name == null || name.length() == 0)
			throw WebServiceSupport.coreException("No folder or name for the new page."); //$NON-NLS-1$
		if (name.indexOf('.') < 0)
			name += ".jsp"; //$NON-NLS-1$
		EclipseProgressMonitor m = new EclipseProgressMonitor();
		m.setMonitor(monitor);
		Environment env = new EclipseEnvironment(null, new TransientResourceContext(), m, new EclipseStatusHandler());
		IFile page = folder.getFile(name);
		IProject project = folder.getProject();
		String encoding = data.getCharacterEncoding();
		String title = name.substring(0, name.lastIndexOf('.'));
		StringBuilder b = new StringBuilder();
		String codeClass = JavaCodeBehindPlugin.getCodeBehindClassName(page);
		IFile code = WebServiceSupport.javaFile(project, codeClass);
		if (data.isUse_faces())
			b.append("<%-- jsf:pagecode language=\"java\" location=\"/").append(code.getProjectRelativePath()).append("\" --%><%-- /jsf:pagecode --%>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("<%@page language=\"java\" contentType=\"").append(data.getContentTypeDirectiveContent()).append("; charset=").append(encoding) //$NON-NLS-1$ //$NON-NLS-2$
			.append("\" pageEncoding=\"").append(encoding).append("\"%>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (JSFTaglibInfo taglib : data.getTagLibEntries())
			b.append(taglib.getDirectives());
		if (data.getDocType() != null)
			b.append(data.getDocType().getDeclaration()).append('\n');
		b.append(data.isXHTML() ? "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" : "<html>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		String end = data.isXHTML() ? " />" : ">"; //$NON-NLS-1$ //$NON-NLS-2$
		b.append("<head>\n<meta http-equiv=\"Content-Type\" content=\"").append(data.getContentTypeDirectiveContent()).append("; charset=") //$NON-NLS-1$ //$NON-NLS-2$
			.append(encoding).append('"').append(end).append("\n<title>").append(WebServiceSupport.xml(title)).append("</title>\n</head>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (data.isUse_faces())
			b.append("<f:view>\n<body>\n</body>\n</f:view>\n"); //$NON-NLS-1$
		else
			b.append("<body>\n</body>\n"); //$NON-NLS-1$
		b.append("</html>\n"); //$NON-NLS-1$
		WebServiceSupport.write(page, b.toString(), env);
		if (data.isUse_faces()) {
			String pkg = WebServiceSupport.packageOf(codeClass);
			WebServiceSupport.write(code, "package " + pkg + ";\n\n/**\n * Page code of " + page.getFullPath() + ".\n */\npublic class " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ WebServiceSupport.simpleName(codeClass) + " {\n}\n", env); //$NON-NLS-1$
			JavaModel.addManagedBean(project, "pc_" + WebServiceSupport.simpleName(codeClass), codeClass, "request", env); //$NON-NLS-1$ //$NON-NLS-2$
			WebServiceSupport.addServlet(project, "Faces Servlet", "javax.faces.webapp.FacesServlet", "/faces/*", env); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return page;
	}
}
