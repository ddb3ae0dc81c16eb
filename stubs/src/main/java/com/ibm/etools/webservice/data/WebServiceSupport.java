/* Helper of the stand-ins for the host IDE's web-service tools (com.ibm.etools.webservice.*): reads a bean
 * class with JDT (methods, bean properties, types) and writes the files the web-service commands promise
 * (WSDL, interfaces, descriptors) into the workspace. */
package com.ibm.etools.webservice.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IOrdinaryClassFile;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * Static helpers shared by the web-service and page-generation stand-ins.
 */
public final class WebServiceSupport {

	private static final String PLUGIN = "com.ibm.j2c.stubs"; //$NON-NLS-1$

	private WebServiceSupport() {
	}

	// ---- statuses

	public static Status error(String message, Throwable t) {
		return new Status(Status.ERROR, message != null ? message : String.valueOf(t), t);
	}

	public static CoreException coreException(String message) {
		return new CoreException(new org.eclipse.core.runtime.Status(IStatus.ERROR, PLUGIN, message));
	}

	// ---- names

	/** The project of a name or a workspace path ("/Project/..."). */
	public static IProject project(String nameOrPath) {
		if (nameOrPath == null)
			return null;
		IPath p = new Path(nameOrPath);
		return p.segmentCount() == 0 ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(p.segment(0));
	}

	/** A class name without a trailing ".java" or ".class". */
	public static String stripJava(String name) {
		if (name == null)
			return null;
		if (name.endsWith(".java")) //$NON-NLS-1$
			return name.substring(0, name.length() - 5);
		if (name.endsWith(".class")) //$NON-NLS-1$
			return name.substring(0, name.length() - 6);
		return name;
	}

	public static String packageOf(String qualifiedName) {
		int i = qualifiedName == null ? -1 : qualifiedName.lastIndexOf('.');
		return i < 0 ? "" : qualifiedName.substring(0, i); //$NON-NLS-1$
	}

	public static String simpleName(String qualifiedName) {
		if (qualifiedName == null)
			return null;
		return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
	}

	/** The namespace of a package the way Java-to-WSDL tools form it: a.b.c gives http://c.b.a */
	public static String namespace(String packageName) {
		if (packageName == null || packageName.length() == 0)
			return "http://DefaultNamespace"; //$NON-NLS-1$
		String[] parts = packageName.split("\\."); //$NON-NLS-1$
		StringBuilder b = new StringBuilder("http://"); //$NON-NLS-1$
		for (int i = parts.length - 1; i >= 0; i--) {
			b.append(parts[i]);
			if (i > 0)
				b.append('.');
		}
		return b.toString();
	}

	public static String xml(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	public static String capitalize(String s) {
		return s == null || s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	// ---- Java model

	/** The type of that name on the class path of a project, or null. */
	public static IType findType(IProject project, String qualifiedName) throws JavaModelException {
		if (project == null || qualifiedName == null || !project.isAccessible())
			return null;
		IJavaProject jp = JavaCore.create(project);
		return jp.exists() ? jp.findType(stripJava(qualifiedName)) : null;
	}

	/** The primary type of a Java source or class file, or null. */
	public static IType typeOf(Object resource) throws JavaModelException {
		if (!(resource instanceof IFile))
			return null;
		IJavaElement e = JavaCore.create((IFile) resource);
		if (e instanceof ICompilationUnit)
			return ((ICompilationUnit) e).findPrimaryType();
		if (e instanceof IOrdinaryClassFile)
			return ((IOrdinaryClassFile) e).getType();
		return null;
	}

	/** The public instance methods a type declares (constructors left out). */
	public static List<IMethod> publicMethods(IType type) throws JavaModelException {
		List<IMethod> list = new ArrayList<>();
		for (IMethod m : type.getMethods()) {
			int flags = m.getFlags();
			if (!m.isConstructor() && !Flags.isStatic(flags) && (Flags.isPublic(flags) || type.isInterface()))
				list.add(m);
		}
		return list;
	}

	/** "name(Type1,Type2)" with simple type names. */
	public static String key(IMethod m) {
		StringBuilder b = new StringBuilder(m.getElementName()).append('(');
		String[] p = m.getParameterTypes();
		for (int i = 0; i < p.length; i++) {
			if (i > 0)
				b.append(',');
			b.append(Signature.getSimpleName(Signature.toString(Signature.getTypeErasure(p[i]))));
		}
		return b.append(')').toString();
	}

	/** The methods of the type whose key the table holds with a value other than Boolean.FALSE. */
	public static List<IMethod> selectedMethods(IType type, Map<?, ?> methods) throws JavaModelException {
		List<IMethod> list = new ArrayList<>();
		for (IMethod m : publicMethods(type)) {
			Object v = methods.get(key(m));
			if (v != null && !Boolean.FALSE.equals(v))
				list.add(m);
		}
		return list;
	}

	public static String[] parameterNames(IMethod m) {
		try {
			return m.getParameterNames();
		} catch (JavaModelException e) {
			String[] names = new String[m.getNumberOfParameters()];
			for (int i = 0; i < names.length; i++)
				names[i] = "arg" + i; //$NON-NLS-1$
			return names;
		}
	}

	public static boolean isVoid(String signature) {
		return Signature.SIG_VOID.equals(signature);
	}

	public static boolean isArray(String signature) {
		return Signature.getArrayCount(signature) > 0;
	}

	/** The qualified name of a type signature seen from a type, arrays and type arguments dropped. */
	public static String qualify(IType context, String signature) throws JavaModelException {
		String erased = Signature.getElementType(Signature.getTypeErasure(signature));
		String name = Signature.toString(erased);
		if (Signature.getTypeSignatureKind(erased) == Signature.BASE_TYPE_SIGNATURE || erased.charAt(0) == Signature.C_RESOLVED)
			return name;
		String[][] resolved = context.resolveType(name);
		if (resolved != null && resolved.length > 0)
			return resolved[0][0].length() == 0 ? resolved[0][1] : resolved[0][0] + "." + resolved[0][1]; //$NON-NLS-1$
		return name;
	}

	/** The source form of a type signature, with its qualified element type ("a.b.C[]"). */
	public static String qualifiedSource(IType context, String signature) throws JavaModelException {
		StringBuilder b = new StringBuilder(qualify(context, signature));
		for (int i = Signature.getArrayCount(signature); i > 0; i--)
			b.append("[]"); //$NON-NLS-1$
		return b.toString();
	}

	/**
	 * The bean properties of a type: name to its public getter getX()/isX(); with <code>settable</code> only
	 * those that also have a public setX(value).
	 */
	public static Map<String, IMethod> properties(IType type, boolean settable) throws JavaModelException {
		Map<String, IMethod> props = new LinkedHashMap<>();
		if (type == null)
			return props;
		Set<String> setters = new HashSet<>();
		for (IMethod m : type.getMethods())
			if (Flags.isPublic(m.getFlags()) && m.getElementName().startsWith("set") && m.getNumberOfParameters() == 1) //$NON-NLS-1$
				setters.add(m.getElementName().substring(3));
		for (IMethod m : type.getMethods()) {
			String n = m.getElementName();
			if (!Flags.isPublic(m.getFlags()) || Flags.isStatic(m.getFlags()) || m.getNumberOfParameters() != 0 || isVoid(m.getReturnType()))
				continue;
			String base = n.startsWith("get") && n.length() > 3 ? n.substring(3) : n.startsWith("is") && n.length() > 2 ? n.substring(2) : null; //$NON-NLS-1$ //$NON-NLS-2$
			if (base == null || "Class".equals(base) || (settable && !setters.contains(base))) //$NON-NLS-1$
				continue;
			props.put(Character.toLowerCase(base.charAt(0)) + base.substring(1), m);
		}
		return props;
	}

	/** The name of the setter of a property found by {@link #properties(IType, boolean)}. */
	public static String setterName(IMethod getter) {
		String n = getter.getElementName();
		return "set" + (n.startsWith("is") ? n.substring(2) : n.substring(3)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A Java expression converting the String expression to the type, or null when a text cannot give one. */
	public static String fromString(String qualifiedName, String expr) {
		switch (qualifiedName) {
		case "java.lang.String": case "java.lang.Object": return expr; //$NON-NLS-1$ //$NON-NLS-2$
		case "int": case "java.lang.Integer": return "Integer.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "long": case "java.lang.Long": return "Long.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "short": case "java.lang.Short": return "Short.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "byte": case "java.lang.Byte": return "Byte.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "boolean": case "java.lang.Boolean": return "Boolean.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "float": case "java.lang.Float": return "Float.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "double": case "java.lang.Double": return "Double.valueOf(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "char": case "java.lang.Character": return "Character.valueOf(" + expr + ".charAt(0))"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "java.math.BigDecimal": return "new java.math.BigDecimal(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "java.math.BigInteger": return "new java.math.BigInteger(" + expr + ".trim())"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		default: return null;
		}
	}

	/** The Java default value of a type, as source. */
	public static String defaultValue(String qualifiedName) {
		switch (qualifiedName) {
		case "boolean": return "false"; //$NON-NLS-1$ //$NON-NLS-2$
		case "char": return "'\\0'"; //$NON-NLS-1$ //$NON-NLS-2$
		case "int": case "long": case "short": case "byte": case "float": case "double": return "0"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		default: return "null"; //$NON-NLS-1$
		}
	}

	/** The XML schema type of a Java type, or null when it is a bean (complex) type. */
	public static String xsdType(String qualifiedName) {
		switch (qualifiedName) {
		case "java.lang.String": case "char": case "java.lang.Character": return "xsd:string"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		case "int": case "java.lang.Integer": return "xsd:int"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "long": case "java.lang.Long": return "xsd:long"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "short": case "java.lang.Short": return "xsd:short"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "byte": case "java.lang.Byte": return "xsd:byte"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "boolean": case "java.lang.Boolean": return "xsd:boolean"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "float": case "java.lang.Float": return "xsd:float"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "double": case "java.lang.Double": return "xsd:double"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "java.math.BigDecimal": return "xsd:decimal"; //$NON-NLS-1$ //$NON-NLS-2$
		case "java.math.BigInteger": return "xsd:integer"; //$NON-NLS-1$ //$NON-NLS-2$
		case "java.util.Calendar": case "java.util.Date": return "xsd:dateTime"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "java.lang.Object": return "xsd:anyType"; //$NON-NLS-1$ //$NON-NLS-2$
		default: return null;
		}
	}

	// ---- workspace files

	/** The project's first Java source folder (the project when it has none). */
	public static IContainer sourceFolder(IProject project) {
		IPath p = ResourceUtils.getJavaSourceLocation(project);
		return p.segmentCount() <= 1 ? project : project.getWorkspace().getRoot().getFolder(p);
	}

	/** The web content root of a web project. */
	public static IContainer webRoot(IProject project) {
		return ResourceUtils.getWebModuleServerRoot(project);
	}

	/** The WEB-INF folder of a web project. */
	public static IFolder webInf(IProject project) {
		return webRoot(project).getFolder(new Path("WEB-INF")); //$NON-NLS-1$
	}

	/** The Java file of a qualified type name in the project's source folder. */
	public static IFile javaFile(IProject project, String qualifiedName) {
		return sourceFolder(project).getFile(new Path(qualifiedName.replace('.', '/') + ".java")); //$NON-NLS-1$
	}

	public static String read(IFile file) throws CoreException {
		if (!file.exists())
			return null;
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), file.getCharset());
		} catch (IOException e) {
			throw coreException(file.getFullPath() + ": " + e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * Writes a file, creating its folders. Returns false (and writes nothing) when the file exists and the
	 * environment does not allow overwriting.
	 */
	public static boolean write(IFile file, String content, Environment env) throws CoreException {
		IProgressMonitor monitor = env == null ? null : env.getProgressMonitor();
		try {
			byte[] bytes = content.getBytes(file.getCharset());
			if (file.exists()) {
				if (env != null && !env.getResourceContext().isOverwriteFilesEnabled())
					return false;
				file.setContents(new ByteArrayInputStream(bytes), IResource.FORCE | IResource.KEEP_HISTORY, monitor);
			} else {
				createFolders(file.getParent(), env);
				file.create(new ByteArrayInputStream(bytes), IResource.FORCE, monitor);
			}
			return true;
		} catch (java.io.UnsupportedEncodingException e) {
			throw coreException(e.getMessage());
		}
	}

	public static void createFolders(IContainer container, Environment env) throws CoreException {
		if (container == null || container.exists() || !(container instanceof IFolder))
			return;
		if (env != null && !env.getResourceContext().isCreateFoldersEnabled())
			throw coreException("The folder " + container.getFullPath() + " does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
		createFolders(container.getParent(), env);
		((IFolder) container).create(true, true, env == null ? null : env.getProgressMonitor());
	}

	/** Inserts a fragment before the last occurrence of a tag (at the end when there is none). */
	public static String insertBefore(String text, String tag, String fragment) {
		int i = text.lastIndexOf(tag);
		return i < 0 ? text + fragment : text.substring(0, i) + fragment + text.substring(i);
	}

	/** Inserts a fragment after the last occurrence of a tag, or before <code>otherwise</code>. */
	public static String insertAfterLast(String text, String tag, String fragment, String otherwise) {
		int i = text.lastIndexOf(tag);
		return i < 0 ? insertBefore(text, otherwise, fragment) : text.substring(0, i + tag.length()) + fragment + text.substring(i + tag.length());
	}

	/**
	 * Adds a servlet and its URL mapping to the web project's WEB-INF/web.xml (made when missing), unless a
	 * servlet of that name is there. Returns whether the file changed.
	 */
	public static boolean addServlet(IProject project, String name, String servletClass, String urlPattern, Environment env) throws CoreException {
		IFile webXml = webInf(project).getFile("web.xml"); //$NON-NLS-1$
		String text = read(webXml);
		if (text == null)
			text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
				+ "<web-app id=\"WebApp_ID\" version=\"2.4\" xmlns=\"http://java.sun.com/xml/ns/j2ee\"" //$NON-NLS-1$
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" //$NON-NLS-1$
				+ " xsi:schemaLocation=\"http://java.sun.com/xml/ns/j2ee http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd\">\n" //$NON-NLS-1$
				+ "\t<display-name>" + xml(project.getName()) + "</display-name>\n</web-app>\n"; //$NON-NLS-1$ //$NON-NLS-2$
		if (text.contains("<servlet-name>" + name + "</servlet-name>")) //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		String servlet = "\t<servlet>\n\t\t<servlet-name>" + xml(name) + "</servlet-name>\n\t\t<servlet-class>" + xml(servletClass) //$NON-NLS-1$ //$NON-NLS-2$
			+ "</servlet-class>\n\t\t<load-on-startup>1</load-on-startup>\n\t</servlet>\n"; //$NON-NLS-1$
		String mapping = "\n\t<servlet-mapping>\n\t\t<servlet-name>" + xml(name) + "</servlet-name>\n\t\t<url-pattern>" + xml(urlPattern) //$NON-NLS-1$ //$NON-NLS-2$
			+ "</url-pattern>\n\t</servlet-mapping>"; //$NON-NLS-1$
		int firstMapping = text.indexOf("<servlet-mapping>"); //$NON-NLS-1$
		if (firstMapping >= 0) {
			int lineStart = text.lastIndexOf('\n', firstMapping) + 1;
			text = text.substring(0, lineStart) + servlet + text.substring(lineStart);
			text = insertAfterLast(text, "</servlet-mapping>", mapping, "</web-app>"); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (text.contains("</servlet>")) { //$NON-NLS-1$
			text = insertAfterLast(text, "</servlet>", "\n" + servlet.substring(0, servlet.length() - 1) + mapping, "</web-app>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			text = insertBefore(text, "</web-app>", servlet + mapping.substring(1) + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return write(webXml, text, env);
	}

	// ---- generated files

	/** Fills the locations of a run for a bean deployed in a web project. */
	public static void applyDefaults(JavaWSDLParameterBase param, IProject project, String beanName, String wsdlFolder) {
		beanName = stripJava(beanName);
		String simple = simpleName(beanName);
		param.setBeanName(beanName);
		param.setServiceProjectName(project.getName());
		param.setNamespace(namespace(packageOf(beanName)));
		param.setWsdlLocation(webRoot(project).getProjectRelativePath().append(wsdlFolder).append(simple + ".wsdl").toString()); //$NON-NLS-1$
		param.setTempLocation(".wstemp/" + simple); //$NON-NLS-1$
		param.setUrlLocation("http://localhost:9080/" + project.getName() + "/services/" + simple); //$NON-NLS-1$ //$NON-NLS-2$
		param.setSEIName(beanName + "_SEI"); //$NON-NLS-1$
	}

	/** Reads the bean's public methods into the run, each selected. */
	public static Status readMethods(JavaWSDLParameterBase param, IProject project) throws JavaModelException {
		IType bean = findType(project, param.getBeanName());
		if (bean == null)
			return error("The class " + param.getBeanName() + " is not on the build path of " + project.getName() + ".", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		java.util.Hashtable<String, Object> methods = new java.util.Hashtable<>();
		for (IMethod m : publicMethods(bean))
			methods.put(key(m), Boolean.TRUE);
		param.setMethods(methods);
		return new Status();
	}

	/** The bean type of a run, found from its service project; a CoreException when it is not there. */
	public static IType bean(JavaWSDLParameterBase param) throws CoreException {
		IType bean = findType(param.getServiceProject(), param.getBeanName());
		if (bean == null)
			throw coreException("The class " + param.getBeanName() + " is not on the build path of " + param.getServiceProjectName() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return bean;
	}

	/** A remote Java interface with the given methods of the bean (types written qualified). */
	public static String interfaceSource(IType bean, String qualifiedName, List<IMethod> methods) throws JavaModelException {
		StringBuilder b = new StringBuilder();
		String pkg = packageOf(qualifiedName);
		if (pkg.length() > 0)
			b.append("package ").append(pkg).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("/**\n * Remote interface of ").append(bean.getFullyQualifiedName()).append(".\n */\n"); //$NON-NLS-1$ //$NON-NLS-2$
		b.append("public interface ").append(simpleName(qualifiedName)).append(" extends java.rmi.Remote {\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (IMethod m : methods) {
			String[] types = m.getParameterTypes();
			String[] names = parameterNames(m);
			b.append("\tpublic ").append(isVoid(m.getReturnType()) ? "void" : qualifiedSource(bean, m.getReturnType())).append(' ').append(m.getElementName()).append('('); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < types.length; i++) {
				if (i > 0)
					b.append(", "); //$NON-NLS-1$
				b.append(qualifiedSource(bean, types[i])).append(' ').append(names[i]);
			}
			b.append(") throws java.rmi.RemoteException;\n"); //$NON-NLS-1$
		}
		return b.append("}\n").toString(); //$NON-NLS-1$
	}

	/** A document/literal (wrapped) WSDL of the selected methods of the run's bean. */
	public static String wsdl(JavaWSDLParameterBase param, IType bean) throws JavaModelException {
		String ns = xml(param.getNamespace());
		List<IMethod> methods = selectedMethods(bean, param.getMethods());
		StringBuilder schema = new StringBuilder();
		StringBuilder messages = new StringBuilder();
		StringBuilder portType = new StringBuilder();
		StringBuilder binding = new StringBuilder();
		Map<String, IType> complexTypes = new LinkedHashMap<>();
		for (IMethod m : methods) {
			String op = m.getElementName();
			String[] types = m.getParameterTypes();
			String[] names = parameterNames(m);
			schema.append("\t\t\t<element name=\"").append(op).append("\">\n\t\t\t\t<complexType>\n\t\t\t\t\t<sequence>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			for (int i = 0; i < types.length; i++)
				schema.append(schemaElement(bean, names[i], types[i], complexTypes, "\t\t\t\t\t\t")); //$NON-NLS-1$
			schema.append("\t\t\t\t\t</sequence>\n\t\t\t\t</complexType>\n\t\t\t</element>\n"); //$NON-NLS-1$
			schema.append("\t\t\t<element name=\"").append(op).append("Response\">\n\t\t\t\t<complexType>\n\t\t\t\t\t<sequence>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			if (!isVoid(m.getReturnType()))
				schema.append(schemaElement(bean, op + "Return", m.getReturnType(), complexTypes, "\t\t\t\t\t\t")); //$NON-NLS-1$ //$NON-NLS-2$
			schema.append("\t\t\t\t\t</sequence>\n\t\t\t\t</complexType>\n\t\t\t</element>\n"); //$NON-NLS-1$
			messages.append("\t<wsdl:message name=\"").append(op).append("Request\">\n\t\t<wsdl:part element=\"impl:").append(op) //$NON-NLS-1$ //$NON-NLS-2$
				.append("\" name=\"parameters\"/>\n\t</wsdl:message>\n"); //$NON-NLS-1$
			messages.append("\t<wsdl:message name=\"").append(op).append("Response\">\n\t\t<wsdl:part element=\"impl:").append(op) //$NON-NLS-1$ //$NON-NLS-2$
				.append("Response\" name=\"parameters\"/>\n\t</wsdl:message>\n"); //$NON-NLS-1$
			portType.append("\t\t<wsdl:operation name=\"").append(op).append("\">\n\t\t\t<wsdl:input message=\"impl:").append(op) //$NON-NLS-1$ //$NON-NLS-2$
				.append("Request\" name=\"").append(op).append("Request\"/>\n\t\t\t<wsdl:output message=\"impl:").append(op) //$NON-NLS-1$ //$NON-NLS-2$
				.append("Response\" name=\"").append(op).append("Response\"/>\n\t\t</wsdl:operation>\n"); //$NON-NLS-1$ //$NON-NLS-2$
			binding.append("\t\t<wsdl:operation name=\"").append(op).append("\">\n\t\t\t<wsdlsoap:operation soapAction=\"\"/>\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("\t\t\t<wsdl:input name=\"").append(op).append("Request\">\n\t\t\t\t<wsdlsoap:body use=\"literal\"/>\n\t\t\t</wsdl:input>\n") //$NON-NLS-1$ //$NON-NLS-2$
				.append("\t\t\t<wsdl:output name=\"").append(op).append("Response\">\n\t\t\t\t<wsdlsoap:body use=\"literal\"/>\n\t\t\t</wsdl:output>\n\t\t</wsdl:operation>\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// complex types found along the way (their own properties may add more)
		StringBuilder complex = new StringBuilder();
		List<String> done = new ArrayList<>();
		while (done.size() < complexTypes.size()) {
			for (Map.Entry<String, IType> e : new ArrayList<>(complexTypes.entrySet())) {
				if (done.contains(e.getKey()))
					continue;
				done.add(e.getKey());
				complex.append("\t\t\t<complexType name=\"").append(e.getKey()).append("\">\n\t\t\t\t<sequence>\n"); //$NON-NLS-1$ //$NON-NLS-2$
				for (Map.Entry<String, IMethod> p : properties(e.getValue(), false).entrySet())
					complex.append(schemaElement(e.getValue(), p.getKey(), p.getValue().getReturnType(), complexTypes, "\t\t\t\t\t")); //$NON-NLS-1$
				complex.append("\t\t\t\t</sequence>\n\t\t\t</complexType>\n"); //$NON-NLS-1$
			}
		}
		String port = xml(param.getPortName());
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
			+ "<wsdl:definitions targetNamespace=\"" + ns + "\" xmlns:impl=\"" + ns + "\" xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ " xmlns:wsdlsoap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" //$NON-NLS-1$
			+ "\t<wsdl:types>\n\t\t<schema elementFormDefault=\"qualified\" targetNamespace=\"" + ns //$NON-NLS-1$
			+ "\" xmlns=\"http://www.w3.org/2001/XMLSchema\">\n" + schema + complex + "\t\t</schema>\n\t</wsdl:types>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ messages
			+ "\t<wsdl:portType name=\"" + port + "\">\n" + portType + "\t</wsdl:portType>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "\t<wsdl:binding name=\"" + xml(param.getBindingName()) + "\" type=\"impl:" + port + "\">\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "\t\t<wsdlsoap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n" + binding + "\t</wsdl:binding>\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "\t<wsdl:service name=\"" + xml(param.getServiceName()) + "\">\n\t\t<wsdl:port binding=\"impl:" + xml(param.getBindingName()) //$NON-NLS-1$ //$NON-NLS-2$
			+ "\" name=\"" + port + "\">\n\t\t\t<wsdlsoap:address location=\"" + xml(param.getUrlLocation()) + "\"/>\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ "\t\t</wsdl:port>\n\t</wsdl:service>\n</wsdl:definitions>\n"; //$NON-NLS-1$
	}

	private static String schemaElement(IType context, String name, String signature, Map<String, IType> complexTypes, String indent)
			throws JavaModelException {
		String qn = qualify(context, signature);
		String type = xsdType(qn);
		if (type == null) {
			String simple = simpleName(qn);
			if (!complexTypes.containsKey(simple))
				complexTypes.put(simple, context.getJavaProject().findType(qn));
			type = "impl:" + simple; //$NON-NLS-1$
		}
		return indent + "<element name=\"" + xml(name) + "\" nillable=\"true\" type=\"" + type + "\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ (isArray(signature) ? " minOccurs=\"0\" maxOccurs=\"unbounded\"" : "") + "/>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
