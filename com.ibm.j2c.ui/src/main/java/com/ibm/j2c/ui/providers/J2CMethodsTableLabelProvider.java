/*
 * Maps each CommandBeanInfo row to column text: column 1 shows the method name, 2 the class name,
 * 3 the input type and 4 the output type. Any other column, including 0, shows an empty string,
 * and no column has an image.
 */
package com.ibm.j2c.ui.providers;

import com.ibm.j2c.ui.model.CommandBeanInfo;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for Commands used.
 */
public class J2CMethodsTableLabelProvider
	extends LabelProvider
	implements ITableLabelProvider { 
	/* (non-Javadoc)	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)	 */	public Image getColumnImage(Object element, int columnIndex) {		return null;	}	/* (non-Javadoc)	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)	 */	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not CommandBeanInfo fail this cast.
		String res = "";		CommandBeanInfo cbInf = (CommandBeanInfo)element;		
		if (columnIndex == 1){
			res = cbInf.getMethodName();
		} else if (columnIndex == 2){
			res = cbInf.getClassName();			
		} else if (columnIndex == 4){
			res = cbInf.getOutputTypeName();
		} else if (columnIndex==3){
			res = cbInf.getInputTypeName();
		}
		return res;
	}}
