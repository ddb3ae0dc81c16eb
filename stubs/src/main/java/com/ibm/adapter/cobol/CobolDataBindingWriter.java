/* Stand-in for the host IDE's COBOL importer (com.ibm.adapter.cobol): the workspace writer of the
 * "COBOL to Java" mappings. It offers the Java project, package and class names of the bindings and writes
 * one data-binding class per imported record; for a multiple-occurrence import also the wrapper class that
 * binds them all (existing data types are used as they are). */
package com.ibm.adapter.cobol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaConventions;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.internal.Props;
import com.ibm.adapter.framework.internal.SourceFiles;
import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

public class CobolDataBindingWriter implements IWorkspaceResourceWriter {

	public static final String PROJECT = "Project"; //$NON-NLS-1$
	public static final String PACKAGE = "Package"; //$NON-NLS-1$
	public static final String CLASS = "ClassName"; //$NON-NLS-1$

	/** What is bound: a record to write a class for, or the URI of an existing data type. */
	private final List<Object> entries = new ArrayList<Object>();
	private boolean wrapper;

	public IPropertyGroup initialize(IImportEnvironment env, Object data) throws ImportException {
		if (!(data instanceof IImportResult))
			throw new ImportException("Nothing imported to write"); //$NON-NLS-1$
		entries.clear();
		wrapper = false;
		Object importData = ((IImportResult) data).getImportData();
		Collection<?> items = importData instanceof Collection ? (Collection<?>) importData : java.util.Collections.singletonList(importData);
		for (Object item : items) {
			if (item instanceof IImportResult) {
				wrapper = true;
				item = ((IImportResult) item).getImportData();
			}
			if (item instanceof CobolItem || item instanceof URI)
				entries.add(item);
		}
		if (entries.isEmpty())
			throw new ImportException("Nothing imported to write"); //$NON-NLS-1$
		BasePropertyGroup group = Props.group("DataBindingProperties", "Data binding", "Where the data-binding classes are written"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Props.addProject(group, PROJECT, "Java Project Name", "The Java project of the data-binding classes"); //$NON-NLS-1$ //$NON-NLS-2$
		Props.addPackage(group, PACKAGE, "Java Package Name", "The package of the data-binding classes"); //$NON-NLS-1$ //$NON-NLS-2$
		int n = 0;
		if (wrapper)
			Props.addClassName(group, CLASS, "Java Class Name (wrapper)", "The class that binds all the data types", null); //$NON-NLS-1$ //$NON-NLS-2$
		for (Object e : entries) {
			if (e instanceof CobolItem) {
				String name = n == 0 && !wrapper ? CLASS : CLASS + (n + 1);
				CobolItem r = (CobolItem) e;
				Props.addClassName(group, name, wrapper ? "Java Class Name (" + r.getName() + ")" : "Java Class Name", "The data-binding class of " + r.getName(), JavaNames.className(r.getName())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				n++;
			}
		}
		return group;
	}

	public URI writeToWorkspace(IPropertyGroup properties, IImportEnvironment env) throws ImportException {
		if (properties == null || entries.isEmpty())
			throw new ImportException("The data-binding writer is not initialized"); //$NON-NLS-1$
		IJavaProject project = SourceFiles.javaProject(Props.string(properties, PROJECT));
		String pkg = Props.string(properties, PACKAGE);
		if (pkg == null)
			pkg = ""; //$NON-NLS-1$
		else
			check(JavaConventions.validatePackageName(pkg, "17", "17")); //$NON-NLS-1$ //$NON-NLS-2$
		IFile main = null;
		List<String> typeNames = new ArrayList<String>();
		int n = 0;
		for (Object e : entries) {
			if (e instanceof CobolItem) {
				String cls = className(properties, n == 0 && !wrapper ? CLASS : CLASS + (n + 1));
				n++;
				IFile f = SourceFiles.write(project, pkg, cls, DataBindingGenerator.generate((CobolItem) e, pkg, cls), null);
				if (main == null)
					main = f;
				typeNames.add(pkg.length() > 0 ? pkg + "." + cls : cls); //$NON-NLS-1$
			} else {
				String existing = SourceFiles.qualifiedName(e);
				if (existing != null)
					typeNames.add(existing);
			}
		}
		if (wrapper) {
			String cls = className(properties, CLASS);
			main = SourceFiles.write(project, pkg, cls, DataBindingGenerator.generateWrapper(typeNames, pkg, cls), null);
		}
		return SourceFiles.uri(main);
	}

	private static String className(IPropertyGroup properties, String name) throws ImportException {
		String cls = Props.string(properties, name);
		if (cls == null)
			throw new ImportException("No Java class name given"); //$NON-NLS-1$
		check(JavaConventions.validateJavaTypeName(cls, "17", "17")); //$NON-NLS-1$ //$NON-NLS-2$
		return cls;
	}

	private static void check(IStatus s) throws ImportException {
		if (s.getSeverity() == IStatus.ERROR)
			throw new ImportException(s.getMessage());
	}

	public IWorkspaceResourceWriter newInstance() {
		return new CobolDataBindingWriter();
	}
}
