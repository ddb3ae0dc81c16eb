/* Stand-in for the host IDE's page data binding (com.ibm.etools.webtools.pagedatamodel.databinding): makes the
 * code generation model of the selected page data nodes. */
package com.ibm.etools.webtools.pagedatamodel.databinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webtools.codebehind.pdm.data.nodes.CBJavaBeanPageDataNode;
import com.ibm.etools.webtools.pagedatamodel.databinding.api.ICodeGenModel;

public class CodeGenModelFactory {

	/**
	 * The model of the selected nodes for markup of a kind ("JSF" or "JSP"); a CoreException when no node is
	 * selected or the kind is unknown.
	 */
	public static ICodeGenModel createCodeGenModel(CBJavaBeanPageDataNode[] nodes, IProject project, String kind, boolean createControls)
			throws CoreException {
		if (!"JSF".equals(kind) && !"JSP".equals(kind)) //$NON-NLS-1$ //$NON-NLS-2$
			throw WebServiceSupport.coreException("Unknown markup kind: " + kind); //$NON-NLS-1$
		final List<CBJavaBeanPageDataNode> selected = new ArrayList<>();
		for (CBJavaBeanPageDataNode n : nodes)
			if (n != null && n.isSelected())
				selected.add(n);
		if (selected.isEmpty())
			throw WebServiceSupport.coreException("No page data is selected in " + (project == null ? "the page" : project.getName()) + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new ICodeGenModel() {
			public String getKind() {
				return kind;
			}

			public boolean isCreateControls() {
				return createControls;
			}

			public List<CBJavaBeanPageDataNode> getNodes() {
				return Collections.unmodifiableList(selected);
			}
		};
	}
}
