/*
 * Supplies the rows of a methods table from a Hashtable that maps method names to CommandBeanInfo
 * objects, one row per entry.
 */
package com.ibm.j2c.ui.providers;

import com.ibm.j2c.ui.model.CommandBeanInfo;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for Commands used.
 */

public class J2CMethodsTableContentProvider implements IStructuredContentProvider {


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

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {

		// The input must be a Hashtable with String keys and CommandBeanInfo values; any other
		// input fails the casts.
		Hashtable mNames = (Hashtable) inputElement;
		Vector result = new Vector();

		// Row order follows the Hashtable's key order, which is not sorted.
		Object[] objArray = mNames.keySet().toArray();
		for (int i = 0; i < objArray.length; i++) {
			String methName = (String) objArray[i];
			CommandBeanInfo cmdBI = (CommandBeanInfo) mNames.get(methName);
			// Null type names are replaced with "" in the shared info objects themselves, so the
			// change persists after the table is shown.
			if (cmdBI.getInputTypeName() == null){		
				cmdBI.setInputTypeName("");
			}
			if (cmdBI.getOutputTypeName() == null){		
				cmdBI.setOutputTypeName("");
			}

			result.add(cmdBI);
		}

		return result.toArray();
	}
	
	
}
