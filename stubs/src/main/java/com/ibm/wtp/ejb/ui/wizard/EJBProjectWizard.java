/* Stand-in for the host IDE's EJB project wizard (com.ibm.wtp.ejb.ui.wizard): the new EJB project wizard. */
package com.ibm.wtp.ejb.ui.wizard;

import com.ibm.wtp.j2ee.ui.wizard.J2EEProjectCreationDataModel;
import com.ibm.wtp.j2ee.ui.wizard.J2EEProjectWizard;

/**
 * Creates an EJB project (Java, source folder ejbModule with META-INF/ejb-jar.xml).
 */
public class EJBProjectWizard extends J2EEProjectWizard {

	public EJBProjectWizard() {
		super(J2EEProjectCreationDataModel.Kind.EJB, "New EJB Project"); //$NON-NLS-1$
	}
}
