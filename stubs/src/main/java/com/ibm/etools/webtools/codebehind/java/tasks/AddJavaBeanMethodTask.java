/* Stand-in for the host IDE's page code support (com.ibm.etools.webtools.codebehind.java.tasks): adds a method of
 * a page bean to a Faces page: in the page code, fields for the method's arguments and result and an action
 * calling it; on the page, a form with an input for each input field, a button, and outputs for the result. */
package com.ibm.etools.webtools.codebehind.java.tasks;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jem.java.Method;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webtools.javamodel.api.IJavaModelTask;
import com.ibm.etools.webtools.javamodel.api.JavaCodeUtil;
import com.ibm.etools.webtools.javamodel.api.JavaModel;

/**
 * For a method op(T arg) of the bean: page code fields op_arg (a new T for a bean type, bound input by
 * input to its settable properties), op_result and op_error, and the action doOpAction(); on the page a form
 * binding them.
 */
public class AddJavaBeanMethodTask implements IJavaModelTask {

	private final Method method;
	private final String beanName;
	private final String beanClass;
	private final String beanGetter;
	private final String beanGetterBody;
	private final Map<?, ?> suggestedIds;
	private final String formLabel;
	private final String buttonLabel;

	/**
	 * @param beanGetter the page code getter of the bean (getCustomer)
	 * @param beanGetterBody its body, used when the page code does not have the bean yet
	 * @param suggestedIds kind to free id (see IDProviderTask)
	 * @param formLabel text above the form (null: the method's name)
	 * @param buttonLabel text of the button (null: the method's name)
	 */
	public AddJavaBeanMethodTask(Method method, String beanName, String beanClass, String beanGetter, String beanGetterBody,
			Map<?, ?> suggestedIds, String formLabel, String buttonLabel) {
		this.method = method;
		this.beanName = beanName;
		this.beanClass = beanClass;
		this.beanGetter = beanGetter;
		this.beanGetterBody = beanGetterBody;
		this.suggestedIds = suggestedIds;
		this.formLabel = formLabel;
		this.buttonLabel = buttonLabel;
	}

	public void executeTask(JavaModel model, IProgressMonitor monitor) throws CoreException {
		IMethod m = method.getJavaMethod();
		IType bean = m.getDeclaringType();
		String op = m.getElementName();
		String prefix = op;
		for (int n = 2; model.declares("do" + JavaCodeUtil.capitalizeFirst(prefix) + "Action"); n++) //$NON-NLS-1$ //$NON-NLS-2$
			prefix = op + n;
		if (!model.declares(beanGetter)) {
			model.addImport(beanClass);
			model.addMembers("\n\tprotected " + beanClass + " " + beanName + ";\n\n\tpublic " + beanClass + " " + beanGetter + "() {\n\t\t" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				+ (beanGetterBody != null ? beanGetterBody : "if (" + beanName + " == null)\n\t\t\t" + beanName + " = new " + beanClass + "();\n\t\treturn " + beanName + ";") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				+ "\n\t}\n"); //$NON-NLS-1$
		}
		String pc = "#{" + model.getCodeBehindBeanName() + "."; //$NON-NLS-1$ //$NON-NLS-2$
		int[] text = { number(suggestedId("text"), 1) }; //$NON-NLS-1$
		StringBuilder code = new StringBuilder();
		StringBuilder inputs = new StringBuilder();
		StringBuilder args = new StringBuilder();
		String[] types = m.getParameterTypes();
		String[] names = WebServiceSupport.parameterNames(m);
		for (int i = 0; i < types.length; i++) {
			String field = prefix + "_" + names[i]; //$NON-NLS-1$
			String qn = WebServiceSupport.qualify(bean, types[i]);
			String src = WebServiceSupport.qualifiedSource(bean, types[i]);
			args.append(i > 0 ? ", " : "").append(field); //$NON-NLS-1$ //$NON-NLS-2$
			boolean simple = WebServiceSupport.isArray(types[i]) || WebServiceSupport.fromString(qn, "v") != null; //$NON-NLS-1$
			IType type = simple ? null : bean.getJavaProject().findType(qn);
			code.append(property(src, field, simple || type == null ? WebServiceSupport.defaultValue(qn) : "new " + src + "()", simple)); //$NON-NLS-1$ //$NON-NLS-2$
			if (simple && !WebServiceSupport.isArray(types[i])) {
				inputs.append(input(names[i], pc + field + "}", text)); //$NON-NLS-1$
			} else if (type != null) {
				for (Map.Entry<String, IMethod> p : WebServiceSupport.properties(type, true).entrySet()) {
					String pt = p.getValue().getReturnType();
					if (!WebServiceSupport.isArray(pt) && WebServiceSupport.fromString(WebServiceSupport.qualify(type, pt), "v") != null) //$NON-NLS-1$
						inputs.append(input(names[i] + "." + p.getKey(), pc + field + "." + p.getKey() + "}", text)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		String ret = m.getReturnType();
		boolean isVoid = WebServiceSupport.isVoid(ret);
		StringBuilder outputs = new StringBuilder();
		if (!isVoid) {
			String retQn = WebServiceSupport.qualify(bean, ret);
			code.append(property(WebServiceSupport.qualifiedSource(bean, ret), prefix + "_result", WebServiceSupport.defaultValue(retQn), false)); //$NON-NLS-1$
			IType retType = WebServiceSupport.isArray(ret) || WebServiceSupport.xsdType(retQn) != null ? null : bean.getJavaProject().findType(retQn);
			Map<String, IMethod> props = WebServiceSupport.properties(retType, false);
			if (props.isEmpty())
				outputs.append(output("result", pc + prefix + "_result}", text)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (String p : props.keySet())
				outputs.append(output(p, pc + prefix + "_result." + p + "}", text)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		code.append(property("String", prefix + "_error", "null", false)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String action = "do" + JavaCodeUtil.capitalizeFirst(prefix) + "Action"; //$NON-NLS-1$ //$NON-NLS-2$
		code.append("\n\tpublic String ").append(action).append("() {\n\t\t").append(prefix).append("_error = null;\n\t\ttry {\n\t\t\t") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			.append(isVoid ? "" : prefix + "_result = ").append(beanGetter).append("().").append(op).append('(').append(args) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			.append(");\n\t\t} catch (Exception e) {\n\t\t\t").append(prefix).append("_error = e.toString();\n\t\t}\n\t\treturn null;\n\t}\n"); //$NON-NLS-1$ //$NON-NLS-2$
		model.addMembers(code.toString());

		String label = formLabel != null ? formLabel : op;
		String form = suggestedId("form"); //$NON-NLS-1$
		String button = suggestedId("button"); //$NON-NLS-1$
		model.addToPage("<h:form id=\"" + (form != null ? form : "form_" + prefix) + "\" styleClass=\"form\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "\t<h3><h:outputText value=\"" + WebServiceSupport.xml(label) + "\"/></h3>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t<h:panelGrid columns=\"2\">\n" + inputs + "\t</h:panelGrid>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t<h:commandButton id=\"" + (button != null ? button : "button_" + prefix) + "\" value=\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ WebServiceSupport.xml(buttonLabel != null ? buttonLabel : op) + "\" action=\"" + pc + action + "}\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t<h:panelGrid columns=\"2\">\n" + outputs + "\t</h:panelGrid>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t<h:outputText id=\"text" + (text[0]++) + "\" value=\"" + pc + prefix + "_error}\" style=\"color: red\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			+ "</h:form>\n"); //$NON-NLS-1$
	}

	private String suggestedId(String kind) {
		Object id = suggestedIds == null ? null : suggestedIds.get(kind);
		return id == null ? null : id.toString();
	}

	private static int number(String id, int otherwise) {
		if (id == null)
			return otherwise;
		String digits = id.replaceAll("\\D", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return digits.length() == 0 ? otherwise : Integer.parseInt(digits);
	}

	/** A page code field with its getter (and setter when settable). */
	private static String property(String type, String field, String value, boolean settable) {
		String cap = JavaCodeUtil.capitalizeFirst(field);
		return "\n\tprotected " + type + " " + field + " = " + value + ";\n\n\tpublic " + type + " get" + cap + "() {\n\t\treturn " + field + ";\n\t}\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			+ (settable ? "\n\tpublic void set" + cap + "(" + type + " " + field + ") {\n\t\tthis." + field + " = " + field + ";\n\t}\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	private static String input(String label, String binding, int[] text) {
		String id = "text" + (text[0]++); //$NON-NLS-1$
		return "\t\t<h:outputLabel for=\"" + id + "\" value=\"" + WebServiceSupport.xml(label) + "\"/>\n\t\t<h:inputText id=\"" + id //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "\" value=\"" + binding + "\"/>\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String output(String label, String binding, int[] text) {
		return "\t\t<h:outputText value=\"" + WebServiceSupport.xml(label) + "\"/>\n\t\t<h:outputText id=\"text" + (text[0]++) //$NON-NLS-1$ //$NON-NLS-2$
			+ "\" value=\"" + binding + "\"/>\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
