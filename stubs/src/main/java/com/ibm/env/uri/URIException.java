/* Stand-in for the host IDE's URI library (com.ibm.env.uri): a URI that cannot be made or resolved. */
package com.ibm.env.uri;

import com.ibm.env.common.Status;

public class URIException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Status status;

	public URIException(String message) {
		super(message);
		status = new Status(Status.ERROR, message, null);
	}

	/** The status of the failure (never null). */
	public Status getStatus() {
		return status;
	}
}
