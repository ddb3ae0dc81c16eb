/* Stand-in for the host IDE's WebSphere runtime support (com.ibm.etools.websphere.runtime.core): telling the
 * WebSphere runtime versions apart. */
package com.ibm.etools.websphere.runtime.core;

import com.ibm.wtp.server.core.ServerRuntime;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * Static tests on a runtime's type.
 */
public final class WASRuntimeUtil {

	private WASRuntimeUtil() {
	}

	public static boolean isWASv60OrLaterRuntime(ServerRuntime runtime) {
		return runtime != null && runtime.getRuntimeType() == ServerRuntimeType.WAS_V60;
	}

	public static boolean isWASv50Runtime(ServerRuntime runtime) {
		return runtime != null && runtime.getRuntimeType() == ServerRuntimeType.WAS_V50;
	}
}
