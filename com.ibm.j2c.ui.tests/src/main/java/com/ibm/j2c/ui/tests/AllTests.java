package com.ibm.j2c.ui.tests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** Every test class of the plug-in, run in the IDE by {@link UIJUnitApplication}. */
@RunWith(Suite.class)
@Suite.SuiteClasses({ PluginTest.class, J2CWizardCategoryPageTest.class, ServerDeploymentTest.class })
public class AllTests {
}
