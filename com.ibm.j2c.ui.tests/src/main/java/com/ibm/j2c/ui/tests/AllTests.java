package com.ibm.j2c.ui.tests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Every test class of the plug-in, run in the IDE by {@link UIJUnitApplication}; those before J6NewOperationWizardTest make no server (J2CBeanWizardTest needs none). */
@RunWith(Suite.class)
@Suite.SuiteClasses({ PluginTest.class,
	J5NewSourceProjectWizardTest.class, J7CallablesTest.class, J8ResourceAdapterInfoTest.class,
	J4CommandBeanWizardTest.class,
	J1DAWizardTest.class,
	J2CBeanWizardTest.class,
	J6NewOperationWizardTest.class,
	J2CDeploymentWizardTest.class,
	J2DataBindingWizardTest.class,
	ServerDeploymentTest.class })
public class AllTests {
}
