/*
 * Creates checkbox tree viewers, either as a new tree in a parent composite or around an existing
 * Tree, and sash forms; each call returns a new widget.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.etools.j2ee.common.presentation.temp.ExtendedCheckboxTreeViewer;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

/**
 * Class for UI toolkit
 */

public class J2CUIWidgetFactory {
    public ExtendedCheckboxTreeViewer createExtendedCheckboxTreeViewer(Composite parent, int style){
        return new ExtendedCheckboxTreeViewer(parent, style);
    }
    
	public ExtendedCheckboxTreeViewer createTreeViewer(Tree tree) {	  
		 ExtendedCheckboxTreeViewer checkTreeViewer = new ExtendedCheckboxTreeViewer(tree);
		 return checkTreeViewer;
		}
	
    /**
     * The parent's font is copied onto the new sash form so it matches its surrounding composite.
     */
    public SashForm createSashFrom(Composite parent, int style){
        SashForm sashFrom = new SashForm(parent, style);
        sashFrom.setFont(parent.getFont());
        return sashFrom;
    }
}
