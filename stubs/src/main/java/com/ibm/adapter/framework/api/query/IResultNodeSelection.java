/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.query): the result nodes the user
 * selected for import. */
package com.ibm.adapter.framework.api.query;

import com.ibm.adapter.framework.api.ImportException;

public interface IResultNodeSelection {

	IResultNode[] getSelection();

	/** Adds a node; a node that is not from this selection's search tree is refused. */
	void add(IResultNode node) throws ImportException;

	void remove(IResultNode node);
}
