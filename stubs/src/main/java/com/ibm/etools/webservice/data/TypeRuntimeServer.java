/* Stand-in for the host IDE's web-service tools data (com.ibm.etools.webservice.data): the choice of a
 * web-service runtime and a server instance a wizard works with. */
package com.ibm.etools.webservice.data;

/**
 * Web-service runtime and server instance, as chosen or defaulted.
 */
public class TypeRuntimeServer {

	private String runtimeId;
	private String serverInstanceId;

	public String getRuntimeId() {
		return runtimeId;
	}

	public void setRuntimeId(String runtimeId) {
		this.runtimeId = runtimeId;
	}

	public String getServerInstanceId() {
		return serverInstanceId;
	}

	public void setServerInstanceId(String serverInstanceId) {
		this.serverInstanceId = serverInstanceId;
	}
}
