/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): the
 * <outbound-resourceadapter> element. */
package com.ibm.etools.jca;

import java.util.ArrayList;
import java.util.List;

public class OutboundResourceAdapter {

	private final List<ConnectionDefinition> connectionDefinitions = new ArrayList<ConnectionDefinition>();
	private TransactionSupportKind transactionSupport;
	private boolean reauthenticationSupport;

	/** The connection definitions (live list). */
	public List<ConnectionDefinition> getConnectionDefinitions() {
		return connectionDefinitions;
	}

	public TransactionSupportKind getTransactionSupport() {
		return transactionSupport;
	}

	public void setTransactionSupport(TransactionSupportKind newValue) {
		transactionSupport = newValue;
	}

	public boolean isReauthenticationSupport() {
		return reauthenticationSupport;
	}

	public void setReauthenticationSupport(boolean newValue) {
		reauthenticationSupport = newValue;
	}

	public String toString() {
		return "OutboundResourceAdapter" + connectionDefinitions.size(); //$NON-NLS-1$
	}
}
