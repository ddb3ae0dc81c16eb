package com.ibm.j2c.ui.providers;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * J2C ui overlay icon.
 * 
 * This icon takes a base image/icon and a overlay icon and creates a composite image
 * at the bottom left of the base image
 */
public class J2CUIOverlayIcon extends CompositeImageDescriptor {
	/**
	 * The composite is always 16x16, whatever the size of the base image.
	 */
	static final int
			DEFAULT_WIDTH = 16,
			DEFAULT_HEIGHT = 16;	private Point Size_ = null;	private Image Base_;	private Image OverlayIcon_;	
	/**
	 * OverlayIcon constructor
	 * 
	 * @param base - base image/icon 
	 * @param overlay - the overlay image/icon
	 */	public J2CUIOverlayIcon(Image base, Image overlay) {
		super();
		Base_ = base;         
		if (Base_==null){
			// A null base falls back to the missing-image placeholder, so drawing never reads a
			// null base.
			Base_ = ImageDescriptor.getMissingImageDescriptor().createImage();
		}		OverlayIcon_=overlay;
		Size_ = new Point(DEFAULT_WIDTH,DEFAULT_HEIGHT); 
	} 
	/*	 * Draws the overlay at the bottom left of the base.	 * 	 */	protected void drawBottomLeft(Image overlay) {		if (overlay == null)			return;	    ImageData id;		int x=0;
		id = overlay.getImageData();	
		// Aligns the overlay's bottom edge with the canvas bottom; an 8-pixel-high overlay on the
		// 16-pixel canvas is drawn at y = 8.
		drawImage( id,x,getSize().y - id.height);	}	/**	 * Overiden from CompositeImageDescriptor.draw draw the composite.	 * 	 */     protected void drawCompositeImage(int width, int height) {
        // The base is drawn first so the overlay paints over it.
        ImageData bg;      
        bg = Base_.getImageData();        
        drawImage(bg, 0,0 );
		// Draw the bottom left quadrant.        
		drawBottomLeft(OverlayIcon_);	}	/**	 * Overiden from CompositeImageDescriptor.getSize Just return the size from	 * the constructor 	 */     protected Point getSize() {     	return Size_;	}}
