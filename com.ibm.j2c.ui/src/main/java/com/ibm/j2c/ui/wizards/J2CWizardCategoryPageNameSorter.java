/*
 * Orders category page viewer entries by name. Two resource adapter view elements, or two resource
 * adapter elements, are compared by their names using case-sensitive String.compareTo. Any other
 * pair, including a mix of the two types, falls back to the default ViewerSorter comparison.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.model.ResourceAdapterElement;
import com.ibm.j2c.ui.model.ResourceAdapterViewElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

final class J2CWizardCategoryPageNameSorter extends ViewerSorter {
	final J2CWizard_CategoryPage page;

	J2CWizardCategoryPageNameSorter(J2CWizard_CategoryPage page) {
		this.page = page;
	}
	public int compare(Viewer viewer, Object e1, Object e2) {
		if( (e1 instanceof ResourceAdapterViewElement) && (e2 instanceof ResourceAdapterViewElement) ) {
			return ((ResourceAdapterViewElement)e1).getName().compareTo(
					((ResourceAdapterViewElement)e2).getName());
		}
		else if( (e1 instanceof ResourceAdapterElement) && (e2 instanceof ResourceAdapterElement) ) {
			return ((ResourceAdapterElement)e1).getName().compareTo(
					((ResourceAdapterElement)e2).getName());
		}
		return super.compare(viewer, e1, e2);
	}
}
