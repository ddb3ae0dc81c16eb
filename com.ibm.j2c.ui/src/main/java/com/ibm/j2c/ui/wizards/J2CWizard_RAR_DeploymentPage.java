/*
 * Builds a wizard page where the user chooses how a resource adapter is deployed: stand-alone on a
 * server, or inside an EAR. displayPage builds the radio group and an inner scrolled area, and
 * updateScroll rebuilds that area each time the choice changes. It shows either a server combo
 * with a New button, or an EAR combo with a New button, or a disabled text box when an EAR module
 * is already set. The combos, the name-to-object tables and currentEarModule are shared fields:
 * handleEvent keeps them in step, and validateInput checks them, sets the error message and tells
 * the wizard whether it can finish. createContents must run before displayPage, because it stores
 * the widget factory that every builder here uses.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CLogUtil;
import com.ibm.j2c.ui.utilities.ResourceUtils;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.j2ee.ui.wizard.ApplicationProjectWizard;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.server.ui.actions.NewServerAction;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

/**
 * RAR Deployment page for j2c wizard
 * 
 */
public class J2CWizard_RAR_DeploymentPage extends J2CWizardDynamicPage implements Listener {
	/**
	 * Null until updateScroll first runs, then "StandAlone" or "EAR"; displayPage reads it to
	 * restore the earlier choice when the page is built again.
	 */
	private String deploymentMethod = null;
	public boolean canContinue = true;

	/**
	 * Server name to IServer; each getAvailableServers call replaces it with a new table, and
	 * setServerId looks up the combo text here.
	 */
	private Hashtable availableServers;
	private boolean targetIsServer6 = true;

	// the widget factory for the property group
	private IPropertyUIWidgetFactory Factory_;

	private Cursor BusyCursor_;

	private String pluginId_ = "com.ibm.j2c.ui";
	private Text j2eeVersionText;
	private String j2eeVersion_;

	private Button radio1;
	private Button radio2;

	/**
	 * Created again on every updateScroll(1) call, so it always refers to the newest combo.
	 */
	private Combo serversC;
	private Button newServerButt;

	/**
	 * The chosen EAR module, or null if none is chosen; it filters the server list and decides
	 * whether the EAR branch of validateInput passes.
	 */
	public IModule currentEarModule;
	/**
	 * Exists only after updateScroll(2) has run while currentEarModule was null.
	 */
	Combo earsC;
	private Button newEarButt;
	/**
	 * EAR name to IModule, filled by populateEARModules and read when the EAR combo changes.
	 */
	private Hashtable moduleEARs;

	/**
	 * Holds the target widgets; each updateScroll call swaps in a new content composite.
	 */
	private ScrolledComposite Main_Scroll;

	public J2CWizard_RAR_DeploymentPage(String name) {
		super(name);
	}

	/**
	 * Stores the factory and returns null; the page's widgets are built later by displayPage,
	 * which needs this factory already set.
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
		Factory_ = factory;
		return null;
	}

	/**
	 * Casts getControl to a ScrolledComposite, so the page's control must be one before this runs.
	 */
	public Composite displayPage() {

		ScrolledComposite parent = (ScrolledComposite) getControl();

		// create the busy cursor
		Shell shell = this.getShell();
		if (shell != null)
		{
			Display d = shell.getDisplay();
			BusyCursor_ = new Cursor(d, SWT.CURSOR_WAIT);
		}

		// Create the top level composite for the page.
		Composite runtimeComposite = Factory_.createComposite(parent, SWT.NULL);

		GridLayout runtimeLayout = new GridLayout();
		// Three columns, so the group below can span the whole width.
		runtimeLayout.numColumns = 3;
		runtimeLayout.verticalSpacing = 6;
		runtimeComposite.setLayout(runtimeLayout);

		runtimeComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridData gd1 = null;

		Group gr1 = Factory_.createGroup(runtimeComposite, J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_DEPLOY"), SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 6;
		gr1.setLayout(layout);

		gd1 = new GridData(GridData.FILL_HORIZONTAL);
		gd1.horizontalSpan = 3;
		gr1.setLayoutData(gd1);

		// Radiobuttons
		radio1 = Factory_.createButton(gr1, SWT.RADIO);
		radio1.setToolTipText(J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_AS_STAND_ALONE_TOOLTIP"));

		radio1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				updateScroll(1);
				setPageComplete(validateInput());
			}
		});

		Label lbl1 = Factory_.createLabel(gr1, J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_AS_STAND_ALONE"), SWT.NULL);

		lbl1.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_AS_STAND_ALONE_TOOLTIP"));
		// SWT does not fire selection events or clear sibling radios when setSelection is called
		// in code. Clicking the label therefore selects radio1 and clears radio2 by hand, then
		// repeats the work of radio1's listener.
		lbl1.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				if (radio1.getSelection() == false)
				{
					radio1.setSelection(true);
					radio2.setSelection(false);
					updateScroll(1);
					setPageComplete(validateInput());
				}
			}

			public void mouseUp(MouseEvent e) {
			}
		});

		radio2 = Factory_.createButton(gr1, SWT.RADIO);
		radio2.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_IN_THE_EAR_TOOLTIP"));
		radio2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				updateScroll(2);
				setPageComplete(validateInput());
			}
		});

		Label lbl2 = Factory_.createLabel(gr1, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_IN_THE_EAR"), SWT.NULL);

		lbl2.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_RA_IN_THE_EAR_TOOLTIP"));
		// Same as the first label, but selects the EAR radio and shows the EAR widgets.
		lbl2.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				if (radio2.getSelection() == false)
				{
					radio2.setSelection(true);
					radio1.setSelection(false);
					updateScroll(2);
					setPageComplete(validateInput());
				}
			}

			public void mouseUp(MouseEvent e) {
			}
		});

		// second scrolling composite - holds the deployment target widgets
		Main_Scroll = Factory_.createScrolledComposite(gr1, SWT.NULL);

		GridData gridData;
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans both columns of the group, so the target area sits under the radio rows.
		gridData.horizontalSpan = 2;
		Main_Scroll.setLayoutData(gridData);

		Main_Scroll.setExpandHorizontal(true);
		Main_Scroll.setExpandVertical(true);

		// On first display, checkTargetServer selects stand-alone. On later displays, the saved
		// method decides which radio is selected and which widgets are rebuilt.
		if (deploymentMethod == null)
		{
			checkTargetServer();
		}
		else
		{
			if (deploymentMethod.equals("EAR"))
			{
				radio2.setSelection(true);
				radio1.setSelection(false);
				updateScroll(2);
				setPageComplete(validateInput());
			}
			else
			{
				radio2.setSelection(false);
				radio1.setSelection(true);
				updateScroll(1);
				setPageComplete(validateInput());
			}
		}

		setPageComplete(validateInput());

		// The computed size becomes the minimum size, so the outer scroller shows scroll bars when
		// the page area is smaller than the content.
		parent.setContent(runtimeComposite);
		Point p = runtimeComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		runtimeComposite.setSize(p.x, p.y);
		parent.setMinSize(p);
		parent.update();

		String pageName_ = this.getName();
		// Attaches help context to the containers and to each main widget.
		J2CInfoPopHelper.instance().setInfoHelp(parent, pageName_, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(Main_Scroll.getParent(), pageName_,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(j2eeVersionText, pageName_, "j2eeVersionText",
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(radio1, pageName_, "radio1", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(radio2, pageName_, "radio2", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(serversC, pageName_, "serversC",
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(earsC, pageName_, "earsC", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(newEarButt, pageName_, "newEarButt",
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		return runtimeComposite;
	}

	/**
	 * In EAR mode, it fails if there is no module or if the module's J2EE version, with its dots
	 * removed, is 12 or less. For example, "1.3" becomes 13 and passes, while "1.2" becomes 12 and
	 * fails. In stand-alone mode, it only checks that the server combo has at least one item. On
	 * success it clears the error message, and in every case it passes the result to the wizard's
	 * setCanFinish.
	 */
	final boolean validateInput() {

		EnterpriseApplicationDeployable earDep;
		Integer j2eeLevel;
		boolean result = true;

		if (radio2.getSelection() == true)
		{
			if (currentEarModule == null)
			{
				result = false;
				setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_EAR"));
			}
			else
			{
				// The cast requires the chosen module to be an EnterpriseApplicationDeployable.
				earDep = (EnterpriseApplicationDeployable) currentEarModule;
				// get J2EE spec level
				String j2eeVersion = earDep.getJ2EESpecificationVersion();
				// "[.]" matches a literal dot, so "1.4" becomes "14".
				j2eeVersion = j2eeVersion.replaceAll("[.]", "");
				j2eeLevel = new Integer(j2eeVersion);

				if (j2eeLevel.intValue() <= 12) {
					result = false;
					setErrorMessage (J2CUIPlugin.getMessage("ERROR_WIZARDS_UNSUPPORTED_J2EELEVEL_FOR_EAR"));
				}
			}
		}
		else if ((radio1.getSelection() == true) && (serversC.getItemCount() == 0))
		{
			result = false;
			setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_SERVER"));
		}

		if (result == true)
			setErrorMessage(null);

		((J2CBaseWizard) getWizard()).setCanFinish(result);
		return result;
	}

	/**
	 * Each call builds a fresh composite and makes it the scroller's content. A value of 1 builds
	 * the server widgets and 2 builds the EAR widgets. Any other value leaves the composite empty
	 * and deploymentMethod unchanged, but the current method is still copied into the wizard's
	 * deployMethod.
	 */
	public void updateScroll(int deployment) {

		Composite Main_ = new Composite(Main_Scroll, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 6;
		Main_.setLayout(layout);

		Main_.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridData gd1 = null;

		if (deployment == 1)
		{
			deploymentMethod = "StandAlone";
			Factory_.createLabel(Main_, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_TARGET_SERVER"), SWT.WRAP);

			serversC = Factory_.createNormalCombo(Main_, Factory_.getBorderStyle()
					| SWT.READ_ONLY);
			serversC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_TIP_TARGET_SERVER"));
			serversC.setLayout(new GridLayout());
			gd1 = new GridData(GridData.FILL_HORIZONTAL);
			gd1.horizontalSpan = 1;
			serversC.setLayoutData(gd1);
			// Fills the new combo with servers filtered by currentEarModule; a null module lists
			// every server.
			getAvailableServers(currentEarModule, true);

			newServerButt = Factory_.createButton(Main_, SWT.NONE);
			gd1 = new GridData();
			gd1.horizontalSpan = 1;
			gd1.horizontalAlignment = GridData.FILL;
			newServerButt.setLayoutData(gd1);

			newServerButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));

			// The page itself is the listener, and handleEvent recognises this button by comparing
			// the event's widget.
			newServerButt.addListener(SWT.Selection, this);
			// Picks the first server; when an EAR is set, servers matching its target runtime come
			// first. SWT ignores select(0) on an empty combo.
			serversC.select(0);

		}
		else if (deployment == 2)
		{
			String stEarName = "";
			if (currentEarModule != null)
			{
				stEarName = currentEarModule.getName();
			}
			else
			{
				stEarName = "";
			}

			deploymentMethod = "EAR";
			Factory_.createLabel(Main_, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_EAR"), SWT.WRAP);

			// The combo and New button appear only when no EAR is set yet; otherwise the EAR name
			// is shown in a disabled text box and cannot be changed here.
			if (currentEarModule == null)
			{
				earsC = Factory_.createNormalCombo(Main_, Factory_.getBorderStyle()
						| SWT.READ_ONLY);
				earsC.setLayout(new GridLayout());
				gd1 = new GridData(GridData.FILL_HORIZONTAL);
				gd1.horizontalSpan = 1;
				earsC.setLayoutData(gd1);
				// Keeps currentEarModule in step with the combo through handleEvent.
				earsC.addListener(SWT.Modify, this);

				newEarButt = Factory_.createButton(Main_, SWT.NONE);
				gd1 = new GridData();
				gd1.horizontalSpan = 1;
				gd1.horizontalAlignment = GridData.FILL;
				newEarButt.setLayoutData(gd1);

				newEarButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));
				newEarButt.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {

						ApplicationProjectWizard wiz = new ApplicationProjectWizard();
						final WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getShell(), wiz);
						int resDial = dialog.open();

						if (resDial == WizardDialog.OK) {
							// The list is refilled first, so the new project's name can match an
							// item before it is set as the combo text.
							populateEARModules();
							String sName = wiz.getModel().getStringProperty(
									"EditModelOperationDataModel.PROJECT_NAME");

							earsC.setText(sName);
							setPageComplete(validateInput());
						}
					}
				});
				// Fills the combo while its Modify listener is detached, then attaches it again.
				populateEARModules();

				earsC.select(0);
			}
			else
			{
				Text earText = Factory_.createText(Main_, stEarName, Factory_.getBorderStyle());
				gd1 = new GridData(GridData.FILL_HORIZONTAL);
				gd1.horizontalSpan = 1;
				earText.setLayoutData(gd1);
				earText.setEnabled(false);
			}
		}
		((J2CBaseWizard) getWizard()).deployMethod = deploymentMethod;
		Main_Scroll.setContent(Main_);
		Main_Scroll.update();
		// Setting the minimum size to the computed size lets the inner scroller scroll when its
		// content is larger than the view.
		Point p = Main_.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Main_.setSize(p.x, p.y);
		Main_Scroll.setMinSize(p);
		Main_Scroll.update();
	}

	/**
	 * Called only from displayPage when no method is saved yet; it always chooses stand-alone
	 * without looking at any server.
	 */
	private void checkTargetServer() {

		// default to stand-alone deployment
		radio1.setSelection(true);
		radio2.setSelection(false);
		updateScroll(1);
	}

	/**
	 * With a module given, it lists only servers that support it, in two passes: first those whose
	 * runtime type name equals the project's target runtime type, then the rest. For example, with
	 * target type T and servers A(U), B(T), C(T), the order is B, C, A. Without a module, it lists
	 * every server known to the resource manager. If two servers share a name, the later one
	 * replaces the earlier in the table, but both names go into the combo.
	 */
	public Hashtable getAvailableServers(IModule earMod, boolean updateCombo) {

		// clear all entries in the combo
		if (updateCombo)
			serversC.removeAll();
		// Assigning a new table leaves any earlier reference to the old table, such as the one
		// kept in handleEvent, unchanged.
		availableServers = new Hashtable();

		if (earMod != null) {
			IServer[] configuredServers = ServerUtil.getServersBySupportedModule(earMod);

			// Casting requires a non-null module to be an EnterpriseApplicationDeployable.
			EnterpriseApplicationDeployable mod = (EnterpriseApplicationDeployable) earMod;

			String targetServerTypeName = ServerCore.getProjectProperties(mod.getProject()).getRuntimeTarget().getRuntimeType().getName();

			// Process first the servers of type equals the target definition
			// server
			for (int i = 0; i < configuredServers.length; i++) {
				String serverRuntimeType = configuredServers[i].getRuntime().getRuntimeType().getName();
				if (serverRuntimeType.equals(targetServerTypeName))
				{
					availableServers.put(configuredServers[i].getName(), configuredServers[i]);

					if (updateCombo)
						serversC.add(configuredServers[i].getName());
				}
			}

			for (int i = 0; i < configuredServers.length; i++) {
				String serverRuntimeType = configuredServers[i].getRuntime().getRuntimeType().getName();
				if (!serverRuntimeType.equals(targetServerTypeName))
				{
					availableServers.put(configuredServers[i].getName(), configuredServers[i]);

					if (updateCombo)
						serversC.add(configuredServers[i].getName());
				}
			}
		}
		else {
			List servers = ServerCore.getResourceManager().getServers();
			Iterator iterator = servers.iterator();
			while (iterator.hasNext()) {
				IServer server = (IServer) iterator.next();
				availableServers.put(server.getName(), server);
				if (updateCombo)
					serversC.add(server.getName());
			}
		}
		return availableServers;
	}

	/**
	 * Serves two sources: Selection on the New server button, and Modify on the EAR combo.
	 */
	public void handleEvent(Event e) {
		if (e.type == SWT.Selection && e.widget == newServerButt) {
			IModule earMod = currentEarModule;
			// populate available servers first
			getAvailableServers(earMod, true);
			// Save current servers
			Hashtable oldServers = availableServers;

			// Runs the platform's new-server wizard in a modal dialog on the current active shell.
			NewServerAction newSAction = new NewServerAction(null, null);
			IWorkbenchWizard serverWizard = newSAction.getWizard();
			Shell shell = Display.getCurrent().getActiveShell();
			WizardDialog wizardDialog = new WizardDialog(shell, serverWizard);
			wizardDialog.create();
			int resDial = wizardDialog.open();

			if (resDial == WizardDialog.OK) {
				// wait for the server to be created
				try {
					// Waits for the current job; an exception from this wait, or from the build
					// waits below, is logged and the code carries on.
					Job.getJobManager().currentJob().join();
				}
				catch (Exception excep) {
					J2CLogUtil.log(excep.getMessage(), (short) 50);
				}

				// Waits for the auto-build and manual-build job families four times in turn, so
				// builds that start after an earlier wait returns are waited for as well.
				for (int j = 0; j < 4; j++) {
					try {
						Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
					}
					catch (Exception excep) {
						J2CLogUtil.log(excep.getMessage(), (short) 50);
					}
					try {
						Job.getJobManager().join(ResourcesPlugin.FAMILY_MANUAL_BUILD, null);
					}
					catch (Exception excep) {
						J2CLogUtil.log(excep.getMessage(), (short) 50);
					}
				}
				// Reloads the servers and passes the saved and fresh tables to
				// ResourceUtils.getNewEntry. If it returns a server, that name is set in the
				// combo; otherwise the first entry is selected.
				getAvailableServers(earMod, true);
				// get the server that was newly created
				IServer serverN = (IServer) ResourceUtils.getNewEntry(oldServers,
						availableServers);

				if (serverN != null)
				{
					serversC.setText(serverN.getName());
				}
				else
				{
					serversC.select(0);
				}

				setPageComplete(validateInput());
			}
			else
			{
				// When the dialog is cancelled, it reselects the first server in the list that was
				// reloaded before the dialog opened.
				serversC.select(0);
			}
		}
		else if (e.widget == earsC)
		{
			// A name that is not in moduleEARs gives null here, and validateInput then fails in
			// EAR mode.
			currentEarModule = (IModule) (moduleEARs.get(earsC.getText()));
		}
	}

	/**
	 * The Modify listener is removed while the combo is cleared and refilled, so handleEvent does
	 * not run against a half-built list. The combo order follows Hashtable key enumeration, which
	 * has no defined order.
	 */
	final void populateEARModules() {

		moduleEARs = new Hashtable();

		earsC.removeListener(SWT.Modify, this);
		earsC.removeAll();

		moduleEARs = DeploymentUtils.getEARModules();

		for (Enumeration keys = moduleEARs.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			earsC.add(key);
		}

		earsC.addListener(SWT.Modify, this);
	}

	/**
	 * Looks up the combo's text in availableServers and stores that server's id on the wizard; the
	 * text must be a name in the table.
	 */
	void setServerId() {
		IServer serv;
		serv = (IServer) availableServers.get(serversC.getText());
		((J2CBaseWizard) getWizard()).sServerId = serv.getId();
	}

	/**
	 * Always false, so this page never enables Next; the wizard's finish state comes from
	 * validateInput through setCanFinish.
	 */
	public boolean canFlipToNextPage() {
		return false;
	}
}
