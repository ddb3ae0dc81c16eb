/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): the data type of a J2C bean
 * method's input or output: the URI of its data-binding class's source. */
package com.ibm.adapter.j2ca.api;

import com.ibm.env.uri.URI;

public class DataDefinition {

	private final URI dataURI;

	DataDefinition(URI dataURI) {
		this.dataURI = dataURI;
	}

	/** The URI (a com.ibm.env.uri.URI) of the data type's source, or null if it is not known. */
	public Object getDataURI() {
		return dataURI;
	}

	public String toString() {
		return "DataDefinition[" + dataURI + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
