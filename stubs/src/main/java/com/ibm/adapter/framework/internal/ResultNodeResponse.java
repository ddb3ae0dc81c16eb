/* Stand-in for the host IDE's J2C adapter framework (implementation side): the nodes a query found. */
package com.ibm.adapter.framework.internal;

import java.util.ArrayList;
import java.util.List;

import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;

public class ResultNodeResponse implements IResultNodeResponse {

	private final List<IResultNode> nodes;

	public ResultNodeResponse(List<? extends IResultNode> nodes) {
		this.nodes = new ArrayList<IResultNode>(nodes);
	}

	public IResultNodeIterator getResultNodeIterator() {
		return new IResultNodeIterator() {
			private int next;

			public boolean hasNext() {
				return next < nodes.size();
			}

			public IResultNode nextResultNode() {
				return next < nodes.size() ? nodes.get(next++) : null;
			}
		};
	}

	public String toString() {
		return nodes.toString();
	}
}
