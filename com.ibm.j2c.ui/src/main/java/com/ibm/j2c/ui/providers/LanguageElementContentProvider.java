package com.ibm.j2c.ui.providers;

import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the elements in the language view: a query result
 * (<code>IResultNodeResponse</code>), its result nodes and their children,
 * or a plain list (e.g. a hint message).
 */
public class LanguageElementContentProvider implements ITreeContentProvider {

	/** This method return the list of children for a selected object
	 * @param parentElement the selected object in viewer
	 * @return children nodes
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ArrayList) {
			return ((ArrayList) parentElement).toArray();
		} else if (parentElement instanceof IResultNodeResponse) {
			return toArray((IResultNodeResponse) parentElement);
		} else if (parentElement instanceof IResultNode) {
			IResultNode node = (IResultNode) parentElement;
			if (node.hasChildren()) {
				try {
					return toArray(node.getChildren(node.getAppliedFilter(), null)); //pass the filter that has been applied (or null)
				} catch (Exception e) {
					; // no children to show
				}
			}
		}
		return new Object[0];
	}

	/**
	 * @param response a query or children response
	 * @return the result nodes of the response
	 */
	private Object[] toArray(IResultNodeResponse response) {
		ArrayList children = new ArrayList();
		IResultNodeIterator iterator = response.getResultNodeIterator();
		while (iterator != null && iterator.hasNext()) {
			children.add(iterator.nextResultNode());
		}
		return children.toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		return null; // result nodes are only walked downwards
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof IResultNode)
			return ((IResultNode) element).hasChildren();
		return getChildren(element).length > 0;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		//nothing to dispose
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		//n/a
	}
}
