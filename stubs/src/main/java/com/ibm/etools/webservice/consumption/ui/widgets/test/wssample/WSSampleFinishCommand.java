/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * writes the sample (test) JSP pages of a bean: one page per selected method, with a form holding an input
 * for each input field of the method and a place showing the result. */
package com.ibm.etools.webservice.consumption.ui.widgets.test.wssample;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.env.selection.BooleanSelection;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * Pages are named after their method (getCustomer.jsp) and post to themselves: the entered fields fill
 * the method's arguments, a new bean is called, and the result (its properties when it is a bean) is shown.
 */
public class WSSampleFinishCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private String clientProject;
	private String sampleProject;
	private String jspFolder;
	private String proxyBean;
	private BooleanSelection[] methods;
	private boolean runClientTest;
	private final List<IFile> pages = new ArrayList<>();

	public void setClientProject(String project) {
		clientProject = project;
	}

	public void setSampleProject(String project) {
		sampleProject = project;
	}

	/** The workspace path of the folder the pages go to. */
	public void setJspFolder(String folder) {
		jspFolder = folder;
	}

	public void setProxyBean(String bean) {
		proxyBean = WebServiceSupport.stripJava(bean);
	}

	public void setMethods(BooleanSelection[] methods) {
		this.methods = methods;
	}

	/** Whether to open the pages once written. */
	public void setRunClientTest(boolean run) {
		runClientTest = run;
	}

	protected Status run(Environment env) throws CoreException {
		IProject sample = WebServiceSupport.project(sampleProject);
		IType bean = WebServiceSupport.findType(sample, proxyBean);
		if (bean == null)
			bean = WebServiceSupport.findType(WebServiceSupport.project(clientProject), proxyBean);
		if (bean == null)
			return WebServiceSupport.error("The class " + proxyBean + " is not on the build path of " + sampleProject + ".", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IPath path = new Path(jspFolder);
		IContainer folder = path.segmentCount() == 1 ? root.getProject(path.segment(0)) : root.getFolder(path);
		pages.clear();
		List<IMethod> all = WebServiceSupport.publicMethods(bean);
		for (int i = 0; methods != null && i < methods.length; i++) {
			if (methods[i] == null || !methods[i].isSelected())
				continue;
			for (IMethod m : all) {
				if (WebServiceSupport.key(m).equals(methods[i].getValue())) {
					String name = m.getElementName();
					for (int n = 2; containsPage(name + ".jsp"); n++) //$NON-NLS-1$
						name = m.getElementName() + n;
					IFile page = folder.getFile(new Path(name + ".jsp")); //$NON-NLS-1$
					WebServiceSupport.write(page, page(bean, m, page.getName()), env);
					pages.add(page);
				}
			}
		}
		if (pages.isEmpty())
			return new Status(Status.WARNING, "No method of " + proxyBean + " is selected: no page written."); //$NON-NLS-1$ //$NON-NLS-2$
		if (runClientTest)
			openPages();
		return new Status();
	}

	private boolean containsPage(String name) {
		for (IFile f : pages)
			if (f.getName().equals(name))
				return true;
		return false;
	}

	private void openPages() {
		Display display = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getDisplay() : null;
		if (display == null)
			return;
		display.asyncExec(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null)
				return;
			for (IFile f : pages) {
				try {
					IDE.openEditor(window.getActivePage(), f);
				} catch (PartInitException e) {
					// the page is written; it stays closed
				}
			}
		});
	}

	/** The JSP of one method. */
	private static String page(IType bean, IMethod m, String pageName) throws JavaModelException {
		String op = m.getElementName();
		String[] types = m.getParameterTypes();
		String[] names = WebServiceSupport.parameterNames(m);
		StringBuilder form = new StringBuilder();
		StringBuilder build = new StringBuilder();
		StringBuilder args = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			String qn = WebServiceSupport.qualify(bean, types[i]);
			String src = WebServiceSupport.qualifiedSource(bean, types[i]);
			String name = names[i];
			if (i > 0)
				args.append(", "); //$NON-NLS-1$
			args.append(name);
			if (WebServiceSupport.isArray(types[i])) {
				build.append("\t\t").append(src).append(' ').append(name).append(" = null;\n"); //$NON-NLS-1$
			} else if (WebServiceSupport.fromString(qn, "v") != null) { //$NON-NLS-1$
				build.append("\t\t").append(src).append(' ').append(name).append(" = ").append(WebServiceSupport.defaultValue(qn)).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
				build.append(field(form, name, name + " = " + WebServiceSupport.fromString(qn, "v"))); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				IType type = bean.getJavaProject().findType(qn);
				build.append("\t\t").append(src).append(' ').append(name).append(" = new ").append(src).append("();\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (Map.Entry<String, IMethod> p : WebServiceSupport.properties(type, true).entrySet()) {
					String conv = WebServiceSupport.fromString(WebServiceSupport.qualify(type, p.getValue().getReturnType()), "v"); //$NON-NLS-1$
					if (conv != null && !WebServiceSupport.isArray(p.getValue().getReturnType()))
						build.append(field(form, name + "." + p.getKey(), name + "." + WebServiceSupport.setterName(p.getValue()) + "(" + conv + ")")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
		}
		String call = "new " + bean.getFullyQualifiedName('.') + "()." + op + "(" + args + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		StringBuilder result = new StringBuilder();
		String ret = m.getReturnType();
		if (WebServiceSupport.isVoid(ret)) {
			build.append("\t\t").append(call).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
			result.append("<p>Done.</p>\n"); //$NON-NLS-1$
		} else {
			String retQn = WebServiceSupport.qualify(bean, ret);
			build.append("\t\t").append(WebServiceSupport.qualifiedSource(bean, ret)).append(" result = ").append(call).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
			IType retType = WebServiceSupport.isArray(ret) || WebServiceSupport.xsdType(retQn) != null ? null : bean.getJavaProject().findType(retQn);
			Map<String, IMethod> props = WebServiceSupport.properties(retType, false);
			if (props.isEmpty()) {
				result.append("<p><%= result %></p>\n"); //$NON-NLS-1$
			} else {
				result.append("<% if (result == null) { %>\n<p>null</p>\n<% } else { %>\n<table border=\"1\">\n"); //$NON-NLS-1$
				for (Map.Entry<String, IMethod> p : props.entrySet())
					result.append("<tr><td>").append(p.getKey()).append("</td><td><%= result.").append(p.getValue().getElementName()).append("() %></td></tr>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				result.append("</table>\n<% } %>\n"); //$NON-NLS-1$
			}
		}
		return "<%@ page language=\"java\" contentType=\"text/html; charset=UTF-8\" pageEncoding=\"UTF-8\"%>\n" //$NON-NLS-1$
			+ "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n<html>\n<head>\n" //$NON-NLS-1$
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n<title>" + op + "</title>\n</head>\n<body>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "<h1>" + bean.getElementName() + "." + op + "</h1>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "<form method=\"post\" action=\"" + pageName + "\">\n<table>\n" + form + "</table>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "<input type=\"submit\" name=\"invoke\" value=\"Invoke\">\n</form>\n" //$NON-NLS-1$
			+ "<%\nif (request.getParameter(\"invoke\") != null) {\n\ttry {\n" + build + "%>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "<h2>Result</h2>\n" + result //$NON-NLS-1$
			+ "<%\n\t} catch (Exception e) {\n%>\n<h2>Exception</h2>\n<pre><%= e %></pre>\n<%\n\t}\n}\n%>\n</body>\n</html>\n"; //$NON-NLS-1$
	}

	/** Adds an input row to the form; returns the code setting the value from the request. */
	private static String field(StringBuilder form, String input, String assignment) {
		form.append("<tr><td>").append(input).append("</td><td><input type=\"text\" name=\"").append(input) //$NON-NLS-1$ //$NON-NLS-2$
			.append("\" value=\"<%= request.getParameter(\"").append(input).append("\") == null ? \"\" : request.getParameter(\"") //$NON-NLS-1$ //$NON-NLS-2$
			.append(input).append("\") %>\"></td></tr>\n"); //$NON-NLS-1$
		return "\t\t{ String v = request.getParameter(\"" + input + "\"); if (v != null && v.length() > 0) " + assignment + "; }\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
