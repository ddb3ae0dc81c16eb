/* Stand-in for the host IDE's IMS TM discovery agent (named in the IMS TM sample adapter's ra.xml): it reads
 * the COBOL copybooks of the IMS transactions' messages from a folder and offers one result node per copybook,
 * holding one node per level-01 record, filtered by a name pattern. A record of a copybook with several
 * records has a configuration parameter: the output message of the method made from it (by default the
 * record after it). The import parameters are the properties of the adapter's InteractionSpec (from its
 * ra.xml), if it names any. Importing gives, per selected record, the input and output records, together with
 * the connection values entered (host, port, data store) and the InteractionSpec values, from which the J2C
 * bean writer makes a bean with one method per selected record. */
package com.ibm.adapter.imstm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.adapter.cobol.CobolImportAgent;
import com.ibm.adapter.cobol.CobolItem;
import com.ibm.adapter.cobol.CobolParser;
import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IDiscoveryAgentMetaData;
import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.internal.AgentMetaData;
import com.ibm.adapter.framework.internal.ImportResult;
import com.ibm.adapter.framework.internal.Props;
import com.ibm.adapter.framework.internal.ResultNode;
import com.ibm.adapter.framework.internal.SearchTree;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.internal.ResourceAdapterDescriptor;
import com.ibm.etools.jca.ConfigProperty;
import com.ibm.etools.jca.ConnectionDefinition;
import com.ibm.etools.jca.Connector;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

public class IMSTMDiscoveryAgent implements IDiscoveryAgent {

	/** The agent's name, as the adapter's ra.xml names it. */
	public static final String AGENT_NAME = "com.ibm.adapter.imstm.IMSTMDiscoveryAgent"; //$NON-NLS-1$
	/** The import kind: a J2C bean, written by J2CAnnotationWorkspaceResourceWriter. */
	public static final String IMPORT_KIND = "com.ibm.adapter.j2c.J2CBean"; //$NON-NLS-1$

	public static final String FOLDER = "CopybookFolder"; //$NON-NLS-1$
	/** The connection values asked for, all config properties of the IMS managed connection factory. */
	static final String[] CONNECTION = { "HostName", "PortNumber", "DataStoreName" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/** The configuration parameter of a record: the name of its method's output record. */
	public static final String OUTPUT = "OutputMessage"; //$NON-NLS-1$
	/** Where the sample adapter keeps its copybooks, under the connector project's module folder. */
	static final String COPYBOOKS = "copybooks"; //$NON-NLS-1$

	private final IResourceAdapterDescriptor adapter;
	private final IDiscoveryAgentMetaData metaData = new AgentMetaData(AGENT_NAME, IMPORT_KIND, 1, false);
	private BasePropertyGroup properties;
	private SearchTree tree;
	private final Map<String, String> connection = new LinkedHashMap<String, String>();
	/** The records of each record's copybook. */
	private final Map<CobolItem, List<CobolItem>> copybooks = new HashMap<CobolItem, List<CobolItem>>();
	private IPropertyGroup importProperties;

	/** @param adapter the adapter whose agent this is (null: one only listed by the registry) */
	public IMSTMDiscoveryAgent(IResourceAdapterDescriptor adapter) {
		this.adapter = adapter;
	}

	public IDiscoveryAgentMetaData getMetaData() {
		return metaData;
	}

	public IPropertyGroup getInitializeProperties() throws ImportException {
		if (properties == null) {
			properties = Props.group("IMSTMDiscoveryProperties", "IMS transaction discovery", "Where the message copybooks of the IMS transactions are and how to reach IMS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Props.add(properties, FOLDER, "Copybook folder", "The folder holding the COBOL copybooks of the transaction messages", //$NON-NLS-1$ //$NON-NLS-2$
				"java.lang.String", defaultFolder(), true); //$NON-NLS-1$
			ConnectionDefinition def = connectionDefinition();
			for (String name : CONNECTION) {
				String type = "java.lang.String", value = null; //$NON-NLS-1$
				if (def != null) {
					for (ConfigProperty cp : def.getConfigProperties()) {
						if (cp.getName().equals(name)) {
							type = cp.getType();
							value = cp.getValue();
						}
					}
				}
				Props.add(properties, name, name, "The " + name + " of the IMS Connect the bean will use", type, value, true); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return properties;
	}

	private ConnectionDefinition connectionDefinition() {
		if (adapter == null)
			return null;
		Connector c = adapter.getConnector();
		if (c.getResourceAdapter() == null || c.getResourceAdapter().getOutboundResourceAdapter() == null
			|| c.getResourceAdapter().getOutboundResourceAdapter().getConnectionDefinitions().isEmpty())
			return null;
		return c.getResourceAdapter().getOutboundResourceAdapter().getConnectionDefinitions().get(0);
	}

	/** The copybooks shipped with the adapter, in its connector project, if there are any. */
	private String defaultFolder() {
		if (adapter == null || adapter.getConnectorProject() == null || adapter.getConnectorProject().getLocation() == null)
			return null;
		File f = adapter.getConnectorProject().getLocation().append("connectorModule").append(COPYBOOKS).toFile(); //$NON-NLS-1$
		return f.isDirectory() ? f.getAbsolutePath() : null;
	}

	public void initialize(IImportEnvironment env, IPropertyGroup props) throws ImportException {
		IPropertyGroup p = props != null ? props : getInitializeProperties();
		String folder = Props.string(p, FOLDER);
		if (folder == null)
			throw new ImportException("No copybook folder given"); //$NON-NLS-1$
		File dir = new File(folder);
		if (!dir.isDirectory())
			throw new ImportException("The copybook folder " + folder + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.clear();
		for (String name : CONNECTION) {
			String v = Props.string(p, name);
			if (v == null)
				throw new ImportException("No " + name + " given"); //$NON-NLS-1$ //$NON-NLS-2$
			connection.put(name, v);
		}
		File[] files = dir.listFiles();
		Arrays.sort(files);
		Set<String> extensions = new HashSet<String>(Arrays.asList(CobolImportAgent.EXTENSIONS));
		SearchTree t = new SearchTree(AGENT_NAME, "Message record name"); //$NON-NLS-1$
		copybooks.clear();
		int count = 0;
		for (File f : files) {
			int dot = f.getName().lastIndexOf('.');
			if (!f.isFile() || dot < 0 || !extensions.contains(f.getName().substring(dot + 1).toLowerCase()))
				continue;
			List<CobolItem> records;
			try {
				records = CobolParser.parse(f);
			} catch (IOException e) {
				throw new ImportException("Cannot read " + f + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (records.isEmpty())
				continue;
			ResultNode copybook = t.addNode(f.getName().substring(0, dot), f);
			String[] names = new String[records.size()];
			for (int i = 0; i < names.length; i++)
				names[i] = records.get(i).getName();
			for (int i = 0; i < names.length; i++) {
				ResultNode n = copybook.addChild(names[i], records.get(i));
				copybooks.put(records.get(i), records);
				if (names.length > 1) {
					BasePropertyGroup g = Props.group("MessageConfiguration", names[i], "The messages of the method made from " + names[i]); //$NON-NLS-1$ //$NON-NLS-2$
					Props.add(g, OUTPUT, "Output message", "The record the transaction replies with", //$NON-NLS-1$ //$NON-NLS-2$
						"java.lang.String", names[Math.min(i + 1, names.length - 1)], true).setValidValues(names); //$NON-NLS-1$
					n.setConfigurationProperties(g);
				}
				count++;
			}
		}
		if (count == 0)
			throw new ImportException("No COBOL copybook with a level-01 record in " + folder); //$NON-NLS-1$
		tree = t;
	}

	public void initialize(IImportEnvironment env, IPropertyGroup props, IImportResult previous) throws ImportException {
		initialize(env, props);
	}

	public ISearchTree getSearchTree() throws ImportException {
		if (tree == null)
			throw new ImportException("The IMS TM discovery agent is not initialized"); //$NON-NLS-1$
		return tree;
	}

	public IPropertyGroup getImportProperties() throws ImportException {
		if (importProperties == null && adapter instanceof ResourceAdapterDescriptor && adapter.getInteractionSpecNames().length > 0) {
			IPropertyGroup g = ((ResourceAdapterDescriptor) adapter).createSpecProperties(adapter.getInteractionSpecNames()[0]);
			if (g != null && g.getProperties().length > 0)
				importProperties = g;
		}
		return importProperties;
	}

	public IImportResult performImport(IImportEnvironment env, IResultNodeSelection selection) throws ImportException {
		List<Object> methods = new ArrayList<Object>();
		for (IResultNode n : selection.getSelection()) {
			if (!n.isLeafNode() || !(n instanceof ResultNode))
				continue;
			CobolItem input = (CobolItem) ((ResultNode) n).getObject();
			CobolItem output = input;
			String name = Props.string(n.getConfigurationProperties(), OUTPUT);
			for (CobolItem r : copybooks.get(input)) {
				if (r.getName().equals(name))
					output = r;
			}
			methods.add(new CobolItem[] { input, output });
		}
		if (methods.isEmpty())
			throw new ImportException("Select the messages of the transactions to import"); //$NON-NLS-1$
		Map<String, String> spec = new LinkedHashMap<String, String>();
		if (getImportProperties() != null) {
			for (IPropertyDescriptor p : getImportProperties().getProperties()) {
				if (Props.text(p) != null)
					spec.put(p.getName(), Props.text(p));
			}
		}
		ImportResult r = new ImportResult(methods);
		r.setExtra("resourceAdapter", adapter); //$NON-NLS-1$
		r.setExtra("connection", new LinkedHashMap<String, String>(connection)); //$NON-NLS-1$
		r.setExtra("interactionSpec", spec); //$NON-NLS-1$
		return r;
	}
}
