/* Stand-in for the host IDE's Faces page code support (com.ibm.etools.webtools.codebehind.jsf.support.dialogs):
 * adds a Java bean to a page: a field and getter (setter) in the page code, optionally its managed bean entry,
 * and a heading for it on the page when controls are asked for. */
package com.ibm.etools.webtools.codebehind.jsf.support.dialogs;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webtools.codebehind.pdm.data.nodes.CBJavaBeanPageDataNode;
import com.ibm.etools.webtools.javamodel.api.IJavaModelTask;
import com.ibm.etools.webtools.javamodel.api.JavaCodeUtil;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.pagedatamodel.databinding.api.ICodeGenModel;

/**
 * Null arguments take their defaults: no initializer, a plain comment, "this.name = name" as setter body,
 * no managed bean entry, the class's simple name as label, getName/setName as accessor names.
 */
public class AddJavaBeanUITask implements IJavaModelTask {

	private final String name;
	private final String type;
	private final boolean isArray;
	private final boolean withSetter;
	private final String initializer;
	private final String comment;
	private final String getterBody;
	private final List<?> imports;
	private final String[] getterExceptions;
	private final String setterBody;
	private final String managedBeanScope;
	private final String label;
	private final ICodeGenModel codeGenModel;
	private final String getterName;
	private final String setterName;
	private final boolean addToPageCode;

	public AddJavaBeanUITask(String name, String type, boolean isArray, boolean withSetter, String initializer, String comment,
			String getterBody, List<?> imports, String[] getterExceptions, String setterBody, String managedBeanScope, String label,
			ICodeGenModel codeGenModel, String getterName, String setterName, boolean addToPageCode) {
		this.name = name;
		this.type = type;
		this.isArray = isArray;
		this.withSetter = withSetter;
		this.initializer = initializer;
		this.comment = comment;
		this.getterBody = getterBody;
		this.imports = imports;
		this.getterExceptions = getterExceptions;
		this.setterBody = setterBody;
		this.managedBeanScope = managedBeanScope;
		this.label = label;
		this.codeGenModel = codeGenModel;
		this.getterName = getterName;
		this.setterName = setterName;
		this.addToPageCode = addToPageCode;
	}

	public void executeTask(JavaModel model, IProgressMonitor monitor) throws CoreException {
		String fieldType = type + (isArray ? "[]" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		String getter = getterName != null ? getterName : "get" + JavaCodeUtil.capitalizeFirst(name); //$NON-NLS-1$
		if (addToPageCode && !model.declares(name)) {
			model.addImport(type);
			if (imports != null)
				for (Object i : imports)
					model.addImport(String.valueOf(i));
			StringBuilder b = new StringBuilder();
			b.append("\n\t/** ").append(comment != null ? comment : "The bean " + name + " of the page.").append(" */\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			b.append("\tprotected ").append(fieldType).append(' ').append(name).append(initializer != null ? " = " + initializer : "").append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			b.append("\tpublic ").append(fieldType).append(' ').append(getter).append("()"); //$NON-NLS-1$ //$NON-NLS-2$
			if (getterExceptions != null && getterExceptions.length > 0)
				b.append(" throws ").append(String.join(", ", getterExceptions)); //$NON-NLS-1$ //$NON-NLS-2$
			b.append(" {\n\t\t").append(getterBody != null ? getterBody : "return " + name + ";").append("\n\t}\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (withSetter)
				b.append("\n\tpublic void ").append(setterName != null ? setterName : "set" + JavaCodeUtil.capitalizeFirst(name)).append('(') //$NON-NLS-1$ //$NON-NLS-2$
					.append(fieldType).append(' ').append(name).append(") {\n\t\t").append(setterBody != null ? setterBody : "this." + name + " = " + name + ";") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					.append("\n\t}\n"); //$NON-NLS-1$
			model.addMembers(b.toString());
		}
		if (managedBeanScope != null)
			model.addManagedBean(name, fieldType, managedBeanScope);
		if (codeGenModel != null && codeGenModel.isCreateControls()) {
			StringBuilder heading = new StringBuilder();
			for (CBJavaBeanPageDataNode node : codeGenModel.getNodes()) {
				String text = label != null ? label : WebServiceSupport.simpleName(node.getBeanClass());
				heading.append("JSF".equals(codeGenModel.getKind()) //$NON-NLS-1$
					? "<h2><h:outputText value=\"" + WebServiceSupport.xml(text) + "\"/></h2>\n" //$NON-NLS-1$ //$NON-NLS-2$
					: "<h2>" + WebServiceSupport.xml(text) + "</h2>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			model.addToPage(heading.toString());
		}
	}
}
