package com.ibm.j2c.ui.plugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Top level container class for the entire J2C UI plugin.
 */
public class J2CUIPlugin extends AbstractUIPlugin {

	public  static final String ID 		= "com.ibm.j2c.ui"; //$NON-NLS-1$

	private static J2CUIPlugin Instance_;
 
	private ResourceBundle     ResourceBundle_;

	/**
	 * Constructor for  J2CUIPlugin
	 */
	public J2CUIPlugin() {
		super();
		// Only the first constructed instance is kept; later instances never replace it.
		if (null == Instance_) {
			Instance_ = this;
		}
	}

	public static J2CUIPlugin getInstance() {
		return Instance_;
	}

	/**
	 * Returns the resource bundle.
	 * 
	 * @return ResourceBundle
	 */
	public ResourceBundle getResourceBundle() {
		// A null result is not cached, so the lookup repeats on every call.
		if (null == ResourceBundle_) {
			ResourceBundle_ = Platform.getResourceBundle(getBundle()); 
		}
		return ResourceBundle_;
	}

	/**
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
	 */
	public void start(BundleContext context) throws Exception{
	
		super.start(context);
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
	 */
	public void stop(BundleContext context) throws Exception{
		super.stop(context);
    }

	/**
	 * Returns the string from the plugin's resource bundle, or the key itself
	 * if there is no bundle.
	 * 
	 * @param key Key for the text from the properties file.
	 * 
	 * @return The requested text.
	 */
	public static String getMessage(String key) {
		
		// Instance_ must be set before any static helper runs, or this throws
		// NullPointerException.
		ResourceBundle bundle = Instance_.getResourceBundle();
		// A bundle that lacks the key throws MissingResourceException instead of returning the
		// key.
		return (bundle != null) ? bundle.getString(key) : key;
	}

	/**
	 * Returns the formatted string from the plugin's resource bundle based on
	 * the key and arguments.
	 * 
	 * @param key   Key for the text from the properties file.
	 * @param args  The arguments to be used by MessageFormat.format().
	 * 
	 * @return The requested text.
	 */
	public static String getMessage(String key, Object[] args) {
		// MessageFormat treats single quotes as escapes, so '{0}' prints literally.
		return MessageFormat.format(getMessage(key), args);
	}

	/**
	 * Creates an image descriptor for the given file, relative to the
	 * plugin's root directory.
	 *
	 * @param 	name The path of the image file within the plugin.
	 * @return  The image descriptor, or null if the URL is malformed.
	 */
	public static ImageDescriptor getImageDescriptor(String name) {
		try {
			URL installURL = Instance_.getBundle().getEntry("/");
			// The name resolves against the bundle root, so "icons/a.gif" maps under it.
			URL       iconURL    = new URL(installURL, name);
			return ImageDescriptor.createFromURL(iconURL);
		} 
		catch (MalformedURLException e) {
			return null;
		}
	}


}
