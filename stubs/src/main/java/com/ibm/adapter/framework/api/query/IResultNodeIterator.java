/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.query): walks the nodes of a
 * query response. */
package com.ibm.adapter.framework.api.query;

public interface IResultNodeIterator {

	boolean hasNext();

	/** The next node, or null when there is none. */
	IResultNode nextResultNode();
}
