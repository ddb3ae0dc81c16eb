/*
 * Tests how the J2C bean wizard and J2CUIHelper match installed adapters to J2CResourceAdapterInfo
 * entries. The wizard's adapter tree shows each adapter as "name (vendor : version)", and each
 * tree item carries a ResourceAdapterElement that holds the entry's icon paths and help ids.
 * getRAExtensionPointInfo looks up an entry by name, vendor and version.
 */
package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.ibm.j2c.ui.model.ResourceAdapterElement;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.wizards.J2CWizard;

/** J8: the J2C bean wizard lists the installed adapters, and an adapter plug-in's J2CResourceAdapterInfo entry gives the adapter's icon, topology image and help ids. */
public class J8ResourceAdapterInfoTest {

	@Test
	public void adapterListShowsTheClosestEntry() {
		WizardDialog dialog = UI.open(new J2CWizard());
		try {
			// After this choice the adapters are the tree's top-level items, which texts and
			// getItems below read.
			UI.select(UI.find(dialog.getShell(), Combo.class).get(0), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY_NAME"));
			// the installed adapters, read from their ra.xml
			Tree adapters = UI.find(dialog.getShell(), Tree.class).get(0);
			assertTrue(UI.texts(adapters).toString(), UI.texts(adapters).containsAll(Arrays.asList("ECIResourceAdapter (IBM : 7.1.0.2)",
				"IMS Connector for Java (IBM : 9.1.0.2)", "IMS TM Resource Adapter (IBM : 10.1.0)")));
			ResourceAdapterElement eci = null;
			// The last top-level item starting with ECIResourceAdapter wins; if none matches, eci
			// stays null.
			for (TreeItem item : adapters.getItems())
				if (item.getText().startsWith("ECIResourceAdapter"))
					eci = (ResourceAdapterElement) item.getData();
			assertEquals("icons/J2CConnection_wiz.gif", eci.getIconPath());
			assertEquals("$nl$/icons/Deployment_topology_JSP.gif", eci.getTopologyIconPath());
			// Help ids are keyed by the interaction spec's class name.
			assertEquals("com.ibm.j2c.stubs.eci_interactionspec", eci.getContextHelp("com.ibm.connector2.cics.ECIInteractionSpec"));
		} finally {
			// Closing in finally keeps a failed assertion from leaving the wizard open for later
			// tests.
			dialog.close();
		}
	}

	@Test
	public void equalVersionElseClosestVersionOfTheSameAdapter() {
		J2CUIHelper helper = J2CUIHelper.instance();
		assertEquals("9.1.0.2", helper.getRAExtensionPointInfo("IMS Connector for Java", "IBM", "9.1.0.2").getVersion());
		assertEquals("7.1.0.0", helper.getRAExtensionPointInfo("ECIResourceAdapter", "IBM", "7.2").getVersion());
		// For 6.0.1 the nearest entry is 6.0.2, so a higher version can also be chosen.
		assertEquals("6.0.2", helper.getRAExtensionPointInfo("ECIResourceAdapter", "IBM", "6.0.1").getVersion());
		// A different vendor gives no entry at all, even when the name and version match.
		assertNull(helper.getRAExtensionPointInfo("ECIResourceAdapter", "Other", "7.1.0.2"));
	}
}
