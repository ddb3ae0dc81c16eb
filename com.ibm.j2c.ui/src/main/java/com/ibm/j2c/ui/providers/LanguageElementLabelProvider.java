/*
 * Labels query result nodes and plain strings in a language tree. Strings show an info icon and
 * their own text, and result nodes show their name. A result node's icon depends on the mode set
 * through setElementType: in port mode, leaf nodes get the operation icon and inner nodes the
 * business icon, while any other mode shows the data-type icon. Icons are loaded from the plugin
 * on first use, cached by path, and disposed together in dispose.
 */
package com.ibm.j2c.ui.providers;

import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the element in the language view.
 */
public class LanguageElementLabelProvider implements ILabelProvider {

	/**
	 * Maps icon paths to Images. Entries are created by getImage(String) and released only in
	 * dispose.
	 */
	private Hashtable allocatedImages_;	
	/**
	 * Starts as ELEMENT_DATA_TYPE; only ELEMENT_PORT_TYPE changes which icons are chosen.
	 */
	private int elementType_;

	public final static int ELEMENT_DATA_TYPE = 0;
	public final static int ELEMENT_PORT_TYPE = 1;
	
	/**
	 * Default constructor 
	 */
	public LanguageElementLabelProvider() {
		super();
		allocatedImages_ = new Hashtable();
		elementType_ = ELEMENT_DATA_TYPE;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {		
		if (element instanceof String){
			return getImage("icons/info_obj.gif");			
		}else if (element instanceof IResultNode){
			switch (elementType_) {
				case ELEMENT_PORT_TYPE:
					if( ((IResultNode)element).isLeafNode() ) {
						return getImage("icons/operation_obj.gif");
						
					} else {
						return getImage("icons/business_obj.gif");						
					} 
				// Also reached for ELEMENT_DATA_TYPE and for any unknown mode value.
				default:
					return getImage("icons/datatype_obj.gif");
			}
		}		
		return null;
	}
	 	/**
	 	 * A null path yields null, and repeated calls with the same path return the same Image.
	 	 */
	 	public Image getImage(String iconPath){
		if (iconPath != null){
			Image im = (Image) allocatedImages_.get(iconPath);
			if (im != null){
				return im;
			}			
			im = (J2CUIPlugin.getImageDescriptor(iconPath).createImage());
			allocatedImages_.put(iconPath, im);
			return im;
		}
		
		return null;	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof IResultNode){
			String name = ((IResultNode)element).getName();
			// A node with a null name falls through to the empty string.
			if (name != null)
				return name;
		} else if (element instanceof String) {
			return (String) element; // give the option to name elements directly 			
		}
			
		return "";
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		
		Enumeration ims = allocatedImages_.elements();		
		while (ims.hasMoreElements()){			
			Image i = (Image) ims.nextElement();
			if (!i.isDisposed()){				
				i.dispose();
			}
		}		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Always false, so a change to one of an element's properties never by itself causes a
		// viewer to relabel it.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {

	}
	
	/**
	 * getImage reads this on every call, so the new mode applies to icons requested afterwards.
	 */
	public void setElementType(int newType){
		this.elementType_=newType;
	}

}
