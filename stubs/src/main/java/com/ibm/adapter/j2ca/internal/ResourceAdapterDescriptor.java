/* Stand-in for the host IDE's J2C adapter framework (implementation side): the descriptor of a resource
 * adapter in a connector project, made from the project's ra.xml. Besides the JCA descriptor it reads the
 * J2C tools' vendor extension of ra.xml: the InteractionSpec and ConnectionSpec classes with their
 * properties, and the name of the adapter's discovery agent. */
package com.ibm.adapter.j2ca.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.common.RegistryFactory;
import com.ibm.adapter.framework.internal.ImportRegistry;
import com.ibm.adapter.framework.internal.Props;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.etools.jca.ConfigProperty;
import com.ibm.etools.jca.ConnectionDefinition;
import com.ibm.etools.jca.Connector;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

public class ResourceAdapterDescriptor implements IResourceAdapterDescriptor {

	private final Connector connector;
	private final IProject project;
	private IDiscoveryAgent agent;

	public ResourceAdapterDescriptor(Connector connector, IProject project) {
		this.connector = connector;
		this.project = project;
	}

	public Connector getConnector() {
		return connector;
	}

	public IProject getConnectorProject() {
		return project;
	}

	private List<ConnectionDefinition> definitions() {
		if (connector.getResourceAdapter() == null || connector.getResourceAdapter().getOutboundResourceAdapter() == null)
			return new ArrayList<ConnectionDefinition>();
		return connector.getResourceAdapter().getOutboundResourceAdapter().getConnectionDefinitions();
	}

	public String[] getManagedConnectionFactoryNames() {
		List<String> names = new ArrayList<String>();
		for (ConnectionDefinition d : definitions()) {
			if (d.getManagedConnectionFactoryClass() != null)
				names.add(d.getManagedConnectionFactoryClass());
		}
		return names.toArray(new String[names.size()]);
	}

	public String[] getInteractionSpecNames() {
		return specNames("interaction-spec"); //$NON-NLS-1$
	}

	public String[] getConnectionSpecNames() {
		return specNames("connection-spec"); //$NON-NLS-1$
	}

	private String[] specNames(String kind) {
		List<String> names = new ArrayList<String>();
		for (Element e : extensions(kind)) {
			String cls = e.getAttribute("class"); //$NON-NLS-1$
			if (cls.length() > 0)
				names.add(cls);
		}
		return names.toArray(new String[names.size()]);
	}

	/** The elements of that name in the descriptor's J2C tools extension. */
	private List<Element> extensions(String name) {
		List<Element> list = new ArrayList<Element>();
		Element ext = connector.getToolsExtension();
		if (ext == null)
			return list;
		for (Node n = ext.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName()))
				list.add((Element) n);
		}
		return list;
	}

	/** The name of the adapter's discovery agent, or null. */
	String getDiscoveryAgentName() {
		List<Element> list = extensions("discovery-agent"); //$NON-NLS-1$
		if (list.isEmpty())
			return null;
		String name = list.get(0).getTextContent();
		return name == null || name.trim().length() < 1 ? null : name.trim();
	}

	public boolean hasDiscoveryAgent() {
		return getDiscoveryAgentName() != null;
	}

	public synchronized IDiscoveryAgent getDiscoveryAgent() throws ImportException {
		String name = getDiscoveryAgentName();
		if (name == null)
			return null;
		if (agent == null) {
			agent = ((ImportRegistry) RegistryFactory.getFactory().getAPIImportRegistry()).createAgent(name, this);
			if (agent == null)
				throw new ImportException("The discovery agent " + name + " of " + connector.getDisplayName() + " is not installed"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return agent;
	}

	public IImportConfiguration[] getSupportedDataImportConfigurations() {
		return ((ImportRegistry) RegistryFactory.getFactory().getAPIImportRegistry()).getLanguageConfigurations();
	}

	/** A new property group holding the config properties of the managed connection factory class. */
	public IPropertyGroup createMCFProperties(String mcfClass) {
		for (ConnectionDefinition d : definitions()) {
			if (!mcfClass.equals(d.getManagedConnectionFactoryClass()))
				continue;
			try {
				BasePropertyGroup g = Props.group(mcfClass, simple(mcfClass), "The connection properties of " + connector.getDisplayName()); //$NON-NLS-1$
				for (ConfigProperty cp : d.getConfigProperties())
					Props.add(g, cp.getName(), cp.getName(), cp.getDescription(), cp.getType(), cp.getValue(), false);
				return g;
			} catch (ImportException e) {
				return null;
			}
		}
		return null;
	}

	/** A new property group holding the properties of the InteractionSpec or ConnectionSpec class, or null. */
	public IPropertyGroup createSpecProperties(String specClass) {
		List<Element> specs = extensions("interaction-spec"); //$NON-NLS-1$
		specs.addAll(extensions("connection-spec")); //$NON-NLS-1$
		for (Element spec : specs) {
			if (!spec.getAttribute("class").equals(specClass)) //$NON-NLS-1$
				continue;
			try {
				BasePropertyGroup g = Props.group(specClass, simple(specClass), "The properties of " + specClass); //$NON-NLS-1$
				for (Node n = spec.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (!(n instanceof Element) || !"property".equals(n.getLocalName())) //$NON-NLS-1$
						continue;
					Element p = (Element) n;
					String value = p.getAttribute("value"); //$NON-NLS-1$
					Props.add(g, p.getAttribute("name"), p.getAttribute("name"), p.getAttribute("description"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						p.getAttribute("type").length() > 0 ? p.getAttribute("type") : "java.lang.String", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						value.length() > 0 ? value : null, "true".equals(p.getAttribute("required"))); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return g;
			} catch (ImportException e) {
				return null;
			}
		}
		return null;
	}

	private static String simple(String cls) {
		return cls.substring(cls.lastIndexOf('.') + 1);
	}

	public String toString() {
		return connector + " in " + project.getName(); //$NON-NLS-1$
	}
}
