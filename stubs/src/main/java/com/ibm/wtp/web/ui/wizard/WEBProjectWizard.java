/* Stand-in for the host IDE's web project wizard (com.ibm.wtp.web.ui.wizard): the new dynamic web project
 * wizard. */
package com.ibm.wtp.web.ui.wizard;

import com.ibm.wtp.j2ee.ui.wizard.J2EEProjectCreationDataModel;
import com.ibm.wtp.j2ee.ui.wizard.J2EEProjectWizard;

/**
 * Creates a web project (Java, source folder src, WebContent/WEB-INF/web.xml).
 */
public class WEBProjectWizard extends J2EEProjectWizard {

	public WEBProjectWizard() {
		super(J2EEProjectCreationDataModel.Kind.WEB, "New Dynamic Web Project"); //$NON-NLS-1$
	}
}
