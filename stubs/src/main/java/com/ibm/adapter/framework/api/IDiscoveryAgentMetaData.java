/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): what describes a discovery agent. */
package com.ibm.adapter.framework.api;

public interface IDiscoveryAgentMetaData {

	/** Import type of agents that read a language source (COBOL, C, PL/I). */
	int IMPORT_TYPE_LANGUAGE = 3;

	/** The agent's unique name, the key of its import configurations in the registry. */
	String getAgentName();

	/** The kind of what the agent imports: the registry's key for the writers that can write it. */
	String getImportKind();

	/** The type of import ({@link #IMPORT_TYPE_LANGUAGE} for language agents). */
	int getImportType();

	/** Whether the agent can add to an earlier import result, one import after another. */
	boolean supportsIteration();
}
