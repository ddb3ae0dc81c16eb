/*
 * Labels the nodes of a resource adapter tree. Adapter elements use their own icon path and label,
 * and connection elements use a fixed bean icon and their label. View elements use the workbench
 * folder image and their name. Anything else shows its toString text, or "" when null, with no
 * image. Plugin icons are loaded once per path into a cache that dispose releases.
 */
package com.ibm.j2c.ui.providers;

import com.ibm.j2c.ui.model.RAConnectionElement;
import com.ibm.j2c.ui.model.ResourceAdapterElement;
import com.ibm.j2c.ui.model.ResourceAdapterViewElement;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Label provider for resource adapter elements.
 * 
 */
public class RAElementLabelProvider implements ILabelProvider {

	/**
	 * Holds only images this provider created. The workbench folder image is never added, so
	 * dispose leaves it to the workbench that owns it.
	 */
	private Hashtable allocatedImages_;
	
	/**
	 * Default constructor 
	 */
	public RAElementLabelProvider() {
		super();
		allocatedImages_ = new Hashtable();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {		
		if (element instanceof ResourceAdapterElement){
			// An adapter element with a null icon path gets no image.
			return getImage(((ResourceAdapterElement)element).getIconPath());
		} else if (element instanceof RAConnectionElement) {
			return getImage("icons/J2CBean.gif");
		} else if (element instanceof ResourceAdapterViewElement) {
			ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
			// A shared workbench image, returned directly and not cached here.
			return sharedImages.getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof ResourceAdapterElement) {
			return ((ResourceAdapterElement) element).getLabel();
		} else if (element instanceof RAConnectionElement) {
			return ((RAConnectionElement) element).getLabel();
		} else if (element instanceof ResourceAdapterViewElement) {
			return ((ResourceAdapterViewElement) element).getName();
		} else
			return (element == null) ? "" : element.toString(); 
	}	
	 	/**
	 	 * Loads through the plugin's image descriptor on the first request for a path and returns
	 	 * the cached Image after that; a null path yields null.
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
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	public void dispose() {
		
		// Releases every image this provider created, so it should not be asked for images after
		// dispose.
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
	

}
