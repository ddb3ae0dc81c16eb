package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import org.eclipse.swt.graphics.Image;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;

/** J0: the plug-in starts in the IDE, reads its messages and loads its icons. */
public class PluginTest {

	@Test
	public void pluginIsActiveWithMessagesAndIcons() {
		assertEquals(J2CUIPlugin.ID, J2CUIPlugin.getInstance().getBundle().getSymbolicName());
		assertEquals(Bundle.ACTIVE, J2CUIPlugin.getInstance().getBundle().getState());
		// The argument must fill the {0} placeholder. A "{0}" left in the text means the message
		// was not formatted.
		String msg = J2CUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY", new Object[] { "Interface name" }); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(msg, msg.contains("Interface name") && !msg.contains("{0}")); //$NON-NLS-1$ //$NON-NLS-2$
		// With false, createImage returns null instead of a default image when the file cannot be
		// loaded, so the assertion checks the icon really loaded.
		Image image = J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif").createImage(false); //$NON-NLS-1$
		assertNotNull(image);
		// The image holds an operating system resource until it is disposed.
		image.dispose();
	}
}
