/* Stand-in for the host IDE's J2EE archive library (com.ibm.etools.j2ee.commonarchivecore.exception):
 * an archive or its deployment descriptor that cannot be opened. */
package com.ibm.etools.j2ee.commonarchivecore.exception;

public class OpenFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	public OpenFailureException(String message) {
		super(message);
	}

	public OpenFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
