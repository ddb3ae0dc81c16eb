/* Stand-in for the host IDE's COBOL importer (com.ibm.adapter.cobol): the language discovery agent of the
 * "COBOL to Java" mappings. It reads the COBOL file named by its CobolFile property and offers each level-01
 * record as a result node; importing gives the selected records. The multiple-occurrence variant adds each
 * import, as a result of its own, to one list (and takes an existing Java data type as it is). */
package com.ibm.adapter.cobol;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import com.ibm.env.uri.URI;
import com.ibm.env.uri.URIException;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

public class CobolImportAgent implements IDiscoveryAgent {

	public static final String AGENT_NAME = "com.ibm.adapter.cobol.CobolImportAgent"; //$NON-NLS-1$
	public static final String MPO_AGENT_NAME = "com.ibm.adapter.cobol.CobolMPOImportAgent"; //$NON-NLS-1$
	/** The import kind of COBOL data: written by CobolDataBindingWriter. */
	public static final String IMPORT_KIND = "com.ibm.adapter.cobol.DataBinding"; //$NON-NLS-1$
	/** The name of the file property (the language import pages look for it). */
	public static final String FILE_PROPERTY = "CobolFile"; //$NON-NLS-1$
	public static final String[] EXTENSIONS = { "cbl", "cpy", "ccp", "cob" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private final boolean iterative;
	private final IDiscoveryAgentMetaData metaData;
	private BasePropertyGroup properties;
	private SearchTree tree;
	private URI file;
	private ImportResult current;

	public CobolImportAgent(boolean iterative) {
		this.iterative = iterative;
		metaData = new AgentMetaData(iterative ? MPO_AGENT_NAME : AGENT_NAME, IMPORT_KIND, IDiscoveryAgentMetaData.IMPORT_TYPE_LANGUAGE, iterative);
	}

	public IDiscoveryAgentMetaData getMetaData() {
		return metaData;
	}

	public IPropertyGroup getInitializeProperties() throws ImportException {
		if (properties == null) {
			properties = Props.group("CobolImportProperties", "COBOL import properties", "The COBOL file to import"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Props.addFile(properties, FILE_PROPERTY, "COBOL file", "A COBOL source or copybook holding the data structures", EXTENSIONS); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return properties;
	}

	public void initialize(IImportEnvironment env, IPropertyGroup props) throws ImportException {
		initialize(env, props, null);
	}

	public void initialize(IImportEnvironment env, IPropertyGroup props, IImportResult previous) throws ImportException {
		IPropertyGroup p = props != null ? props : getInitializeProperties();
		String value = Props.text(p.getProperty(FILE_PROPERTY));
		if (value == null)
			throw new ImportException("No COBOL file given"); //$NON-NLS-1$
		try {
			file = env.getURIFactory().newURI(value.indexOf(':') > 1 ? value : "file:" + value); //$NON-NLS-1$
		} catch (URIException e) {
			throw new ImportException(e.getMessage(), e);
		}
		File f = file.asFile();
		if (!f.isFile())
			throw new ImportException("The file " + f + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
		SearchTree t = new SearchTree(metaData.getAgentName(), "Data structure name"); //$NON-NLS-1$
		if (iterative && f.getName().endsWith(".java")) { //$NON-NLS-1$
			// an existing data type: it is taken as it is
			t.addNode(f.getName().substring(0, f.getName().length() - 5), file);
		} else {
			List<CobolItem> records;
			try {
				records = CobolParser.parse(f);
			} catch (IOException e) {
				throw new ImportException("Cannot read " + f + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (records.isEmpty())
				throw new ImportException("The file " + f.getName() + " has no level-01 data structure"); //$NON-NLS-1$ //$NON-NLS-2$
			for (CobolItem r : records)
				t.addNode(r.getName(), r);
		}
		tree = t;
		current = iterative && previous instanceof ImportResult ? (ImportResult) previous : null;
	}

	public ISearchTree getSearchTree() throws ImportException {
		if (tree == null)
			throw new ImportException("The COBOL import agent is not initialized"); //$NON-NLS-1$
		return tree;
	}

	/**
	 * Imports the selected records. Plain agent: a new result whose data is the list of records. Multiple
	 * occurrence: each record (or data type URI) becomes a result of its own added to the list of the
	 * current result, which is returned.
	 */
	public IImportResult performImport(IImportEnvironment env, IResultNodeSelection selection) throws ImportException {
		if (!(selection instanceof ResultNodeSelection) || selection.getSelection().length < 1)
			throw new ImportException("Select a data structure to import"); //$NON-NLS-1$
		List<Object> objects = ((ResultNodeSelection) selection).getObjects();
		if (!iterative) {
			ImportResult r = new ImportResult(new ArrayList<Object>(objects));
			r.setExtra("file", file); //$NON-NLS-1$
			return r;
		}
		if (current == null)
			current = new ImportResult(new ArrayList<Object>());
		ArrayList<Object> list = (ArrayList<Object>) current.getImportData();
		for (Object o : objects) {
			ImportResult sub = new ImportResult(o);
			sub.setExtra("file", file); //$NON-NLS-1$
			list.add(sub);
		}
		return current;
	}
}
