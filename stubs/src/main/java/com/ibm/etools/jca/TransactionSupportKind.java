/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): the transaction-support
 * values. */
package com.ibm.etools.jca;

public enum TransactionSupportKind {
	NO_TRANSACTION("NoTransaction"), //$NON-NLS-1$
	LOCAL_TRANSACTION("LocalTransaction"), //$NON-NLS-1$
	XA_TRANSACTION("XATransaction"); //$NON-NLS-1$

	private final String literal;

	TransactionSupportKind(String literal) {
		this.literal = literal;
	}

	/** The value as written in ra.xml. */
	public String getName() {
		return literal;
	}

	/** The kind written as the given ra.xml value, or null. */
	public static TransactionSupportKind get(String literal) {
		for (TransactionSupportKind k : values()) {
			if (k.literal.equals(literal))
				return k;
		}
		return null;
	}
}
