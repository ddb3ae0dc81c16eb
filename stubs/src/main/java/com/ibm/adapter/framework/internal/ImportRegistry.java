/* Stand-in for the host IDE's J2C adapter framework (implementation side): the registry of the import
 * configurations the stand-ins offer: COBOL to Java (plain and multiple occurrence) and the IMS TM
 * transaction discovery. Each call hands out new configurations with new agents, so that every wizard has
 * agents of its own. */
package com.ibm.adapter.framework.internal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import com.ibm.adapter.cobol.CobolDataBindingWriter;
import com.ibm.adapter.cobol.CobolImportAgent;
import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.classification.Classification;
import com.ibm.adapter.framework.api.registry.IImportRegistry;
import com.ibm.adapter.imstm.IMSTMDiscoveryAgent;
import com.ibm.adapter.j2c.codegen.commands.J2CAnnotationWorkspaceResourceWriter;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;

public class ImportRegistry implements IImportRegistry {

	private static final String NS = "http://www.ibm.com/j2c/import"; //$NON-NLS-1$

	public static final Classification LANGUAGE = new Classification("Language", Classification.UNCLASSIFIED); //$NON-NLS-1$
	public static final Classification COBOL = new Classification("COBOL", LANGUAGE); //$NON-NLS-1$
	public static final Classification EIS = new Classification("EIS", Classification.UNCLASSIFIED); //$NON-NLS-1$

	/** New COBOL to Java configurations (the language imports). */
	public IImportConfiguration[] getLanguageConfigurations() {
		return new IImportConfiguration[] {
			new ImportConfiguration(new QName(NS, "COBOL_TO_JAVA"), "COBOL to Java", new CobolImportAgent(false), new CobolDataBindingWriter(), COBOL), //$NON-NLS-1$ //$NON-NLS-2$
			new ImportConfiguration(new QName(NS, "COBOL_MPO_TO_JAVA"), "COBOL MPO to Java", new CobolImportAgent(true), new CobolDataBindingWriter(), COBOL) }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A new discovery agent of that name for the adapter, or null if the name is not known. */
	public IDiscoveryAgent createAgent(String agentName, IResourceAdapterDescriptor adapter) {
		if (IMSTMDiscoveryAgent.AGENT_NAME.equals(agentName))
			return new IMSTMDiscoveryAgent(adapter);
		if (CobolImportAgent.AGENT_NAME.equals(agentName))
			return new CobolImportAgent(false);
		if (CobolImportAgent.MPO_AGENT_NAME.equals(agentName))
			return new CobolImportAgent(true);
		return null;
	}

	public IImportConfiguration[] getAllImportConfigurations() throws ImportException {
		List<IImportConfiguration> list = new ArrayList<IImportConfiguration>();
		for (IImportConfiguration c : getLanguageConfigurations())
			list.add(c);
		list.add(new ImportConfiguration(new QName(NS, "IMS_TM_TO_J2C_BEAN"), "IMS transactions to J2C bean", //$NON-NLS-1$ //$NON-NLS-2$
			new IMSTMDiscoveryAgent(null), new J2CAnnotationWorkspaceResourceWriter(), EIS));
		return list.toArray(new IImportConfiguration[list.size()]);
	}

	public IImportConfiguration[] getImportConfigurationsForDiscoveryAgent(String agentName) throws ImportException {
		List<IImportConfiguration> list = new ArrayList<IImportConfiguration>();
		for (IImportConfiguration c : getAllImportConfigurations()) {
			if (c.getDiscoveryAgent().getMetaData().getAgentName().equals(agentName))
				list.add(c);
		}
		return list.toArray(new IImportConfiguration[list.size()]);
	}

	public IWorkspaceResourceWriter[] getWorkspaceResourceWriterByImportKind(String importKind) throws ImportException {
		if (IMSTMDiscoveryAgent.IMPORT_KIND.equals(importKind))
			return new IWorkspaceResourceWriter[] { new J2CAnnotationWorkspaceResourceWriter() };
		if (CobolImportAgent.IMPORT_KIND.equals(importKind))
			return new IWorkspaceResourceWriter[] { new CobolDataBindingWriter() };
		throw new ImportException("No workspace writer for imports of kind " + importKind); //$NON-NLS-1$
	}
}
