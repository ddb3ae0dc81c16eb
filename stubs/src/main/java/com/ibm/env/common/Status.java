/* Stand-in for the host IDE's environment framework (com.ibm.env.common): the result of a command,
 * a severity with a message and, where there was one, the exception behind it. */
package com.ibm.env.common;

/**
 * The outcome of a command. Severities have the values of Eclipse's <code>IStatus</code>
 * (OK 0, INFO 1, WARNING 2, ERROR 4), which is what the callers compare against.
 */
public class Status {

	public static final int OK = 0;
	public static final int INFO = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 4;

	private final int severity;
	private final String message;
	private final Throwable throwable;

	/** An OK status without message. */
	public Status() {
		this(OK, "", null); //$NON-NLS-1$
	}

	public Status(int severity, String message) {
		this(severity, message, null);
	}

	public Status(int severity, String message, Throwable throwable) {
		this.severity = severity;
		this.message = message == null ? "" : message; //$NON-NLS-1$
		this.throwable = throwable;
	}

	public int getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public String toString() {
		return "Status[" + severity + "] " + message; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
