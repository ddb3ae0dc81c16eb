/* Stand-in for the host IDE's J2C code generator (com.ibm.adapter.j2c.codegen.commands): the workspace writer
 * of J2C beans. From an interface definition (or from what a discovery agent imported) it writes the bean's
 * interface and its implementation into a Java project. The implementation carries the @j2c Javadoc tags
 * (connection factory, managed connection factory and its properties, each method's InteractionSpec and its
 * properties) and @generated, and runs each method as a javax.resource.cci interaction. */
package com.ibm.adapter.j2c.codegen.commands;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.JavaConventions;

import com.ibm.adapter.cobol.CobolItem;
import com.ibm.adapter.cobol.DataBindingGenerator;
import com.ibm.adapter.cobol.JavaNames;
import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.internal.ImportResult;
import com.ibm.adapter.framework.internal.Props;
import com.ibm.adapter.framework.internal.SourceFiles;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.env.uri.URI;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

public class J2CAnnotationWorkspaceResourceWriter implements IWorkspaceResourceWriter {

	public static final String PROJECT = "Project"; //$NON-NLS-1$
	public static final String PACKAGE = "Package"; //$NON-NLS-1$
	public static final String INTERFACE = "InterfaceName"; //$NON-NLS-1$
	public static final String BINDING = "BindingName"; //$NON-NLS-1$

	/** The names the J2C wizard gives an interface before the user names it. */
	private static final String TEMPORARY_PACKAGE = "TemporaryFolder"; //$NON-NLS-1$
	private static final String TEMPORARY_INTERFACE = "TemporaryInterface"; //$NON-NLS-1$

	private OutboundInterfaceDefinition definition;
	private ImportResult imported;
	private boolean addOperation;

	/** One method of the bean to write. */
	private static class Method {
		String name;
		String input;
		String output;
		String spec;
		Map<String, String> specProperties = new LinkedHashMap<String, String>();
	}

	/** Whether the methods are added to an existing bean rather than the bean written anew. */
	public void setAddOperation(boolean newValue) {
		addOperation = newValue;
	}

	public IPropertyGroup initialize(IImportEnvironment env, Object data) throws ImportException {
		definition = null;
		imported = null;
		String iface = null, pkg = null;
		if (data instanceof OutboundInterfaceDefinition) {
			definition = (OutboundInterfaceDefinition) data;
			QName name = definition.getInterfaceName();
			if (name != null && !TEMPORARY_INTERFACE.equals(name.getLocalPart())) {
				iface = name.getLocalPart();
				pkg = name.getNamespaceURI();
			}
		} else if (data instanceof ImportResult && ((ImportResult) data).getImportData() instanceof List) {
			imported = (ImportResult) data;
		} else {
			throw new ImportException("No J2C bean to write"); //$NON-NLS-1$
		}
		BasePropertyGroup group = Props.group("J2CBeanProperties", "J2C bean", "Where the J2C bean is written"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Props.addProject(group, PROJECT, "Project", "The Java project of the J2C bean"); //$NON-NLS-1$ //$NON-NLS-2$
		Props.addPackage(group, PACKAGE, "Package", "The package of the J2C bean"); //$NON-NLS-1$ //$NON-NLS-2$
		Props.addClassName(group, INTERFACE, "Interface name", "The name of the J2C bean's interface", iface); //$NON-NLS-1$ //$NON-NLS-2$
		Props.addClassName(group, BINDING, "Implementation name", "The name of the class implementing the interface", //$NON-NLS-1$ //$NON-NLS-2$
			iface != null ? iface + "Impl" : null); //$NON-NLS-1$
		if (pkg != null && !TEMPORARY_PACKAGE.equals(pkg) && pkg.length() > 0) {
			IPropertyDescriptor p = group.getProperty(PACKAGE);
			try {
				((com.ibm.propertygroup.spi.BaseSingleValuedProperty) p).setDefaultValue(pkg);
			} catch (RuntimeException e) {
				// the package stays to be entered
			}
		}
		return group;
	}

	public URI writeToWorkspace(IPropertyGroup properties, IImportEnvironment env) throws ImportException {
		if (properties == null || (definition == null && imported == null))
			throw new ImportException("The J2C bean writer is not initialized"); //$NON-NLS-1$
		IJavaProject project = SourceFiles.javaProject(Props.string(properties, PROJECT));
		String pkg = Props.string(properties, PACKAGE);
		if (pkg == null && definition != null && definition.getInterfaceName() != null
			&& !TEMPORARY_PACKAGE.equals(definition.getInterfaceName().getNamespaceURI()))
			pkg = definition.getInterfaceName().getNamespaceURI();
		if (pkg == null)
			pkg = ""; //$NON-NLS-1$
		if (pkg.length() > 0)
			check(JavaConventions.validatePackageName(pkg, "17", "17")); //$NON-NLS-1$ //$NON-NLS-2$
		String iface = Props.string(properties, INTERFACE);
		if (iface == null && definition != null && definition.getInterfaceName() != null
			&& !TEMPORARY_INTERFACE.equals(definition.getInterfaceName().getLocalPart()))
			iface = definition.getInterfaceName().getLocalPart();
		String impl = Props.string(properties, BINDING);
		if (iface == null || impl == null)
			throw new ImportException("The J2C bean needs an interface name and an implementation name"); //$NON-NLS-1$
		check(JavaConventions.validateJavaTypeName(iface, "17", "17")); //$NON-NLS-1$ //$NON-NLS-2$
		check(JavaConventions.validateJavaTypeName(impl, "17", "17")); //$NON-NLS-1$ //$NON-NLS-2$
		if (iface.equals(impl))
			throw new ImportException("The interface and the implementation cannot have the same name"); //$NON-NLS-1$

		String mcf;
		Map<String, String> mcfProperties = new LinkedHashMap<String, String>();
		String jndi;
		String adapterName;
		List<Method> methods = new ArrayList<Method>();
		if (definition != null) {
			definition.setInterfaceName(new QName(pkg, iface));
			adapterName = definition.getResourceAdapter().getConnector().getDisplayName();
			mcf = definition.getManagedConnectionFactoryName();
			if (mcf != null)
				values(definition.getMCFProperties(), mcfProperties);
			jndi = definition.getJNDILookupName();
			for (Object o : definition.getMethods()) {
				OutboundMethodDefinition md = (OutboundMethodDefinition) o;
				Method m = new Method();
				m.name = md.getMethodName();
				m.input = md.getInputData() == null ? null : SourceFiles.qualifiedName(md.getInputData().getDataURI());
				m.output = md.getOutputData() == null ? null : SourceFiles.qualifiedName(md.getOutputData().getDataURI());
				m.spec = md.getInteractionSpecName();
				values(md.getInteractionSpecProperties(), m.specProperties);
				methods.add(m);
			}
		} else {
			IResourceAdapterDescriptor ra = (IResourceAdapterDescriptor) imported.getExtra("resourceAdapter"); //$NON-NLS-1$
			if (ra == null)
				throw new ImportException("The import names no resource adapter"); //$NON-NLS-1$
			adapterName = ra.getConnector().getDisplayName();
			String[] mcfs = ra.getManagedConnectionFactoryNames();
			mcf = mcfs.length > 0 ? mcfs[0] : null;
			Map<?, ?> connection = (Map<?, ?>) imported.getExtra("connection"); //$NON-NLS-1$
			if (connection != null) {
				for (Map.Entry<?, ?> e : connection.entrySet())
					mcfProperties.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
			jndi = null;
			String[] specs = ra.getInteractionSpecNames();
			Map<?, ?> spec = (Map<?, ?>) imported.getExtra("interactionSpec"); //$NON-NLS-1$
			Map<CobolItem, String> classes = new HashMap<CobolItem, String>();
			for (Object o : (List<?>) imported.getImportData()) {
				CobolItem[] io = (CobolItem[]) o;
				Method m = new Method();
				m.name = JavaNames.fieldName(io[0].getName());
				m.input = dataType(project, pkg, io[0], classes, iface, impl);
				m.output = dataType(project, pkg, io[1], classes, iface, impl);
				m.spec = specs.length > 0 ? specs[0] : null;
				if (spec != null) {
					for (Map.Entry<?, ?> e : spec.entrySet())
						m.specProperties.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
				methods.add(m);
			}
		}
		if (methods.isEmpty() && !addOperation && definition == null)
			throw new ImportException("Nothing imported for the J2C bean"); //$NON-NLS-1$

		IFile ifaceFile = SourceFiles.file(project, pkg, iface);
		IFile implFile = SourceFiles.file(project, pkg, impl);
		if (addOperation && ifaceFile.exists() && implFile.exists()) {
			String ifaceSource = read(ifaceFile), implSource = read(implFile);
			StringBuilder ifaceAdd = new StringBuilder(), implAdd = new StringBuilder();
			List<String> declared = declaredMethods(implFile);
			for (Method m : methods) {
				if (declared.contains(m.name + "/" + (m.input != null ? 1 : 0))) //$NON-NLS-1$
					continue;
				interfaceMethod(ifaceAdd, m);
				implementationMethod(implAdd, m);
			}
			SourceFiles.write(project, pkg, iface, insert(ifaceSource, ifaceAdd.toString()), null);
			SourceFiles.write(project, pkg, impl, insert(implSource, implAdd.toString()), null);
		} else {
			SourceFiles.write(project, pkg, iface, interfaceSource(pkg, iface, adapterName, methods), null);
			SourceFiles.write(project, pkg, impl, implementationSource(pkg, iface, impl, mcf, mcfProperties, jndi, methods), null);
		}
		return SourceFiles.uri(implFile);
	}

	public IWorkspaceResourceWriter newInstance() {
		return new J2CAnnotationWorkspaceResourceWriter();
	}

	// ---- sources ----

	private static String interfaceSource(String pkg, String iface, String adapterName, List<Method> methods) {
		StringBuilder sb = new StringBuilder();
		if (pkg.length() > 0)
			sb.append("package ").append(pkg).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("/**\n * J2C bean interface for the resource adapter ").append(adapterName).append(".\n * @generated\n */\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("public interface ").append(iface).append(" {\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		for (Method m : methods)
			interfaceMethod(sb, m);
		sb.append("}\n"); //$NON-NLS-1$
		return sb.toString();
	}

	private static void interfaceMethod(StringBuilder sb, Method m) {
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic ").append(signature(m)).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String signature(Method m) {
		return (m.output != null ? m.output : "void") + " " + m.name + "(" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			+ (m.input != null ? m.input + " arg" : "") + ") throws javax.resource.ResourceException"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String implementationSource(String pkg, String iface, String impl, String mcf, Map<String, String> mcfProperties,
		String jndi, List<Method> methods) {
		StringBuilder sb = new StringBuilder();
		if (pkg.length() > 0)
			sb.append("package ").append(pkg).append(";\n\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("import javax.resource.ResourceException;\n"); //$NON-NLS-1$
		sb.append("import javax.resource.cci.Connection;\n"); //$NON-NLS-1$
		sb.append("import javax.resource.cci.ConnectionFactory;\n"); //$NON-NLS-1$
		sb.append("import javax.resource.cci.ConnectionSpec;\n"); //$NON-NLS-1$
		sb.append("import javax.resource.cci.Interaction;\n"); //$NON-NLS-1$
		sb.append("import javax.resource.cci.InteractionSpec;\n"); //$NON-NLS-1$
		sb.append("import javax.resource.cci.Record;\n\n"); //$NON-NLS-1$
		sb.append("/**\n"); //$NON-NLS-1$
		if (jndi != null)
			sb.append(" * @j2c.connectionFactory jndi-name=\"").append(attr(jndi)).append("\"\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (mcf != null) {
			sb.append(" * @j2c.managedConnectionFactory class=\"").append(attr(mcf)).append("\"\n"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Map.Entry<String, String> e : mcfProperties.entrySet())
				sb.append(" * @j2c.managedConnectionFactory-property name=\"").append(attr(e.getKey())).append("\" value=\"") //$NON-NLS-1$ //$NON-NLS-2$
					.append(attr(e.getValue())).append("\"\n"); //$NON-NLS-1$
		}
		sb.append(" * @generated\n */\n"); //$NON-NLS-1$
		sb.append("public class ").append(impl).append(" implements ").append(iface).append(" {\n\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append("\t/**\n\t * @generated\n\t */\n\tprivate ConnectionFactory connectionFactory;\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * @generated\n\t */\n\tprivate ConnectionSpec connectionSpec;\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic ").append(impl).append("() {\n\t\tinitializeBinding();\n\t}\n\n"); //$NON-NLS-1$ //$NON-NLS-2$

		sb.append("\t/**\n\t * Finds the connection factory: by its JNDI name, else made from the managed connection factory.\n"); //$NON-NLS-1$
		sb.append("\t * @generated\n\t */\n\tpublic void initializeBinding() {\n"); //$NON-NLS-1$
		if (jndi != null) {
			sb.append("\t\ttry {\n\t\t\tjavax.naming.Context context = new javax.naming.InitialContext();\n"); //$NON-NLS-1$
			sb.append("\t\t\ttry {\n\t\t\t\tconnectionFactory = (ConnectionFactory) context.lookup(\"java:comp/env/").append(lit(jndi)).append("\");\n"); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("\t\t\t} catch (javax.naming.NamingException e) {\n\t\t\t\tconnectionFactory = (ConnectionFactory) context.lookup(\"") //$NON-NLS-1$
				.append(lit(jndi)).append("\");\n\t\t\t}\n"); //$NON-NLS-1$
			sb.append("\t\t} catch (javax.naming.NamingException e) {\n\t\t\tconnectionFactory = null;\n\t\t}\n"); //$NON-NLS-1$
		}
		if (mcf != null) {
			sb.append("\t\tif (connectionFactory == null) {\n\t\t\ttry {\n"); //$NON-NLS-1$
			sb.append("\t\t\t\tObject bean = Class.forName(\"").append(lit(mcf)).append("\").newInstance();\n"); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append("\t\t\t\tString[][] properties = ").append(array(mcfProperties)).append(";\n"); //$NON-NLS-1$ //$NON-NLS-2$
			setProperties(sb, "\t\t\t\t"); //$NON-NLS-1$
			sb.append("\t\t\t\tconnectionFactory = (ConnectionFactory) ((javax.resource.spi.ManagedConnectionFactory) bean).createConnectionFactory();\n"); //$NON-NLS-1$
			sb.append("\t\t\t} catch (Exception e) {\n\t\t\t\tconnectionFactory = null;\n\t\t\t}\n\t\t}\n"); //$NON-NLS-1$
		}
		sb.append("\t}\n\n"); //$NON-NLS-1$

		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic ConnectionFactory getConnectionFactory() {\n\t\treturn connectionFactory;\n\t}\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic void setConnectionFactory(ConnectionFactory connectionFactory) {\n\t\tthis.connectionFactory = connectionFactory;\n\t}\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic ConnectionSpec getConnectionSpec() {\n\t\treturn connectionSpec;\n\t}\n\n"); //$NON-NLS-1$
		sb.append("\t/**\n\t * @generated\n\t */\n\tpublic void setConnectionSpec(ConnectionSpec connectionSpec) {\n\t\tthis.connectionSpec = connectionSpec;\n\t}\n\n"); //$NON-NLS-1$

		sb.append("\t/**\n\t * Runs one interaction with an InteractionSpec of the class, its properties set.\n"); //$NON-NLS-1$
		sb.append("\t * @generated\n\t */\n\tpublic void invoke(String specClass, String[][] properties, Record input, Record output) throws ResourceException {\n"); //$NON-NLS-1$
		sb.append("\t\tif (connectionFactory == null)\n\t\t\tthrow new ResourceException(\"No connection factory for ").append(lit(impl)).append("\");\n"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\t\tInteractionSpec spec;\n\t\ttry {\n\t\t\tObject bean = Class.forName(specClass).newInstance();\n"); //$NON-NLS-1$
		setProperties(sb, "\t\t\t"); //$NON-NLS-1$
		sb.append("\t\t\tspec = (InteractionSpec) bean;\n\t\t} catch (Exception e) {\n"); //$NON-NLS-1$
		sb.append("\t\t\tthrow new ResourceException(\"Cannot make the InteractionSpec \" + specClass + \": \" + e);\n\t\t}\n"); //$NON-NLS-1$
		sb.append("\t\tConnection connection = connectionSpec != null ? connectionFactory.getConnection(connectionSpec) : connectionFactory.getConnection();\n"); //$NON-NLS-1$
		sb.append("\t\ttry {\n\t\t\tInteraction interaction = connection.createInteraction();\n"); //$NON-NLS-1$
		sb.append("\t\t\ttry {\n\t\t\t\tinteraction.execute(spec, input, output);\n\t\t\t} finally {\n\t\t\t\tinteraction.close();\n\t\t\t}\n"); //$NON-NLS-1$
		sb.append("\t\t} finally {\n\t\t\tconnection.close();\n\t\t}\n\t}\n\n"); //$NON-NLS-1$

		for (Method m : methods)
			implementationMethod(sb, m);
		sb.append("}\n"); //$NON-NLS-1$
		return sb.toString();
	}

	/** Code that sets the String[][] properties (name, value) on the Object bean, converting the texts. */
	private static void setProperties(StringBuilder sb, String in) {
		sb.append(in).append("java.beans.PropertyDescriptor[] descriptors = java.beans.Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();\n"); //$NON-NLS-1$
		sb.append(in).append("for (int i = 0; i < properties.length; i++) {\n"); //$NON-NLS-1$
		sb.append(in).append("\tfor (int j = 0; j < descriptors.length; j++) {\n"); //$NON-NLS-1$
		sb.append(in).append("\t\tif (descriptors[j].getName().equalsIgnoreCase(properties[i][0]) && descriptors[j].getWriteMethod() != null) {\n"); //$NON-NLS-1$
		sb.append(in).append("\t\t\tjava.beans.PropertyEditor editor = java.beans.PropertyEditorManager.findEditor(descriptors[j].getPropertyType());\n"); //$NON-NLS-1$
		sb.append(in).append("\t\t\tif (editor != null) {\n"); //$NON-NLS-1$
		sb.append(in).append("\t\t\t\teditor.setAsText(properties[i][1]);\n"); //$NON-NLS-1$
		sb.append(in).append("\t\t\t\tdescriptors[j].getWriteMethod().invoke(bean, new Object[] { editor.getValue() });\n"); //$NON-NLS-1$
		sb.append(in).append("\t\t\t}\n").append(in).append("\t\t}\n").append(in).append("\t}\n").append(in).append("}\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private static void implementationMethod(StringBuilder sb, Method m) {
		sb.append("\t/**\n"); //$NON-NLS-1$
		if (m.spec != null) {
			sb.append("\t * @j2c.interactionSpec class=\"").append(attr(m.spec)).append("\"\n"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Map.Entry<String, String> e : m.specProperties.entrySet())
				sb.append("\t * @j2c.interactionSpec-property name=\"").append(attr(e.getKey())).append("\" value=\"").append(attr(e.getValue())).append("\"\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		sb.append("\t * @generated\n\t */\n\tpublic ").append(signature(m)).append(" {\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (m.output != null)
			sb.append("\t\t").append(m.output).append(" output = new ").append(m.output).append("();\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append("\t\tinvoke(").append(m.spec != null ? "\"" + lit(m.spec) + "\"" : "null").append(", ").append(array(m.specProperties)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			.append(", ").append(m.input != null ? "arg" : "null").append(", ").append(m.output != null ? "output" : "null").append(");\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		if (m.output != null)
			sb.append("\t\treturn output;\n"); //$NON-NLS-1$
		sb.append("\t}\n\n"); //$NON-NLS-1$
	}

	// ---- helpers ----

	/** The values of the group's single-valued properties (in order), skipping those without a value. */
	private static void values(IPropertyGroup group, Map<String, String> into) {
		if (group == null)
			return;
		IPropertyDescriptor[] props = group.getProperties();
		for (int i = 0; i < props.length; i++) {
			if (props[i] instanceof IPropertyGroup) {
				values((IPropertyGroup) props[i], into);
				continue;
			}
			String v = Props.text(props[i]);
			if (v != null)
				into.put(props[i].getName(), v);
		}
	}

	private static String array(Map<String, String> values) {
		StringBuilder sb = new StringBuilder("new String[][] {"); //$NON-NLS-1$
		boolean first = true;
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(first ? " " : ", ").append("{ \"").append(lit(e.getKey())).append("\", \"").append(lit(e.getValue())).append("\" }"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			first = false;
		}
		return sb.append(first ? "}" : " }").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The text as the inside of a Java string literal. */
	private static String lit(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n"); //$NON-NLS-1$
			else if (c < ' ')
				sb.append(' ');
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/** The text as a tag attribute value (no quotes, no line breaks). */
	private static String attr(String s) {
		return s.replace('"', '\'').replace('\n', ' ').replace('\r', ' ');
	}

	/** The qualified name of the record's data binding class, written the first time the record is asked for. */
	private static String dataType(IJavaProject project, String pkg, CobolItem record, Map<CobolItem, String> classes, String iface,
		String impl) throws ImportException {
		String cls = classes.get(record);
		if (cls == null) {
			cls = JavaNames.className(record.getName());
			while (cls.equals(iface) || cls.equals(impl) || classes.containsValue(cls))
				cls = cls + "Record"; //$NON-NLS-1$
			classes.put(record, cls);
			SourceFiles.write(project, pkg, cls, DataBindingGenerator.generate(record, pkg, cls), null);
		}
		return qualify(pkg, cls);
	}

	private static String qualify(String pkg, String cls) {
		return pkg.length() > 0 ? pkg + "." + cls : cls; //$NON-NLS-1$
	}

	/** The methods the bean implementation declares, as name/number of parameters. */
	private static List<String> declaredMethods(IFile implFile) throws ImportException {
		List<String> declared = new ArrayList<String>();
		try {
			IType type = JavaCore.createCompilationUnitFrom(implFile).findPrimaryType();
			if (type != null)
				for (IMethod m : type.getMethods())
					declared.add(m.getElementName() + "/" + m.getNumberOfParameters()); //$NON-NLS-1$
		} catch (JavaModelException e) {
			throw new ImportException(e.getStatus().getMessage(), e);
		}
		return declared;
	}

	private static String insert(String source, String members) {
		int end = source.lastIndexOf('}');
		if (end < 0 || members.length() == 0)
			return source;
		return source.substring(0, end) + members + source.substring(end);
	}

	private static String read(IFile file) throws ImportException {
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (CoreException e) {
			throw new ImportException(e.getStatus().getMessage(), e);
		} catch (IOException e) {
			throw new ImportException(e.getMessage(), e);
		}
	}

	private static void check(IStatus s) throws ImportException {
		if (s.getSeverity() == IStatus.ERROR)
			throw new ImportException(s.getMessage());
	}
}
