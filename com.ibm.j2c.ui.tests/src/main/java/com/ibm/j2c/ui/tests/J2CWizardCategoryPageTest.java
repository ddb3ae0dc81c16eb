package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CWizard;

/** The J2C bean wizard's first page lists the installed adapters, read from their ra.xml. */
public class J2CWizardCategoryPageTest {

	@Test
	public void firstPageListsInstalledAdapters() {
		J2CWizard wizard = new J2CWizard();
		WizardDialog dialog = UI.open(wizard);
		try {
			assertSame(wizard.getCategoryPage(), dialog.getCurrentPage());
			Combo viewBy = UI.find(dialog.getShell(), Combo.class).get(0);
			UI.select(viewBy, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY_NAME"));
			List<String> adapters = UI.texts(UI.find(dialog.getShell(), Tree.class).get(0));
			assertTrue(adapters.toString(), adapters.contains("ECIResourceAdapter (IBM : 7.1.0.2)"));
			assertTrue(adapters.toString(), adapters.contains("IMS Connector for Java (IBM : 9.1.0.2)"));
			assertTrue(adapters.toString(), adapters.contains("IMS TM Resource Adapter (IBM : 10.1.0)"));
		} finally {
			dialog.close();
		}
	}
}
