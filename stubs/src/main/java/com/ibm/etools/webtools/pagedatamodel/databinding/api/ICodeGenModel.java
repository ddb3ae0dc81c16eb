/* Stand-in for the host IDE's page data binding (com.ibm.etools.webtools.pagedatamodel.databinding.api): what to
 * generate on a page for some page data nodes. */
package com.ibm.etools.webtools.pagedatamodel.databinding.api;

import java.util.List;

import com.ibm.etools.webtools.codebehind.pdm.data.nodes.CBJavaBeanPageDataNode;

public interface ICodeGenModel {

	/** The markup kind, "JSF" or "JSP". */
	String getKind();

	/** Whether controls (markup) are to be made for the nodes. */
	boolean isCreateControls();

	/** The selected nodes. */
	List<CBJavaBeanPageDataNode> getNodes();
}
