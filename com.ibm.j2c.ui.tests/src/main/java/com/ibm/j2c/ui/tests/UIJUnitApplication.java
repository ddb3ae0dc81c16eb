package com.ibm.j2c.ui.tests;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs {@link AllTests} in the UI thread of a running workbench, prints
 * "N passed, N failed, N skipped" and returns 0 when every test passed.
 */
public class UIJUnitApplication implements IApplication {
	private int rc = 1;

	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				public String getInitialWindowPerspectiveId() { return "org.eclipse.jdt.ui.JavaPerspective"; } // editors need a page
				public void initialize(IWorkbenchConfigurer c) { c.setSaveAndRestore(false); }
				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer c) {
					return new WorkbenchWindowAdvisor(c) { };
				}
				public void postStartup() {
					// closing before the async appStartupComplete event is dispatched logs "Device is disposed"
					display.timerExec(1000, () -> {
						try { rc = runTests(); }
						catch (Throwable t) { t.printStackTrace(); rc = 2; }
						finally { PlatformUI.getWorkbench().close(); }
					});
				}
			});
		} finally {
			display.dispose();
		}
		ResourcesPlugin.getWorkspace().save(true, null);
		return Integer.valueOf(rc);
	}

	static int runTests() {
		// a test that leaves a modal dialog open would block the run for good: give up after 20 minutes
		Thread watchdog = new Thread(() -> {
			try { Thread.sleep(20 * 60 * 1000L); } catch (InterruptedException e) { return; }
			System.out.println("Tests timed out after 20 minutes");
			Runtime.getRuntime().halt(1);
		});
		watchdog.setDaemon(true);
		watchdog.start();
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		Result r = core.run(AllTests.class);
		int failed = r.getFailureCount();
		System.out.println((r.getRunCount() - failed) + " passed, " + failed + " failed, " + r.getIgnoreCount() + " skipped");
		watchdog.interrupt();
		return r.wasSuccessful() ? 0 : 1;
	}

	public void stop() { }
}
