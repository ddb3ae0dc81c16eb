/* Stand-in for the host IDE's J2EE project wizards (com.ibm.wtp.j2ee.ui.wizard): the new enterprise application
 * (EAR) project wizard. */
package com.ibm.wtp.j2ee.ui.wizard;

/**
 * Creates an EAR project with META-INF/application.xml.
 */
public class ApplicationProjectWizard extends J2EEProjectWizard {

	public ApplicationProjectWizard() {
		super(J2EEProjectCreationDataModel.Kind.EAR, "New Enterprise Application Project"); //$NON-NLS-1$
	}
}
