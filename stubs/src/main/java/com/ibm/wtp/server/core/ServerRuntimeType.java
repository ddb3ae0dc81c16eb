/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): the installed WebSphere runtime types
 * (v6.0, v5.1, v5.0) that servers and J2EE projects target. */
package com.ibm.wtp.server.core;

/**
 * A WebSphere runtime type: its id, display name and the highest J2EE level (14 = 1.4, 13 = 1.3) it runs.
 */
public enum ServerRuntimeType {
	WAS_V60("com.ibm.ws.ast.st.runtime.v60", "WebSphere Application Server v6.0", 14), //$NON-NLS-1$ //$NON-NLS-2$
	WAS_V51("com.ibm.ws.ast.st.runtime.v51", "WebSphere Application Server v5.1", 13), //$NON-NLS-1$ //$NON-NLS-2$
	WAS_V50("com.ibm.ws.ast.st.runtime.v50", "WebSphere Application Server v5.0", 13); //$NON-NLS-1$ //$NON-NLS-2$

	private final String id;
	private final String name;
	private final int j2eeLevel;

	ServerRuntimeType(String id, String name, int j2eeLevel) {
		this.id = id;
		this.name = name;
		this.j2eeLevel = j2eeLevel;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The highest J2EE level this runtime runs, as 14 for 1.4. */
	public int getJ2EELevel() {
		return j2eeLevel;
	}

	/** The type with that id or that display name, or null. */
	public static ServerRuntimeType find(String idOrName) {
		for (ServerRuntimeType t : values()) {
			if (t.id.equals(idOrName) || t.name.equals(idOrName))
				return t;
		}
		return null;
	}
}
