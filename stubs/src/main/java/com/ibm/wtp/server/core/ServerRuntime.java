/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): an installed runtime (one per WebSphere
 * runtime type), what servers run on and projects target. */
package com.ibm.wtp.server.core;

import java.util.EnumMap;
import java.util.Map;

/**
 * The installed runtime of a WebSphere runtime type.
 */
public final class ServerRuntime {

	private static final Map<ServerRuntimeType, ServerRuntime> INSTALLED = new EnumMap<>(ServerRuntimeType.class);

	private final ServerRuntimeType type;

	private ServerRuntime(ServerRuntimeType type) {
		this.type = type;
	}

	/** The installed runtime of that type. */
	public static synchronized ServerRuntime of(ServerRuntimeType type) {
		return INSTALLED.computeIfAbsent(type, ServerRuntime::new);
	}

	public ServerRuntimeType getRuntimeType() {
		return type;
	}

	public String toString() {
		return type.getName();
	}
}
