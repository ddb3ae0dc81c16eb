/*
 * Supplies a JFace tree viewer from the resource adapter model. A collection given as input
 * becomes the top-level rows, a ResourceAdapterViewElement expands to its contents, a
 * ResourceAdapterElement expands to its connections, and anything else is a leaf. Children are
 * read from the model on each call, and hasChildren and getElements both go through getChildren.
 */
package com.ibm.j2c.ui.providers;

import com.ibm.j2c.ui.model.RAConnectionElement;
import com.ibm.j2c.ui.model.ResourceAdapterElement;
import com.ibm.j2c.ui.model.ResourceAdapterViewElement;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for resource adapter elements: view groups hold resource
 * adapters, resource adapters hold their saved connections.
 */
public class RAElementContentProvider implements ITreeContentProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Collection) {
			return ((Collection) parentElement).toArray();
		} else if (parentElement instanceof ResourceAdapterViewElement) {
			List contents = ((ResourceAdapterViewElement) parentElement).getContents();
			// A null contents or connections list falls through to the empty array below instead
			// of throwing.
			if (contents != null)
				return contents.toArray();
		} else if (parentElement instanceof ResourceAdapterElement) {
			List connections = ((ResourceAdapterElement) parentElement).getConnections();
			if (connections != null)
				return connections.toArray();
		}
		return new Object[0];
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		// Only connections report a parent (their resource adapter), so view groups and resource
		// adapters give null.
		if (element instanceof RAConnectionElement)
			return ((RAConnectionElement) element).getRA();
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		// Builds the whole child array just to test its length, so an adapter with a null or empty
		// connection list shows no expand arrow.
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
