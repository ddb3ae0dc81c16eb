/* Stand-in for the host IDE's page data nodes (com.ibm.etools.webtools.codebehind.pdm.data.nodes): a Java bean in
 * a page's data, made available by the page code. */
package com.ibm.etools.webtools.codebehind.pdm.data.nodes;

import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jem.java.JavaClass;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webtools.pagedatamodel.api.IPageDataModel;

/**
 * A bean of a class, under a name, in a page's data. The node is its own Java bean node; its model
 * object (getMofNode) is the bean's class.
 */
public class CBJavaBeanPageDataNode {

	private final IPageDataModel model;
	private final String beanClass;
	private final String beanName;
	private String codeBehindName;
	private boolean selected;

	public CBJavaBeanPageDataNode(IPageDataModel model, String beanClass, String beanName) {
		this.model = model;
		this.beanClass = beanClass;
		this.beanName = beanName;
	}

	public String getBeanClass() {
		return beanClass;
	}

	/** The name of the page code bean that holds this bean. */
	public void setCodeBehindName(String name) {
		codeBehindName = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public CBJavaBeanPageDataNode getJavaBeanNode() {
		return this;
	}

	/** The bean's class as found on the page's project build path; null when it is not there. */
	public JavaClass getMofNode() {
		try {
			IType type = WebServiceSupport.findType(model.getDocument().getFile().getProject(), beanClass);
			return type == null ? null : new JavaClass(type);
		} catch (JavaModelException e) {
			return null;
		}
	}
}
