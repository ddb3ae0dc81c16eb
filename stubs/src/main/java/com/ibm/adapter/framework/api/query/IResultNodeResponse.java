/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.query): the answer to a query or
 * to a request for a node's children. */
package com.ibm.adapter.framework.api.query;

public interface IResultNodeResponse {

	/** A new iterator over the nodes of the response. */
	IResultNodeIterator getResultNodeIterator();
}
