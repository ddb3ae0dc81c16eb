/* Stand-in for the host IDE's IMS TM discovery agent (named in the IMS TM sample adapter's ra.xml): it reads
 * the COBOL copybooks of the IMS transactions' messages from a folder and offers one result node per level-01
 * record, filtered by a name pattern. Importing gives the selected records together with the connection
 * values entered (host, port, data store), from which the J2C bean writer makes a bean with one method
 * per record. */
package com.ibm.adapter.imstm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.internal.AgentMetaData;
import com.ibm.adapter.framework.internal.ImportResult;
import com.ibm.adapter.framework.internal.Props;
import com.ibm.adapter.framework.internal.ResultNodeSelection;
import com.ibm.adapter.framework.internal.SearchTree;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.etools.jca.ConfigProperty;
import com.ibm.etools.jca.ConnectionDefinition;
import com.ibm.etools.jca.Connector;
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
	/** Where the sample adapter keeps its copybooks, under the connector project's module folder. */
	static final String COPYBOOKS = "copybooks"; //$NON-NLS-1$

	private final IResourceAdapterDescriptor adapter;
	private final IDiscoveryAgentMetaData metaData = new AgentMetaData(AGENT_NAME, IMPORT_KIND, 1, false);
	private BasePropertyGroup properties;
	private SearchTree tree;
	private final Map<String, String> connection = new LinkedHashMap<String, String>();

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
		Set<String> names = new HashSet<String>();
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
			for (CobolItem r : records) {
				String name = names.add(r.getName()) ? r.getName() : r.getName() + " (" + f.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				t.addNode(name, r);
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

	public IImportResult performImport(IImportEnvironment env, IResultNodeSelection selection) throws ImportException {
		if (!(selection instanceof ResultNodeSelection) || selection.getSelection().length < 1)
			throw new ImportException("Select the messages of the transactions to import"); //$NON-NLS-1$
		ImportResult r = new ImportResult(new ArrayList<Object>(((ResultNodeSelection) selection).getObjects()));
		r.setExtra("resourceAdapter", adapter); //$NON-NLS-1$
		r.setExtra("connection", new LinkedHashMap<String, String>(connection)); //$NON-NLS-1$
		return r;
	}
}
