/* Stand-in for the host IDE's J2C bean editing support (com.ibm.adapter.j2c.edit): reads a generated J2C bean
 * implementation back into an interface definition, from its @j2c Javadoc tags (connection factory JNDI name,
 * managed connection factory class and properties, each method's InteractionSpec and properties) and its
 * methods' parameter and return types. A bean that only names a JNDI name has no definition until the
 * managed connection factory class is set. */
package com.ibm.adapter.j2c.edit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TypeDeclaration;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.internal.SourceFiles;
import com.ibm.adapter.j2ca.api.DataDefinition;
import com.ibm.adapter.j2ca.api.DataDefinitionParameter;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.MethodParameter;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;

public class InterfaceDefinitionEdit {

	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w.-]+)\\s*=\\s*\"([^\"]*)\""); //$NON-NLS-1$

	/** A method as the bean's source has it. */
	private static class Method {
		String name;
		String spec;
		Map<String, String> specProperties = new LinkedHashMap<String, String>();
		String input;
		String output;
	}

	private IJavaProject project;
	private QName interfaceName;
	private String jndiName;
	private String mcfName;
	private final Map<String, String> mcfProperties = new LinkedHashMap<String, String>();
	private final List<Method> methods = new ArrayList<Method>();
	private OutboundInterfaceDefinition definition;

	/** Reads the bean implementation class. */
	public void initialize(IType type) throws ImportException {
		definition = null;
		jndiName = mcfName = null;
		mcfProperties.clear();
		methods.clear();
		if (type == null || type.getCompilationUnit() == null)
			throw new ImportException("No J2C bean source to read"); //$NON-NLS-1$
		project = type.getJavaProject();
		String source;
		try {
			source = type.getCompilationUnit().getSource();
		} catch (JavaModelException e) {
			throw new ImportException(e.getStatus().getMessage(), e);
		}
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(source.toCharArray());
		CompilationUnit cu = (CompilationUnit) parser.createAST(null);
		String pkg = cu.getPackage() == null ? "" : cu.getPackage().getName().getFullyQualifiedName(); //$NON-NLS-1$
		TypeDeclaration td = null;
		for (Object o : cu.types()) {
			if (o instanceof TypeDeclaration && ((AbstractTypeDeclaration) o).getName().getIdentifier().equals(type.getElementName()))
				td = (TypeDeclaration) o;
		}
		if (td == null)
			throw new ImportException("The type " + type.getElementName() + " is not in its source"); //$NON-NLS-1$ //$NON-NLS-2$

		for (Map.Entry<String, Map<String, String>> tag : tags(td.getJavadoc())) {
			Map<String, String> a = tag.getValue();
			if (tag.getKey().equals("@j2c.connectionFactory")) //$NON-NLS-1$
				jndiName = a.get("jndi-name"); //$NON-NLS-1$
			else if (tag.getKey().equals("@j2c.managedConnectionFactory")) //$NON-NLS-1$
				mcfName = a.get("class"); //$NON-NLS-1$
			else if (tag.getKey().equals("@j2c.managedConnectionFactory-property") && a.get("name") != null) //$NON-NLS-1$ //$NON-NLS-2$
				mcfProperties.put(a.get("name"), a.get("value")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String iface = td.superInterfaceTypes().isEmpty() ? type.getElementName() : td.superInterfaceTypes().get(0).toString();
		String ifaceName = resolve(iface, pkg, cu);
		int dot = ifaceName.lastIndexOf('.');
		interfaceName = new QName(dot < 0 ? "" : ifaceName.substring(0, dot), ifaceName.substring(dot + 1)); //$NON-NLS-1$

		for (MethodDeclaration md : td.getMethods()) {
			Method m = null;
			for (Map.Entry<String, Map<String, String>> tag : tags(md.getJavadoc())) {
				Map<String, String> a = tag.getValue();
				if (tag.getKey().equals("@j2c.interactionSpec")) { //$NON-NLS-1$
					m = new Method();
					m.spec = a.get("class"); //$NON-NLS-1$
				} else if (tag.getKey().equals("@j2c.interactionSpec-property") && m != null && a.get("name") != null) { //$NON-NLS-1$ //$NON-NLS-2$
					m.specProperties.put(a.get("name"), a.get("value")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			if (m == null || md.isConstructor())
				continue;
			m.name = md.getName().getIdentifier();
			if (md.getReturnType2() != null && !md.getReturnType2().isPrimitiveType())
				m.output = resolve(md.getReturnType2().toString(), pkg, cu);
			if (!md.parameters().isEmpty())
				m.input = resolve(((SingleVariableDeclaration) md.parameters().get(0)).getType().toString(), pkg, cu);
			methods.add(m);
		}
		if (mcfName != null)
			build();
	}

	/** The definition read, or null when the bean names no managed connection factory class. */
	public OutboundInterfaceDefinition getInterfaceDefinition() {
		return definition;
	}

	/** The JNDI name of the bean's connection factory, or null. */
	public String getJNDILookupName() {
		return jndiName;
	}

	/** Sets the managed connection factory class (found for the JNDI name) and builds the definition. */
	public void setManagedConnectionFactoryName(String className) throws ImportException {
		mcfName = className;
		build();
	}

	private void build() throws ImportException {
		IResourceAdapterDescriptor ra = null;
		IResourceAdapterDescriptor[] all = RegistryFactory.getFactory().getAPIResourceAdapterRegistry().getAllResourceAdapters();
		for (int i = 0; i < all.length && ra == null; i++) {
			String[] names = all[i].getManagedConnectionFactoryNames();
			for (int j = 0; j < names.length; j++) {
				if (names[j].equals(mcfName))
					ra = all[i];
			}
		}
		if (ra == null)
			throw new ImportException("No connector project in the workspace holds the resource adapter of " + mcfName); //$NON-NLS-1$
		OutboundDefinitionFactory factory = OutboundDefinitionFactory.getFactory();
		OutboundInterfaceDefinition oid = factory.createInterfaceDefinition(interfaceName, ra, mcfName);
		oid.setJNDILookupName(jndiName);
		assign(oid.getMCFProperties(), mcfProperties);
		String[] specs = ra.getInteractionSpecNames();
		for (Method m : methods) {
			String spec = m.spec != null ? m.spec : specs.length > 0 ? specs[0] : null;
			if (spec == null)
				continue;
			OutboundMethodDefinition md = factory.createMethodDefinition(m.name, oid, spec);
			assign(md.getInteractionSpecProperties(), m.specProperties);
			List<MethodParameter> params = new ArrayList<MethodParameter>();
			if (m.input != null)
				params.add(new Parameter(factory.createDataDefinition(dataURI(m.input)), MethodParameter.INPUT));
			if (m.output != null)
				params.add(new Parameter(factory.createDataDefinition(dataURI(m.output)), MethodParameter.OUTPUT));
			md.setParameters(params.toArray(new MethodParameter[params.size()]));
		}
		definition = oid;
	}

	/** A method parameter of a data type. */
	private static class Parameter extends DataDefinitionParameter {
		Parameter(DataDefinition data, int kind) {
			dataDefinition = data;
			parameterKind = kind;
		}
	}

	private com.ibm.env.uri.URI dataURI(String typeName) throws ImportException {
		try {
			IType t = project.findType(typeName);
			if (t == null || t.getResource() == null || t.getResource().getType() != org.eclipse.core.resources.IResource.FILE)
				return null;
			return SourceFiles.uri((org.eclipse.core.resources.IFile) t.getResource());
		} catch (JavaModelException e) {
			return null;
		}
	}

	private static void assign(IPropertyGroup group, Map<String, String> values) {
		if (group == null)
			return;
		for (Map.Entry<String, String> e : values.entrySet()) {
			IPropertyDescriptor p = group.getProperty(e.getKey());
			if (p instanceof ISingleValuedProperty) {
				try {
					((ISingleValuedProperty) p).setValueAsString(e.getValue());
				} catch (CoreException ex) {
					// a value the property refuses stays unset
				}
			}
		}
	}

	/** The tags of a Javadoc with their attributes (name="value"), in order. */
	private static List<Map.Entry<String, Map<String, String>>> tags(Javadoc doc) {
		List<Map.Entry<String, Map<String, String>>> list = new ArrayList<Map.Entry<String, Map<String, String>>>();
		if (doc == null)
			return list;
		for (Object o : doc.tags()) {
			TagElement tag = (TagElement) o;
			if (tag.getTagName() == null)
				continue;
			StringBuilder text = new StringBuilder();
			for (Object f : tag.fragments())
				text.append(f.toString()).append(' ');
			Map<String, String> attributes = new LinkedHashMap<String, String>();
			Matcher m = ATTRIBUTE.matcher(text);
			while (m.find())
				attributes.put(m.group(1), m.group(2));
			list.add(new java.util.AbstractMap.SimpleEntry<String, Map<String, String>>(tag.getTagName(), attributes));
		}
		return list;
	}

	/** The qualified name of a type named in the source: as written if qualified, else by the imports or the package. */
	private static String resolve(String name, String pkg, CompilationUnit cu) {
		if (name.indexOf('.') >= 0)
			return name;
		for (Object o : cu.imports()) {
			ImportDeclaration id = (ImportDeclaration) o;
			String full = id.getName().getFullyQualifiedName();
			if (!id.isOnDemand() && full.endsWith("." + name)) //$NON-NLS-1$
				return full;
		}
		return pkg.length() > 0 ? pkg + "." + name : name; //$NON-NLS-1$
	}
}
