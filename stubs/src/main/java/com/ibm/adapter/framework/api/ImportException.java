/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api): the failure of an import
 * step, with a status whose severity tells the wizards whether they may go on. */
package com.ibm.adapter.framework.api;

import com.ibm.env.common.Status;

/**
 * Thrown by discovery agents, import configurations and workspace writers.
 */
public class ImportException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Status status;

	public ImportException(String message) {
		this(new Status(Status.ERROR, message, null));
	}

	public ImportException(String message, Throwable cause) {
		this(new Status(Status.ERROR, message, cause));
	}

	public ImportException(Status status) {
		super(status.getMessage(), status.getThrowable());
		this.status = status;
	}

	/** The status of the failed step (never null). */
	public Status getStatus() {
		return status;
	}
}
