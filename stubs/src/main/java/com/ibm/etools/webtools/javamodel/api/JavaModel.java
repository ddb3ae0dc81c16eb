/* Stand-in for the host IDE's page code Java model (com.ibm.etools.webtools.javamodel.api): a Faces page together
 * with its Java page code class, as text; tasks add members, imports, page markup and managed beans, save()
 * writes the files. */
package com.ibm.etools.webtools.javamodel.api;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import com.ibm.env.common.Environment;
import com.ibm.etools.webservice.data.WebServiceSupport;

/**
 * The model of one page and its page code.
 */
public class JavaModel {

	private final IFile page;
	private final IFile code;
	private final String codeClass;
	private final String codeBeanName;
	private String pageText;
	private String codeText;
	private CoreException loadError;
	private boolean pageChanged;
	private boolean codeChanged;
	private final List<String[]> managedBeans = new ArrayList<>();

	public JavaModel(IFile page, IFile code, String codeClass, String codeBeanName) {
		this.page = page;
		this.code = code;
		this.codeClass = codeClass;
		this.codeBeanName = codeBeanName;
		try {
			pageText = WebServiceSupport.read(page);
			codeText = WebServiceSupport.read(code);
		} catch (CoreException e) {
			loadError = e;
		}
		if (pageText == null)
			pageText = ""; //$NON-NLS-1$
		if (codeText == null) {
			String pkg = WebServiceSupport.packageOf(codeClass);
			codeText = (pkg.length() > 0 ? "package " + pkg + ";\n\n" : "") + "public class " + WebServiceSupport.simpleName(codeClass) + " {\n}\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			codeChanged = true;
		}
	}

	/** The managed bean name of the page code, as bindings on the page use it ("pc_Test"). */
	public String getCodeBehindBeanName() {
		return codeBeanName;
	}

	/** The page's text with the changes made so far. */
	public String getPageText() {
		return pageText;
	}

	/** Whether the page code has a field or method of that name. */
	public boolean declares(String name) {
		return Pattern.compile("\\b" + Pattern.quote(name) + "\\s*[=;(]").matcher(codeText).find(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Adds members (source) at the end of the page code class. */
	public void addMembers(String source) {
		codeText = WebServiceSupport.insertBefore(codeText, "}", source); //$NON-NLS-1$
		codeChanged = true;
	}

	/** Imports a type into the page code (nothing for types of java.lang, of its package, or without package). */
	public void addImport(String qualifiedName) {
		String pkg = WebServiceSupport.packageOf(qualifiedName);
		if (pkg.length() == 0 || pkg.equals("java.lang") || pkg.equals(WebServiceSupport.packageOf(codeClass)) //$NON-NLS-1$
				|| codeText.contains("import " + qualifiedName + ";")) //$NON-NLS-1$ //$NON-NLS-2$
			return;
		int end = codeText.startsWith("package ") ? codeText.indexOf(';') + 1 : 0; //$NON-NLS-1$
		codeText = codeText.substring(0, end) + (end > 0 ? "\n" : "") + "import " + qualifiedName + ";" + (end > 0 ? "" : "\n") + codeText.substring(end); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		codeChanged = true;
	}

	/** Adds markup at the end of the page's body. */
	public void addToPage(String markup) {
		pageText = WebServiceSupport.insertBefore(pageText, pageText.contains("</body>") ? "</body>" : "</f:view>", markup); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		pageChanged = true;
	}

	/** Registers a managed bean in faces-config.xml when the model is saved. */
	public void addManagedBean(String name, String className, String scope) {
		managedBeans.add(new String[] { name, className, scope });
	}

	/** Runs a task, showing the busy cursor when on the UI thread. */
	public void runBlockingUIJavaTaskWithBusyIndicatorContext(final IJavaModelTask task) throws CoreException {
		if (loadError != null)
			throw loadError;
		final CoreException[] failure = new CoreException[1];
		Runnable run = () -> {
			try {
				task.executeTask(JavaModel.this, new NullProgressMonitor());
			} catch (CoreException e) {
				failure[0] = e;
			}
		};
		if (Display.getCurrent() != null)
			BusyIndicator.showWhile(Display.getCurrent(), run);
		else
			run.run();
		if (failure[0] != null)
			throw failure[0];
	}

	/** Writes what changed: the page, the page code, faces-config.xml. */
	public void save() throws CoreException {
		if (loadError != null)
			throw loadError;
		if (pageChanged)
			WebServiceSupport.write(page, pageText, null);
		if (codeChanged)
			WebServiceSupport.write(code, codeText, null);
		for (String[] bean : managedBeans)
			addManagedBean(page.getProject(), bean[0], bean[1], bean[2], null);
		pageChanged = codeChanged = false;
		managedBeans.clear();
	}

	/** Drops the changes not saved. */
	public void release() {
		managedBeans.clear();
		pageChanged = codeChanged = false;
	}

	/** Adds a managed bean to the web project's WEB-INF/faces-config.xml (made when missing), unless it is there. */
	public static void addManagedBean(IProject project, String name, String className, String scope, Environment env) throws CoreException {
		IFile config = WebServiceSupport.webInf(project).getFile("faces-config.xml"); //$NON-NLS-1$
		String text = WebServiceSupport.read(config);
		if (text == null)
			text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE faces-config PUBLIC \"-//Sun Microsystems, Inc.//DTD JavaServer Faces Config 1.1//EN\"" //$NON-NLS-1$
				+ " \"http://java.sun.com/dtd/web-facesconfig_1_1.dtd\">\n<faces-config>\n</faces-config>\n"; //$NON-NLS-1$
		if (text.contains("<managed-bean-name>" + name + "</managed-bean-name>")) //$NON-NLS-1$ //$NON-NLS-2$
			return;
		text = WebServiceSupport.insertBefore(text, "</faces-config>", "\t<managed-bean>\n\t\t<managed-bean-name>" + WebServiceSupport.xml(name) //$NON-NLS-1$ //$NON-NLS-2$
			+ "</managed-bean-name>\n\t\t<managed-bean-class>" + WebServiceSupport.xml(className) + "</managed-bean-class>\n\t\t<managed-bean-scope>" //$NON-NLS-1$ //$NON-NLS-2$
			+ WebServiceSupport.xml(scope) + "</managed-bean-scope>\n\t</managed-bean>\n"); //$NON-NLS-1$
		WebServiceSupport.write(config, text, env);
	}
}
