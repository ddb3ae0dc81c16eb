package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionDelegate;
import org.junit.Test;

import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.utilities.J2CUIHelper;

/** J6: the host's snippet action opens NewOperationWizard on a generated bean; Finish adds the new method to it. */
public class J6NewOperationWizardTest {

	private static final String MCF = "com.ibm.connector2.cics.ECIManagedConnectionFactory";

	@Test
	public void addedMethodIsWrittenIntoTheBean() throws Exception {
		IProject project = UI.javaProject("J6Bean").getProject();

		// the bean, written as the J2C bean wizard's Finish writes it
		RARImportManager.getInstance().importIfNeeded(new File(RARImportManager.getInstance().getRARLocation(), "cics_eci").getPath(), null);
		IResourceAdapterDescriptor ra = null;
		for (IResourceAdapterDescriptor r : RegistryFactory.getFactory().getAPIResourceAdapterRegistry().getAllResourceAdapters())
			if (MCF.equals(r.getManagedConnectionFactoryNames()[0]))
				ra = r;
		J2CUIInfo info = new J2CUIInfo();
		info.Environment_ = new ImportEnvironment();
		info.ProjectName_ = "J6Bean";
		info.InterfaceImplName_ = "OrdersImpl";
		info.JavaInterface_ = OutboundDefinitionFactory.getFactory().createInterfaceDefinition(new QName("j6", "Orders"), ra, MCF);
		OutboundDefinitionFactory.getFactory().createMethodDefinition("getOrder", info.JavaInterface_, ra.getInteractionSpecNames()[0]);
		J2CUIHelper.instance().codeGeneration(info, new Vector());

		IActionDelegate action = null;
		for (IConfigurationElement c : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement a : c.getChildren("action"))
				if ("com.ibm.etools.j2c.snippets.addMethod".equals(a.getAttribute("id")))
					action = (IActionDelegate) a.createExecutableExtension("class");
		IFile impl = project.getFile("src/j6/OrdersImpl.java");
		action.selectionChanged(null, new StructuredSelection(JavaCore.createCompilationUnitFrom(impl)));
		UI.onNewShell(wizard -> {
			UI.onNewShell(method -> {
				UI.find(((WizardDialog) method.getData()).getCurrentPage().getControl(), Text.class).get(0).setText("execute"); // a name the implementation calls
				UI.press(method, IDialogConstants.FINISH_LABEL);
			});
			UI.press(wizard, "Add...");
			UI.textAfter(wizard, "functionName").setText("CANPGM");
			UI.press(wizard, IDialogConstants.FINISH_LABEL);
		});
		action.run(new Action("Add J2C Methods...") { });
		UI.failed();

		String implSource = new String(impl.getContents().readAllBytes());
		assertTrue(implSource, implSource.contains("void getOrder(") && implSource.contains("void execute("));
		assertTrue(implSource, implSource.contains("name=\"functionName\" value=\"CANPGM\""));
		assertTrue(new String(project.getFile("src/j6/Orders.java").getContents().readAllBytes()).contains("void execute("));
	}
}
