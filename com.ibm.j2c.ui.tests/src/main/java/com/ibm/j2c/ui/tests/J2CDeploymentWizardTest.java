package com.ibm.j2c.ui.tests;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.function.Function;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.adapter.cobol.CobolItem;
import com.ibm.adapter.cobol.CobolParser;
import com.ibm.adapter.cobol.DataBindingGenerator;
import com.ibm.adapter.framework.internal.SourceFiles;
import com.ibm.adapter.j2c.codegen.commands.J2CAnnotationWorkspaceResourceWriter;
import com.ibm.adapter.j2ca.api.DataDefinition;
import com.ibm.adapter.j2ca.api.DataDefinitionParameter;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.MethodParameter;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CImplTypeSearchScope;
import com.ibm.j2c.ui.wizards.J2CDeploymentWizard;
import com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * J3: a generated J2C bean deployed with J2CDeploymentWizard as web pages, an EJB or a web service, and the rules
 * these rest on. Each test writes its own bean (package j8...) into the Java project J8Beans with the J2C bean writer.
 */
public class J2CDeploymentWizardTest {

	private static String msg(String key) {
		return J2CUIPlugin.getMessage(key);
	}

	@Test
	public void deploysJsfPagesIntoNewWebProjectAndEar() throws Exception {
		IFile bean = bean("j8jsf", "eis/J8ECI");
		WizardDialog d = deploy(bean, p -> p.deployAsJSP, "J2C_UI_WIZARDS_LABEL_WEB", "J8JsfWeb", "J8JsfEAR");
		UI.field(d, msg("J2C_UI_WIDGETS_LABEL_JSPFOLDER"), Text.class).setText("orders");
		UI.field(d, msg("J2C_UI_WIDGETS_LABEL_JSFFILENAME"), Text.class).setText("OrdersTest");
		finish(d);

		String page = read(project("J8JsfWeb").getFile("WebContent/orders/OrdersTest.jsp"));
		assertTrue(page, page.contains("doInquireAction") && page.contains("<f:view>"));
		assertTrue(read(project("J8JsfWeb").getFile("src/pagecode/orders/OrdersTest.java")).contains("j8jsf.OrdersImpl"));
		assertTrue(read(project("J8JsfEAR").getFile("META-INF/application.xml")).contains("<web-uri>J8JsfWeb.war</web-uri>"));
		assertTrue(JavaCore.create(project("J8JsfWeb")).isOnClasspath(bean));
		assertEquals(Arrays.asList(), UI.errors(project("J8JsfWeb")));
	}

	@Test
	public void deploysSessionEjbWithTheBeanAndItsTypes() throws Exception {
		IFile bean = bean("j8ejb", "eis/J8ECI");
		WizardDialog d = deploy(bean, p -> p.deployAsEJB, "J2C_UI_WIZARDS_LABEL_EJB_PROJECT", "J8Ejb", "J8EjbEAR");
		UI.field(d, msg("J2C_UI_DEPLOYMENT_EJB_SES_BEAN_NAME"), Text.class).setText("OrdersSession");
		List<String> messages = finish(d);

		assertTrue(messages.toString(), messages.contains(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_INFO_DIALOG_MSG", new Object[] { "J8Beans", "J8Ejb" })));
		String ejb = read(project("J8Ejb").getFile("ejbModule/j8ejb/OrdersImpl.java"));
		assertTrue(ejb, ejb.contains("@ejb.session \tname=\"OrdersSession\"") && ejb.contains("@ejb.home remote-class=\"j8ejb.OrdersSessionHome\"")
			&& ejb.contains("@ejb.interface-method  view-type=\"remote\""));
		for (String type : new String[] { "Orders", "data/OrderInquiry", "data/OrderReply" })
			assertTrue(type, project("J8Ejb").getFile("ejbModule/j8ejb/" + type + ".java").exists());
		assertTrue(read(project("J8EjbEAR").getFile("META-INF/application.xml")).contains("<ejb>J8Ejb.jar</ejb>"));
		assertFalse(read(bean).contains("@ejb."));
	}

	@Test
	public void deploysWebServiceOfTheBeanMethods() throws Exception {
		IFile bean = bean("j8ws", "eis/J8ECI");
		WizardDialog d = open(bean, p -> p.deployAsWS);
		newProject(d, "J2C_UI_DEPLOYMENT_WS_WEB_PROJ", null);
		assertNull("the wait cursor is left on the wizard", d.getShell().getCursor());
		newProject(d, "J2C_UI_DEPLOYMENT_WS_WEB_PROJ", "J8WsWeb");
		newProject(d, "J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE", "J8WsEAR");
		finish(d);

		IProject web = project("J8WsWeb");
		String wsdl = read(web.getFile("WebContent/WEB-INF/wsdl/OrdersImpl.wsdl"));
		assertTrue(wsdl, wsdl.contains("<wsdl:operation name=\"inquire\">") && wsdl.contains("<complexType name=\"OrderInquiry\">")
			&& wsdl.contains("J8WsWeb/services/OrdersImpl"));
		assertTrue(read(web.getFile("WebContent/WEB-INF/webservices.xml")).contains("<service-endpoint-interface>j8ws.OrdersImpl_SEI</service-endpoint-interface>"));
		assertTrue(read(web.getFile("WebContent/WEB-INF/web.xml")).contains("<servlet-class>j8ws.OrdersImpl</servlet-class>"));
		assertTrue(read(web.getFile("src/j8ws/OrdersImpl_SEI.java")).contains("j8ws.data.OrderReply inquire(j8ws.data.OrderInquiry arg)"));
	}

	/** The bean's connection factory tag names the resource reference, else the JNDI name; a missing tag is added. */
	@Test
	public void rewritesTheJndiNameOfTheBean() throws Exception {
		IFile bean = bean("j8jndi", "eis/J8ECI");
		for (com.ibm.wtp.server.core.IServer server : ServerCore.getResourceManager().getServers()) {
			StartServerJob start = new StartServerJob("J8", server);
			start.schedule();
			start.join();
			DeployFilesJob job = new DeployFilesJob("J8", eciAdapter().getConnectorProject().getName(), server, "CICS", null, "IBM");
			job.setMode(1);
			job.setJndiName("eis/J8JndiCF");
			job.schedule();
			job.join();
			assertTrue(job.getResult().getMessage(), job.getResult().isOK());
		}
		WizardDialog d = open(bean, p -> p.deployAsJSP);
		simpleJspWithAdvancedFields(d);
		newProject(d, "J2C_UI_WIZARDS_LABEL_WEB", "J8JndiWeb");
		newProject(d, "J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE", "J8JndiEAR");
		UI.field(d, msg("J2C_UI_DEPLOYMENT_RESOURCE_REF_LABEL"), Text.class).setText("eis/J8JndiRef");
		UI.field(d, msg("J2C_UI_WIZARDS_LABEL_JNDI_NAME"), Text.class).setText("eis/J8JndiCF");
		finish(d);
		assertTrue(read(bean).contains("@j2c.connectionFactory jndi-name=\"eis/J8JndiRef\""));
		IProject web = project("J8JndiWeb");
		assertTrue(read(web.getFile("WebContent/WEB-INF/web.xml")).contains("<res-ref-name>eis/J8JndiRef</res-ref-name>"));
		assertTrue(read(web.getFile("WebContent/WEB-INF/ibm-web-bnd.xmi")).contains("jndiName=\"eis/J8JndiCF\""));
		assertTrue(read(web.getFile("WebContent/jndi/inquire.jsp")).contains("new j8jndi.OrdersImpl().inquire("));

		IFile unnamed = bean("j8jndi2", null);
		assertFalse(read(unnamed).contains("@j2c.connectionFactory"));
		d = open(unnamed, p -> p.deployAsJSP);
		simpleJspWithAdvancedFields(d);
		UI.choose(UI.field(d, msg("J2C_UI_WIZARDS_LABEL_WEB"), Combo.class), "J8JndiWeb");
		UI.field(d, msg("J2C_UI_WIZARDS_LABEL_JNDI_NAME"), Text.class).setText("eis/J8JndiCF");
		finish(d);
		assertTrue(read(unnamed).contains("@j2c.connectionFactory jndi-name=\"eis/J8JndiCF\""));
	}

	/** Chooses simple JSP pages into folder jndi and shows the advanced fields. */
	private static void simpleJspWithAdvancedFields(WizardDialog d) {
		UI.clickControl(label(d, "J2C_UI_WIZARDS_LABEL_GEN_REGULAR_JSPS"));
		for (Button b : UI.find(UI.page(d), Button.class))
			if (b.getText().equals(msg("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED"))) UI.clickControl(b);
		UI.field(d, msg("J2C_UI_WIDGETS_LABEL_JSPFOLDER"), Text.class).setText("jndi");
	}

	/** The bean page takes only a generated J2C bean implementation; each refusal tells why. */
	@Test
	public void selectFilePageRefusesWhatIsNoJ2CBean() throws Exception {
		IFile bean = bean("j8sel", "eis/J8ECI");
		J2CDeploymentWizard wizard = new J2CDeploymentWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog d = UI.open(wizard);
		try {
			Text path = UI.field(d, msg("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_BEAN"), Text.class);
			String[][] cases = { { "", "ERROR_WIZARDS_DEPLOYMENT_NO_PATH_SPECIFIED" }, { "/J8Beans/ORDERS.cpy", "ERROR_WIZARDS_DEPLOYMENT_NO_JAVA_EXT" },
				{ "/J8Beans/src/j8sel/Missing.java", "ERROR_WIZARDS_DEPLOYMENT_BEAN_PATH_NOT_VALID" },
				{ "/J8Beans/src/j8sel/Orders.java", "ERROR_WIZARDS_DEPLOYMENT_NOT_J2C_BEAN" } };
			for (String[] c : cases) {
				path.setText(c[0]);
				assertEquals(c[0], msg(c[1]), d.getCurrentPage().getErrorMessage());
				assertFalse(c[0], d.getCurrentPage().canFlipToNextPage());
			}
			// a file with the tags but no class passes the path checks; Next says it is no bean and stays
			path.setText(SourceFiles.write(JavaCore.create(bean.getProject()), "j8sel", "Stray", "// @j2c.connectionFactory jndi-name=\"eis/J8ECI\"\n// @generated\n", null).getFullPath().toString());
			UI.press(d, IDialogConstants.NEXT_ID);
			assertEquals(msg("ERROR_WIZARDS_DEPLOYMENT_NOT_J2C_BEAN"), d.getCurrentPage().getErrorMessage());
			assertFalse(d.getCurrentPage() instanceof J2CWizard_BeanDeploymentPage);
			path.setText(bean.getFullPath().toString());
			assertNull(d.getCurrentPage().getErrorMessage());
			// Browse... offers the bean implementations only
			IJavaProject beans = JavaCore.create(bean.getProject());
			J2CImplTypeSearchScope scope = new J2CImplTypeSearchScope(new ArrayList<>(Arrays.asList(beans)), null, null);
			assertTrue(scope.encloses(beans.findType("j8sel.OrdersImpl")));
			assertFalse(scope.encloses(beans.findType("j8sel.Orders")) || scope.encloses(beans.findType("j8sel.data.OrderReply")));
			UI.press(d, IDialogConstants.NEXT_ID);
			assertTrue(d.getCurrentPage() instanceof J2CWizard_BeanDeploymentPage);
		} finally {
			d.close();
		}
	}

	/** The types the bean needs, in its project, through other types too, go to the EJB client; what is there stays. */
	@Test
	public void copiesTheTypesTheBeanNeeds() throws Exception {
		IFile bean = bean("j8copy", "eis/J8ECI", true);
		IJavaProject beans = JavaCore.create(bean.getProject());
		IJavaProject client = UI.javaProject("J8CopyClient");
		IFile kept = SourceFiles.write(client, "j8copy.data", "OrderInquiry", "package j8copy.data;\nclass OrderInquiry {}\n", null);
		Hashtable<?, ?> types = DeploymentUtils.getAllDependentTypes(JavaCore.createCompilationUnitFrom(bean).getTypes()[0]);
		for (Object name : types.keySet())
			DeploymentUtils.copyFile(beans.getProject(), client.getProject(), "platform:/resource" + DeploymentUtils.getType((String) name, beans).getPath(), true);
		for (String type : new String[] { "data/OrderReplies", "data/OrderReply" })
			assertEquals(type, read(bean.getProject().getFile("src/j8copy/" + type + ".java")), read(client.getProject().getFile("src/j8copy/" + type + ".java")));
		assertEquals("package j8copy.data;\nclass OrderInquiry {}\n", read(kept));
		assertFalse(types.toString(), types.toString().contains("javax.") || types.toString().contains("java."));
	}

	// ---- fixture ----

	static Label label(WizardDialog d, String key) {
		for (Label l : UI.find(UI.page(d), Label.class))
			if (l.getText().equals(msg(key))) return l;
		throw new AssertionError("no label " + key);
	}

	/**
	 * Writes a J2C bean Orders/OrdersImpl for the CICS ECI adapter into J8Beans, package pkg, as the J2C bean wizard
	 * does: method inquire takes and returns the data bindings of the ORDERS copybook (package pkg.data). The bean
	 * names the managed connection factory besides the JNDI name (if any).
	 */
	static IFile bean(String pkg, String jndiName) throws Exception {
		return bean(pkg, jndiName, false);
	}

	/** With wrapped, the method returns the data binding OrderReplies that holds an OrderReply (multiple occurrence). */
	static IFile bean(String pkg, String jndiName, boolean wrapped) throws Exception {
		IJavaProject java = UI.javaProject("J8Beans");
		File copybook = new File(RARImportManager.getInstance().getRARLocation(), "ims_tm/copybooks/ORDERS.cpy");
		List<CobolItem> records = CobolParser.parse(copybook);
		String data = pkg + ".data";
		IFile[] types = { SourceFiles.write(java, data, "OrderInquiry", DataBindingGenerator.generate(records.get(0), data, "OrderInquiry"), null),
			SourceFiles.write(java, data, "OrderReply", DataBindingGenerator.generate(records.get(1), data, "OrderReply"), null) };
		if (wrapped)
			types[1] = SourceFiles.write(java, data, "OrderReplies", DataBindingGenerator.generateWrapper(Arrays.asList(data + ".OrderReply"), data, "OrderReplies"), null);
		List<MethodParameter> params = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			final int kind = i == 0 ? MethodParameter.INPUT : MethodParameter.OUTPUT;
			final DataDefinition type = OutboundDefinitionFactory.getFactory().createDataDefinition(SourceFiles.uri(types[i]));
			params.add(new DataDefinitionParameter() { { dataDefinition = type; parameterKind = kind; } });
		}
		IResourceAdapterDescriptor ra = eciAdapter();
		OutboundInterfaceDefinition oid = OutboundDefinitionFactory.getFactory().createInterfaceDefinition(new QName(pkg, "Orders"), ra, ra.getManagedConnectionFactoryNames()[0]);
		oid.setJNDILookupName(jndiName);
		OutboundMethodDefinition m = OutboundDefinitionFactory.getFactory().createMethodDefinition("inquire", oid, ra.getInteractionSpecNames()[0]);
		((ISingleValuedProperty) m.getInteractionSpecProperties().getProperty("functionName")).setValueAsString("ORDINQ");
		m.setParameters(params.toArray(new MethodParameter[2]));
		J2CAnnotationWorkspaceResourceWriter writer = new J2CAnnotationWorkspaceResourceWriter();
		IPropertyGroup props = writer.initialize(null, oid);
		((ISingleValuedProperty) props.getProperty(J2CAnnotationWorkspaceResourceWriter.PROJECT)).setValue(java);
		((ISingleValuedProperty) props.getProperty(J2CAnnotationWorkspaceResourceWriter.PACKAGE)).setValueAsString(pkg);
		((ISingleValuedProperty) props.getProperty(J2CAnnotationWorkspaceResourceWriter.BINDING)).setValueAsString("OrdersImpl");
		writer.writeToWorkspace(props, null);
		if (ServerCore.getResourceManager().getServers().isEmpty())
			ServerCore.getResourceManager().createServer("J8 server", ServerRuntimeType.WAS_V60);
		return java.getProject().getFile("src/" + pkg + "/OrdersImpl.java");
	}

	/** The CICS ECI adapter, imported into the workspace as a connector project when it is not there yet. */
	static IResourceAdapterDescriptor eciAdapter() {
		for (Object info : RARImportManager.getInstance().getRARInfos()) {
			com.ibm.j2c.ui.core.rar.RARInfo rar = (com.ibm.j2c.ui.core.rar.RARInfo) info;
			if (rar.getConnector().getDisplayName().equals("ECIResourceAdapter")) {
				RARImportManager.getInstance().importIfNeeded(rar.getRARURI(), null);
				return RegistryFactory.getFactory().getAPIResourceAdapterRegistry().getResourceAdapters("ECIResourceAdapter",
					rar.getConnector().getVersion(), rar.getConnector().getVendorName())[0];
			}
		}
		throw new AssertionError("no ECI adapter installed");
	}

	static IProject project(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	static String read(IFile f) throws Exception {
		assertTrue(f + " is missing", f.exists());
		return new String(f.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Opens the deployment wizard as File > New does with the bean selected, and goes on to the page of the kind chosen. */
	static WizardDialog open(IFile bean, Function<J2CWizard_BeanDeploymentPage, Button> kind) {
		J2CDeploymentWizard wizard = new J2CDeploymentWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(bean));
		WizardDialog d = UI.open(wizard);
		UI.press(d, IDialogConstants.NEXT_ID);
		UI.clickControl(kind.apply((J2CWizard_BeanDeploymentPage) d.getCurrentPage()));
		UI.press(d, IDialogConstants.NEXT_ID);
		return d;
	}

	/** Opens the wizard on the bean for the kind, and creates the target project and the EAR with the page's New... buttons. */
	static WizardDialog deploy(IFile bean, Function<J2CWizard_BeanDeploymentPage, Button> kind, String labelKey, String name, String ear) {
		WizardDialog d = open(bean, kind);
		newProject(d, labelKey, name);
		newProject(d, "J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE", ear);
		return d;
	}

	/** Presses the New... button beside the field and creates the project in the wizard that opens (with no name, cancels it). */
	static void newProject(WizardDialog d, String labelKey, String name) {
		Runnable stop = UI.onDialogs(s -> {
			if (name == null) {
				UI.press(s, IDialogConstants.CANCEL_LABEL);
				return;
			}
			UI.find(s, Text.class).get(0).setText(name);
			UI.press((WizardDialog) s.getData(), IDialogConstants.FINISH_ID);
		});
		Combo combo = UI.field(d, msg(labelKey), Combo.class);
		List<Control> kin = Arrays.asList(combo.getParent().getChildren());
		UI.clickControl(kin.get(kin.indexOf(combo) + 1));
		stop.run();
		UI.failed();
		if (name != null)
			UI.choose(combo, name);
	}

	/** Presses Finish, answering the message dialogs the deployment shows; returns their messages. */
	static List<String> finish(WizardDialog d) {
		List<String> messages = new ArrayList<>();
		Runnable stop = UI.onDialogs(s -> {
			for (Label l : UI.find(s, Label.class))
				messages.add(l.getText());
			((Window) s.getData()).close();
		});
		UI.press(d, IDialogConstants.FINISH_ID);
		stop.run();
		UI.failed();
		assertNull(messages + " " + (d.getShell() == null ? "" : d.getCurrentPage().getErrorMessage()), d.getShell());
		UI.waitForJobs();
		return messages;
	}
}
