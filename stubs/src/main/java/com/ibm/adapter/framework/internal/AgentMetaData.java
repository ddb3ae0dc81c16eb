/* Stand-in for the host IDE's J2C adapter framework (implementation side): the fixed description of a
 * discovery agent. */
package com.ibm.adapter.framework.internal;

import com.ibm.adapter.framework.api.IDiscoveryAgentMetaData;

public class AgentMetaData implements IDiscoveryAgentMetaData {

	private final String agentName;
	private final String importKind;
	private final int importType;
	private final boolean iteration;

	public AgentMetaData(String agentName, String importKind, int importType, boolean iteration) {
		this.agentName = agentName;
		this.importKind = importKind;
		this.importType = importType;
		this.iteration = iteration;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getImportKind() {
		return importKind;
	}

	public int getImportType() {
		return importType;
	}

	public boolean supportsIteration() {
		return iteration;
	}
}
