/*
 * Adds a warning or error overlay to an image according to a status, taken from either a
 * BindingOperationInfo or an Integer status code; text is returned unchanged. Each composite built
 * and each overlay icon loaded is cached in one table and reused, and dispose releases all of
 * them. Elements of any other type get a null image.
 */
package com.ibm.j2c.ui.providers;

import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label decorator for problem markers
 */
public class J2CUIDecorator extends LabelProvider implements ILabelDecorator {

	/**
	 * Shared cache. Keys are overlay file paths, or the base image text joined with ":" and the
	 * operation status, or joined with "::" and an Integer status.
	 */
	private Hashtable  AllocatedImages_ = new Hashtable();
	
	public J2CUIDecorator() {
		super();
	}

	/*
	 *
	 * @see ILabelDecorator#decorateImage(Image, Object)
	 */
	public Image decorateImage(Image image, Object element) {

		Image retImage = null;

		if (element instanceof BindingOperationInfo) {
			BindingOperationInfo operation =
				(BindingOperationInfo) element;
			StringBuffer key = new StringBuffer(image.toString()); 
			key.append(":");
			key.append(operation.getStatus());
			Image im = (Image) AllocatedImages_.get(key.toString());
			if (im != null)
				return im;
			
			// OK keeps the base image, ERROR adds the error overlay, and every other status, INFO
			// included, gets the warning overlay.
			switch (operation.getStatus()) {

				case IStatus.OK :
					retImage = image;
					break;
				case IStatus.ERROR :
				{
					Image overlay = getImage("icons/error_ovr.gif");
					retImage = new J2CUIOverlayIcon(image, overlay).createImage();
					break;
				}
				default :
				{
					Image overlay = getImage("icons/warning_ovr.gif");
					retImage = new J2CUIOverlayIcon(image, overlay).createImage();
					break;
				}
			}
			// Only newly built composites are cached. The caller's base image is never stored, so
			// dispose does not release it.
			if (retImage != null && retImage != image){
				AllocatedImages_.put(key.toString(),retImage);
			}			
		} else
			if (element instanceof java.lang.Integer) {
				String key = image + "::" + element; //$NON-NLS-1$
				Image im = (Image) AllocatedImages_.get(key);
				if (im != null)
					return im;
				// Here INFO and WARNING get the warning overlay, ERROR gets the error overlay, and
				// any other code, OK included, gets the plain base image.
				switch (((Integer) element).intValue()) {

					case IStatus.INFO :
					case IStatus.WARNING :
					{
						Image overlay = getImage("icons/warning_ovr.gif");
						retImage = new J2CUIOverlayIcon(image, overlay).createImage();
						break;
					}
					case IStatus.ERROR :
					{
						Image overlay = getImage("icons/error_ovr.gif");
						retImage = new J2CUIOverlayIcon(image, overlay).createImage();
						break;
					}
					default :
						retImage = image;
						break;
	
				}
				if (retImage != image)
					AllocatedImages_.put(key, retImage);
			}
		return retImage;
	}

	/*
	 * @see ILabelDecorator#decorateText(String, Object)
	 */
	public String decorateText(String text, Object element) {
		return text;
	}

	private Image getImage(String imageFileName) {
		if (imageFileName != null){
			Image im = (Image) AllocatedImages_.get(imageFileName);
			if (im != null)
				return im;		
			// Each overlay is created once per file path and kept until dispose.
			im = (J2CUIPlugin.getImageDescriptor(imageFileName).createImage());
			AllocatedImages_.put(imageFileName, im);
			return im;
		}
		return null;
	}
	
	public void dispose(){
		super.dispose();		
		// Disposes overlays and composites alike, so no decorated image returned earlier may be
		// used after this.
		Enumeration ims = AllocatedImages_.elements();
		while (ims.hasMoreElements()){
			Image i = (Image) ims.nextElement();
			if (!i.isDisposed()){
				i.dispose();
			}
		}	
	}

}
