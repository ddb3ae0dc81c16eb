/* Stand-in for the host IDE's J2C adapter framework (implementation side): an import configuration, a
 * discovery agent with its writer. */
package com.ibm.adapter.framework.internal;

import javax.xml.namespace.QName;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.classification.Classification;

public class ImportConfiguration implements IImportConfiguration {

	private final QName name;
	private final String displayName;
	private final IDiscoveryAgent agent;
	private final IWorkspaceResourceWriter writer;
	private final Classification[] classifications;

	public ImportConfiguration(QName name, String displayName, IDiscoveryAgent agent, IWorkspaceResourceWriter writer, Classification classification) {
		this.name = name;
		this.displayName = displayName;
		this.agent = agent;
		this.writer = writer;
		this.classifications = classification == null ? new Classification[0] : new Classification[] { classification };
	}

	public QName getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public IDiscoveryAgent getDiscoveryAgent() {
		return agent;
	}

	/** A fresh writer each time (a writer keeps what it was initialized with). */
	public IWorkspaceResourceWriter getWorkspaceResourceWriter() {
		return writer.newInstance();
	}

	public Classification[] getClassifications() {
		return classifications;
	}

	public String toString() {
		return displayName;
	}
}
