/*
 * Builds the wizard page that chooses where to deploy as a web service: a web project, an
 * enterprise application (EAR) for it, a server when wsRunTime is "Axis", and JNDI names from the
 * inherited JNDI panel. displayPage builds the controls and seeds them from the wizard's original
 * project. Changing the web project refills the EAR combo through populateEARModules, and EAR
 * combo edits reach handleEvent, which keeps currentEarModule in step. validatePage checks that
 * state and passes it to the wizard through setCanFinish. getNextPage hands the chosen EAR to the
 * RAR deployment page only when the bean deployment page asks to configure the RAR.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.j2ee.j2eeproject.J2EEModuleNature;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.etools.webservice.was.consumption.context.CodeGenerationContext;
import com.ibm.etools.webservice.was.consumption.plugin.WebServiceWasConsumptionPlugin;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.j2c.ui.datastore.connection.eis.TestStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.wtp.ejb.servers.EJBDeployable;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.server.ui.internal.wizard.NewServerWizard;
import com.ibm.wtp.web.servers.J2EEWebDeployable;
import com.ibm.wtp.web.ui.wizard.WEBProjectWizard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Also registered as the SWT listener for the New web project button and for the EAR combo's
 * Modify events; any other event it receives goes to handleJNDIEvent.
 */
public class J2CWizard_BeanDeploymentAsWSPage extends J2CDeploymentWizardPage implements Listener
{
	  private Combo webProjsC;
	  /**
	   * Lists EAR names; its Modify events set currentEarModule through handleEvent, so code that
	   * empties it detaches this page as listener first.
	   */
	  Combo earsC;
	  /**
	   * Created only when wsRunTime is "Axis" at the time displayPage runs, so it stays null
	   * otherwise; filled by getAvailableServers.
	   */
	  private Combo serversC;
	  private Button newWebProjButt;
	  private Button newEarButt;
	  private Button newServerButt;
      private Composite wsRuntimeTypePanel;
      /**
       * Read when displayPage builds the page and again on each web project change; only the value
       * "Axis" adds the server row.
       */
      public String wsRunTime = "WebSphere";
      /**
       * Set true when hasEARSforJ2EEProj finds an EAR referencing the web project, and false when
       * populateEARModules finds none and offers compatible EARs instead.
       */
      public boolean correspondingEARExists;
      /**
       * Kept hidden. Its selection, set by handleTypicalSettings and cleared by
       * handleAdvancedSettings, is what validatePage checks to decide whether any field is
       * validated.
       */
      public Button typicalSettings;
      /**
       * Record whether the New buttons may be enabled, so handleTypicalSettings can restore them
       * after handleAdvancedSettings has disabled every control.
       */
      boolean enabledNewWeb = true;
      boolean enabledNewEar = true;
      /**
       * Maps the web project names shown in webProjsC to projects. It stays null when the page
       * opens on a web project, until the New button creates one, and while null the web combo's
       * modify listener does nothing.
       */
      private Hashtable hashWeb; 
	  IProject currentWebProject;
      // 1 = typical settings, 2 = advanced settings
      private int radioState = 1;
      /**
       * Keeps entered JNDI names under the keys DeployJNDIName and DeployJNDIResRefName, which
       * restoreFromStore offers back as suggestions.
       */
      private TestStore dstore = null;
    
	  public J2CWizard_BeanDeploymentAsWSPage(String pageName) {
	    super(pageName);	  
	   // Keyed by the page name, the same name saveToStore uses through getName if it has to
	   // recreate the store.
	   dstore = new TestStore(pageName);
	  }
	  
	  /**
	   * Builds the content inside the ScrolledComposite that is this page's control and returns
	   * it. currentWebProject and radioState are fields, so values already set are reused: an
	   * existing currentWebProject is shown instead of the first item, and radioState 2 opens the
	   * page in advanced mode.
	   */
	  public Composite displayPage() {  
	    ScrolledComposite parent = (ScrolledComposite) getControl();  
	    
	    Composite composite = factory.createComposite(parent, SWT.NONE);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;	    	    	  
	    composite.setLayout(layout);  
	    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite typicalLblPanel = factory.createComposite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		typicalLblPanel.setLayout(layout);			
		typicalLblPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Rows here use four columns: a label, a combo spanning two columns, and a New button.
		Composite typicalContentPanel = factory.createComposite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 4;
		typicalContentPanel.setLayout(layout);			
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalIndent = 20;
		typicalContentPanel.setLayoutData(data);
		
		Composite advancedLblPanel = factory.createComposite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		advancedLblPanel.setLayout(layout);			
		advancedLblPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));					
									  
		typicalSettings = factory.createButton(typicalLblPanel, SWT.RADIO);		
		typicalSettings.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_CREATE_TYPICAL_TOOLTIP")); //$NON-NLS-1$
		typicalSettings.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (typicalSettings.getSelection())
					handleTypicalSettings();
			}
			public void widgetDefaultSelected(SelectionEvent e){};
		});
	    // The radio stays hidden; a mouse press on the label below selects typical mode through
	    // handleTypicalSettings instead.
	    typicalSettings.setVisible(false);
	  										
		 Label lblTyp = factory.createLabel(typicalLblPanel, J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_CREATE_TYPICAL"), SWT.WRAP); //$NON-NLS-1$  
		 lblTyp.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_CREATE_TYPICAL_TOOLTIP")); //$NON-NLS-1$			 		 
		 GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		 gd1.horizontalSpan = 1;
		 lblTyp.setLayoutData(gd1);
		 lblTyp.addMouseListener(new MouseListener(){
			public void mouseDoubleClick(MouseEvent e){};
			public void mouseDown(MouseEvent e){handleTypicalSettings();};
			public void mouseUp(MouseEvent e) {};
		 });	

		//web projs
		 factory.createLabel(typicalContentPanel, J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_WEB_PROJ"), SWT.WRAP); //$NON-NLS-1$	
		 webProjsC = factory.createNormalCombo(typicalContentPanel, SWT.BORDER | SWT.READ_ONLY );
		 webProjsC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_WEB_PROJ_TOOLTIP")); //$NON-NLS-1$
		 webProjsC.setLayout(new GridLayout());
		 gd1 = new GridData();
		 gd1.horizontalAlignment = GridData.FILL;
		 gd1.horizontalSpan = 2;
		 webProjsC.setLayoutData(gd1);
		 
	  	newWebProjButt = factory.createButton(typicalContentPanel, SWT.NONE);
	  	gd1 = new GridData();
	  	gd1.horizontalSpan = 1;
	  	gd1.horizontalAlignment = GridData.FILL;
	  	newWebProjButt.setLayoutData(gd1);
	  	newWebProjButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));	 		
	  	newWebProjButt.addListener(SWT.Selection, this);
		 
		//ear files 
		factory.createLabel(typicalContentPanel, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE"), SWT.WRAP); //$NON-NLS-1$	
		earsC = factory.createNormalCombo(typicalContentPanel, SWT.BORDER | SWT.READ_ONLY );
		earsC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE_TOOLTIP_WS")); //$NON-NLS-1$
		earsC.setLayout(new GridLayout());
		gd1 = new GridData(GridData.FILL_HORIZONTAL);
		gd1.horizontalAlignment = GridData.FILL;
		gd1.horizontalSpan = 2;
		earsC.setLayoutData(gd1);    
		earsC.addListener(SWT.Modify, this);
		
		newEarButt = factory.createButton(typicalContentPanel, SWT.NONE);
		gd1 = new GridData();
		gd1.horizontalSpan = 1;
		gd1.horizontalAlignment = GridData.FILL;
		newEarButt.setLayoutData(gd1);
		newEarButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));
		newEarButt.addSelectionListener(new J2CWizardBeanDeploymentAsWSPageNewEARListener(this));
		
		// Starts from the project the wizard was opened on; if there is none and the wizard is a
		// J2CWizard, the binding page's project is used and cached back into originalProj.
		IProject selectedProj =( (J2CBaseWizard) getWizard()).originalProj;
		
		if (selectedProj == null)
		{
			if (getWizard() instanceof J2CWizard)
			{
			  selectedProj = ((J2CWizard)getWizard()).JIBindingPage_.getProject();
			  ((J2CBaseWizard) getWizard()).originalProj = selectedProj;
			}
		}

		// A web project becomes the only choice and its New button is turned off. Otherwise every
		// web project is listed, and the first is preselected unless currentWebProject was already
		// set.
		if (ResourceUtils.isWebProject(selectedProj)) {
			currentWebProject = selectedProj; 
			webProjsC.add(selectedProj.getName());
			webProjsC.setText(selectedProj.getName());
			newWebProjButt.setEnabled(false);
			enabledNewWeb = false;
		} else {
			hashWeb = DeploymentUtils.getAllWebProjects(webProjsC, true);
			newWebProjButt.setEnabled(true);
			enabledNewWeb = true;

			if (currentWebProject == null) {
				// Example: the list's first name is selected and looked up in hashWeb. With no web
				// projects the text is empty, the lookup gives null, and validatePage later
				// reports an invalid web project.
				webProjsC.select(0);
				
				if(hashWeb!=null)
				currentWebProject = (IProject) hashWeb.get(webProjsC.getText());
			} else {
				webProjsC.setText(currentWebProject.getName());
			}
		}
		
		// Added after the initial selection, so that selection does not trigger it, which is why
		// the EAR list is filled explicitly below. Each later change looks up the trimmed name in
		// hashWeb, refills the EAR combo, and in Axis mode reloads the servers for the current
		// EAR.
		webProjsC.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String prName =webProjsC.getText();
				prName =prName.trim();

				if(hashWeb!=null)
				{
					currentWebProject = (IProject) hashWeb.get(prName);
				
					populateEARModules(currentWebProject);
				
				 if(wsRunTime.equals("Axis"))
				 {
					getAvailableServers(currentEarModule, true);
					serversC.select(0);
				 }
				}
			}
		});
		
		// Fills the EAR combo for the initial web project; with no web project the EAR combo stays
		// empty and currentEarModule unset.
		if (currentWebProject != null) {
			populateEARModules(currentWebProject);
		    earsC.select(0);
		}

		if(wsRunTime.equals("Axis"))
        {
			
			factory.createLabel(typicalContentPanel, J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_SERVER_INSTANCES"), SWT.WRAP); //$NON-NLS-1$	
			serversC = factory.createNormalCombo(typicalContentPanel, SWT.BORDER | SWT.READ_ONLY); 
			serversC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_SERVER_INSTANCES_TOOLTIP")); //$NON-NLS-1$
			serversC.setLayout(new GridLayout());
			gd1 = new GridData(GridData.FILL_HORIZONTAL);
			gd1.horizontalSpan = 1;
			serversC.setLayoutData(gd1);
			// Servers are listed for the EAR chosen by the population above; a null EAR leaves the
			// list empty.
			getAvailableServers(currentEarModule, true);
			serversC.select(0);
			
			newServerButt = factory.createButton(typicalContentPanel, SWT.NONE);
			gd1 = new GridData();
			gd1.horizontalSpan = 1;
			gd1.horizontalAlignment = GridData.FILL;
			newServerButt.setLayoutData(gd1);
			newServerButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));
			newServerButt.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					// Servers known before the new-server wizard runs, compared afterwards to find
					// the one just created.
					Hashtable oldServers = getAvailableServers(currentEarModule, true);
					NewServerWizard serverWizard = new NewServerWizard(); 
					Shell shell = Display.getCurrent().getActiveShell();
					WizardDialog wizardDialog = new WizardDialog(shell, serverWizard);
					wizardDialog.create();
					int resDial = wizardDialog.open();
					if (resDial == org.eclipse.jface.window.Window.OK) {
						// Waits for automatic and manual builds to finish, two rounds of each,
						// before listing servers again; any exception while joining is ignored.
						for (int j = 0; j < 2; j++) {
							try {
								Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
							} catch (Exception ex) {
							}
							try {
								Job.getJobManager().join(ResourcesPlugin.FAMILY_MANUAL_BUILD, null);
							} catch (Exception ex) {
							}
						}						
						Hashtable availableServers = getAvailableServers(currentEarModule, true);
						// getNewEntry compares the before and after tables; when it returns a
						// server, that server's name is selected, otherwise the first server is.
						IServer serverN = (IServer) com.ibm.j2c.ui.utilities.ResourceUtils.getNewEntry(oldServers, availableServers);
						if (serverN != null)
						  serversC.setText(serverN.getName());
						else
							serversC.select(0);
					} else 
				  		serversC.select(0);
				}		

				public void widgetDefaultSelected(SelectionEvent e) {
				}			
			}); 
        }
		
	    // Holds the inherited JNDI controls built by populateJNDIComposite, spanning all four
	    // columns.
	    Composite jndiComposite = factory.createComposite(typicalContentPanel, SWT.NONE);
	    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    gd.horizontalSpan = 4;
	    jndiComposite.setLayoutData(gd);  
	    populateJNDIComposite(jndiComposite, true);
				
		// Re-applies the mode recorded in radioState; 1 at first, so a new page opens in typical
		// mode.
		if (radioState == 2)
		  handleAdvancedSettings();
		else
		  handleTypicalSettings();
		  
		setPageComplete(validatePage());
		
		parent.setContent(composite);
		// The scrolled parent shows the content at its preferred size, so the whole page can be
		// scrolled to.
		Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		composite.setSize(p.x, p.y);
		parent.update();
		
	    String pageName = getName();
	    J2CInfoPopHelper.instance().setInfoHelp(typicalSettings, pageName, "TypicalSettings", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    J2CInfoPopHelper.instance().setInfoHelp(webProjsC, pageName, "webProjsC", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    J2CInfoPopHelper.instance().setInfoHelp(earsC, pageName, "earsC", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    J2CInfoPopHelper.instance().setInfoHelp(serversC, pageName, "serversC", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    J2CInfoPopHelper.instance().setInfoHelp(newWebProjButt, pageName, "newWebProjButt", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    J2CInfoPopHelper.instance().setInfoHelp(newEarButt, pageName, "newEarButt", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    J2CInfoPopHelper.instance().setInfoHelp(newServerButt, pageName, "newServerButt", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
	    
	    return composite;
	  }

	  /**
	   * Refills the EAR combo for a project and clears currentEarModule first; a null project
	   * changes nothing. A non-web project gets every EAR module from
	   * DeploymentUtils.getEARModules. A web project gets the EARs already referencing it, with
	   * New EAR disabled; if none do, New EAR is enabled and compatible EARs are offered.
	   */
	  final void populateEARModules(IProject j2eeProj) {
		  if (j2eeProj == null)
            return;
		
		  Hashtable moduleEARs = DeploymentUtils.getEARModules();
		 
		  // Detaching the listener keeps handleEvent from running on the emptied text; clearing
		  // currentEarModule means an EAR chosen for the previous project is not kept.
		  earsC.removeListener(SWT.Modify,this);
		  earsC.removeAll();
		  currentEarModule = null;
		  earsC.addListener(SWT.Modify,this);
		   
			if(!ResourceUtils.isWebProject(j2eeProj)) 
		  {
				  
			  	Enumeration earKeys = moduleEARs.keys();
			  			  	
			  	while (earKeys.hasMoreElements()) 
			  	{
				     IModule mod = (IModule) moduleEARs.get(earKeys.nextElement());						
				     earsC.add(mod.getName());				    
			  	}
		  }
		  else
		  {				
			 
			if(!hasEARSforJ2EEProj(j2eeProj))
			{				 
				correspondingEARExists = false;
				newEarButt.setEnabled(true);
				enabledNewEar = true;
			 	ServerUtil.getModuleProject(j2eeProj);
			 
			 	// The module's J2EE level as text; it and each EAR's level are parsed as floats
			 	// below, and a text that is not a number throws NumberFormatException.
			 	String stJ2EE_Ver = J2EENature.getRegisteredRuntime(j2eeProj).getJ2EEVersionText();				 			 
			 	// offer every EAR whose J2EE level is at least the module's
			 	Enumeration earKeys = moduleEARs.keys();				
			 	while (earKeys.hasMoreElements()) 
			 	{ 
			 	   EnterpriseApplicationDeployable mod = (EnterpriseApplicationDeployable) moduleEARs.get(earKeys.nextElement());
				   mod.getChildModules();
				   // Example: a project at "1.3" keeps EARs at "1.3" and "1.4" and drops one at
				   // "1.2". Each kept EAR is also set as the combo text, so the last one kept is
				   // left selected.
				   float earVers = new Float(mod.getJ2EESpecificationVersion()).floatValue(); 
				   float moduleVers = new Float(stJ2EE_Ver).floatValue();
				   if(earVers >= moduleVers)
				   {
				    earsC.add(mod.getName());
                    String st = mod.getName();
                    
                    earsC.setText(st);
				    earsC.redraw();				    
				   }
			 	}
					 				 
			}			
			else 
				{
					// Referencing EARs were found and listed, so no new EAR is offered.
					newEarButt.setEnabled(false);
					enabledNewEar = false;
				}			 
		}
	  }
	  
	  /**
	   * Clears the EAR combo, then lists the EARs that reference a web or EJB project. The last
	   * one listed becomes the combo text and currentEarModule, and correspondingEARExists is set.
	   * Returns true if at least one was found; other module kinds and unreferenced projects
	   * return false with the combo left empty.
	   */
	  public boolean hasEARSforJ2EEProj(IProject j2eeProj)
	  {
		 earsC.removeListener(SWT.Modify,this);
		 earsC.removeAll();
		 earsC.addListener(SWT.Modify,this);
		 
		 boolean matchFound = false;
		 
		 IModule j2eeMod = ServerUtil.getModuleProject(j2eeProj);
		 if(j2eeMod instanceof J2EEWebDeployable || j2eeMod instanceof EJBDeployable )
		 {
		   Object registeredRuntime = null;
		   if (j2eeMod instanceof J2EEWebDeployable)
		    registeredRuntime =(J2EEWebNatureRuntime) J2EENature.getRegisteredRuntime(j2eeProj); 
		   else
			registeredRuntime =(EJBNatureRuntime) J2EENature.getRegisteredRuntime(j2eeProj);
		   
		   // The web and EJB branches differ only in the runtime cast; both are read as a
		   // J2EEModuleNature to get the referencing EAR projects.
		   EARNatureRuntime earNatures[] = ((J2EEModuleNature)registeredRuntime).getReferencingEARProjects();
		   for (int u = 0; u < earNatures.length; u++) {
			   String st1 = earNatures[u].getModule().getName();
			   earsC.add(st1);
		       earsC.setText(st1);
		       matchFound = true;
			   currentEarModule = earNatures[u].getModule();
		       correspondingEARExists = true;
		   } 
		 }		 
		 return matchFound;
	  }
	  
	  public IProject getServiceWebProject()
	  {		  
		return currentWebProject;  
	  }
	  
	  /**
	   * Maps server name to server for every server that supports the EAR module, refilling
	   * serversC when updateCombo is set, which requires the Axis row to exist. A null module
	   * returns an empty table and, with updateCombo, an empty combo. Two servers with one name
	   * keep only the later in the table, but both names go into the combo.
	   */
	  private Hashtable getAvailableServers(IModule earMod, boolean updateCombo)
	  {
		  if(updateCombo) serversC.removeAll();
		  Hashtable availableServers = new Hashtable();
		  if(earMod != null)
		  {
		   IServer[] configuredServers = ServerUtil.getServersBySupportedModule(earMod);
		   for(int i = 0; i < configuredServers.length; i++)
		   {
			   configuredServers[i].getRuntime().getRuntimeType().getName();
				    availableServers.put(configuredServers[i].getName(), configuredServers[i]);
				    if(updateCombo) serversC.add(configuredServers[i].getName());
		   }
		  }
		  return availableServers;
	  }
	   
	  public IModule getEARModule() {
	    return currentEarModule;
	  }

	  /**
	   * Next is allowed only when the bean deployment page's configureRAR box is checked, matching
	   * getNextPage, which otherwise returns this page.
	   */
	  public boolean canFlipToNextPage() {
		  
		  J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");  
		  if (page.configureRAR.getSelection())  
            return super.canFlipToNextPage();
		  else
			return false;  
	  }
	  
	  /**
	   * Enables the typical-mode controls, restoring both New buttons from enabledNewEar and
	   * enabledNewWeb rather than forcing them on. Then it reloads stored JNDI suggestions and
	   * revalidates.
	   */
	  private void handleTypicalSettings()
	  {
		  radioState = 1;
		  typicalSettings.setSelection(true);
		  earsC.setEnabled(true);
		  newEarButt.setEnabled(enabledNewEar);
		  webProjsC.setEnabled(true);
		  newWebProjButt.setEnabled(enabledNewWeb);
		  if(serversC!=null) serversC.setEnabled(true);
		  if(newServerButt!=null) newServerButt.setEnabled(true);
		  if(JNDIName_!= null) JNDIName_.getTextField().setEnabled(true);
		  if(JNDIResRefName_!= null) JNDIResRefName_.getTextField().setEnabled(true);
		  if(bNew != null) bNew.setEnabled(true);
		  if(bBrowse != null) bBrowse.setEnabled(true);	
		  if (JNDIName_ != null){
		      J2CInfoPopHelper.instance().setInfoHelp(JNDIName_.getTextField(), this.temppageName, "DeployJNDIName", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		      }
		  if (JNDIResRefName_ != null) {
		      J2CInfoPopHelper.instance().setInfoHelp(JNDIResRefName_.getTextField(), this.temppageName, "DeployJNDIResRefName", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		  }
		  this.restoreFromStore();
		  setPageComplete(validatePage());
	  }

		/**
		 * Runs the parent's restore first, then offers names saved by saveToStore as suggestions;
		 * a missing or empty list leaves that field's suggestions as they were.
		 */
		public void restoreFromStore(){
			super.restoreFromStore();
		if (dstore==null) return;
		dstore.dump("begin>>>>>>>>>>>>J2CWizard_DeploymentAsWSPage: restoreFromStore()");
			ArrayList pJNDIName_=dstore.restoreFromStore("DeployJNDIName");
			if (pJNDIName_ != null) dstore.dump("pJNDIName_.size()=" + pJNDIName_.size());
			if ( pJNDIName_ != null && pJNDIName_.size()>0 && JNDIName_ != null)
				JNDIName_.setSuggestions(pJNDIName_);
			ArrayList pJNDIResRefName_=dstore.restoreFromStore("DeployJNDIResRefName");
			if (pJNDIResRefName_ != null) dstore.dump("pJNDIResRefName_.size()=" + pJNDIResRefName_.size());
			if (pJNDIResRefName_!= null && pJNDIResRefName_.size()>0 && JNDIResRefName_ != null)
				JNDIResRefName_.setSuggestions(pJNDIResRefName_);
			dstore.dump("begin>>>>>>>>>>>>J2CWizard_DeploymentAsWSPage: restoreFromStore()");

		}
		
		/**
		 * Saves the JNDI name and resource reference name under the keys restoreFromStore reads; a
		 * missing field or empty text is not saved. If the store is null, it is recreated under
		 * the page name.
		 */
		public void saveToStore(){
			super.saveToStore();
		if (dstore==null)
			dstore = new TestStore(this.getName());
			dstore.dump("begin >>>>2CWizard_DeploymentWizardPage.saveToStore" + JNDIName_);
			if (JNDIName_ != null && JNDIName_.getTextField() != null && JNDIName_.getTextField().getText() != null && JNDIName_.getTextField().getText().length()>0){
				dstore.dump(JNDIName_.getTextField().getText());
				dstore.saveToStore("DeployJNDIName",JNDIName_.getTextField().getText());
			} 
			if (JNDIResRefName_ != null && JNDIResRefName_.getTextField() != null && JNDIResRefName_.getTextField().getText() != null && JNDIResRefName_.getTextField().getText().length()>0){
				dstore.dump(JNDIResRefName_.getTextField().getText());
				dstore.saveToStore("DeployJNDIResRefName",JNDIResRefName_.getTextField().getText());
			}
			dstore.dump("end >>>>2CWizard_DeploymentWizardPage.saveToStore" + JNDIName_);

		}
		/**
		 * Disables every typical-mode control. Because typicalSettings is then unselected,
		 * validatePage skips every field check and reports the page complete.
		 */
		private void handleAdvancedSettings()
		{
			  radioState = 2;
			  typicalSettings.setSelection(false);
			  earsC.setEnabled(false);
			  newEarButt.setEnabled(false);
			  webProjsC.setEnabled(false);
			  newWebProjButt.setEnabled(false);
			  if(serversC!=null) serversC.setEnabled(false);
			  if(newServerButt!=null) newServerButt.setEnabled(false);
			  if(JNDIName_!= null && JNDIName_.getTextField() != null) JNDIName_.getTextField().setEnabled(false);
			  if(JNDIResRefName_!= null && JNDIResRefName_.getTextField() != null) JNDIResRefName_.getTextField().setEnabled(false);
			  if(bNew != null) bNew.setEnabled(false);
			  if(bBrowse != null) bBrowse.setEnabled(false);			  			  
			  setPageComplete(validatePage());
		 }

	  /**
	   * Checks typical mode only, in order: web project, EAR, then the inherited JNDI checks,
	   * stopping at the first failure with its error. It then fails if the descriptor's connector
	   * does not pass checkForV6Server for the EAR. When isTrueJavaProject accepts the bean
	   * deployment page's genProj and the preference for not overwriting loadable classes is off,
	   * a warning naming that project is shown, but the page stays valid. The result also goes to
	   * setCanFinish.
	   */
	  public boolean validatePage() 
	  { 
	    boolean res = true;   
	    if (typicalSettings.getSelection()) 
	     {    	 
	    	if (currentWebProject == null) { 	    				
	    		res = false;
	    		setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_WEB")); 
	      }
	      else if (currentEarModule == null) { 	    				
	    		res = false;
	    		setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_EAR")); 
	      }
	      
	      if (res) {
	        res = verifyJNDIInput();
	    	}
	      
	        	      
	       if (res) {
	    	  IResourceAdapterDescriptor desc = ((J2CBaseWizard)getWizard()).desc;		
	    	  J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
	    		
	    	  if (desc != null && currentEarModule != null
	    			  && !DeploymentUtils.checkForV6Server(desc.getConnector(),currentEarModule)) {
		    		  res = false;
		    		 	setErrorMessage(J2CUIPlugin.getMessage("WARNING_WIZARDS_INCOMPATIBLE_TARGET_SERVER"));
	    		} else if (com.ibm.j2c.ui.utilities.ResourceUtils.isTrueJavaProject(page.genProj)) {
	    	  		CodeGenerationContext context = 
	    	  				WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext();
	    	  		boolean doloadclasses = context.isDoNotOverwriteLoadableClasses();
	    	  		if (!doloadclasses){
	    	  			res = true; 
	    	  			Object[] args = { page.genProj.getName() } ;  	 
	    	  			
	    	  			setMessage(J2CUIPlugin.getMessage("WARNING_WIZARDS_WEBSERVICE_PREFERENCE_WILL_ENABLE", args), IMessageProvider.WARNING);  	  					  
	    	  		}
	    	  }
	       }
	     }
	      
	    // On success the error is cleared; the warning is cleared only outside typical mode, so
	    // the preference warning set above stays.
	    if (res) {
		  setErrorMessage(null);
		  if (! typicalSettings.getSelection())
		    setMessage(null, IMessageProvider.WARNING);
		}
		( (J2CBaseWizard) getWizard()).setCanFinish(res);
	    
	    return res;
	  }
	  
	  /**
	   * Stays on this page unless configureRAR is checked. The RAR deployment page gets
	   * currentEarModule before displayPage rebuilds it, so it is built for the chosen EAR.
	   */
	  public IWizardPage getNextPage() {
		IWizardPage nextPage = this;
		
		J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");  
		if (page.configureRAR.getSelection()) {
		  J2CWizard_RAR_DeploymentPage selectionPage = (J2CWizard_RAR_DeploymentPage)getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage");
		  selectionPage.currentEarModule = currentEarModule;
		  selectionPage.displayPage();
		  nextPage = selectionPage;	
		} 
		return nextPage;
	  }
	  
	  public void setVisible(boolean visible) 
	  {
		super.setVisible(visible);

	    // validatePage already ran while displayPage built the page; on the first showing its
	    // error is cleared so the page does not open with one, and later showings keep their
	    // messages.
	    if (visible && FirstOpens_)
	    { 
	      setErrorMessage(null);
	      FirstOpens_ = false;
	    }
	  }
	  
	  
	  /**
	   * An EAR name missing from the table returned by DeploymentUtils.getEARModules sets
	   * currentEarModule to null, which validatePage reports as an invalid EAR.
	   */
	  public void handleEvent(Event event) {
	    if (event.widget == newWebProjButt) {
	      handleNewWebProjectPressed();
	    } else if (event.widget == earsC) {
	    	if (event.type == SWT.Modify) 
	    	 {
	 		   String sKey =earsC.getText();
			   Hashtable moduleEARs = DeploymentUtils.getEARModules();	 		   
			   currentEarModule = (IModule) moduleEARs.get(sKey);
	 	     } 
	    }
	    else handleJNDIEvent(event);	  
	  }
	  
	   /**
	    * Shows a wait cursor on this page's shell while the web project wizard opens, then removes
	    * and disposes it once the modal dialog closes. On OK the new project is added to the combo
	    * and to hashWeb, made current, and its EARs listed; returns true only then.
	    */
	   private boolean handleNewWebProjectPressed() {
		   
		   boolean result = false;
		   
		    Shell shell = this.getShell();
		    Cursor cur = null;
		    if (shell != null) {
			      Display d = shell.getDisplay();
			      cur = new Cursor(d, SWT.CURSOR_WAIT);
			      shell.setCursor(cur);
			}
		    
		    WEBProjectWizard wiz = new WEBProjectWizard();
		    IStructuredSelection selection = new StructuredSelection();
			wiz.init(PlatformUI.getWorkbench(), selection);

			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wiz);
			int resDial = dialog.open();
			if (shell != null)
				shell.setCursor(null);
			if (cur != null)
				cur.dispose();
				
			if (resDial == org.eclipse.jface.window.Window.OK) {

				String projectName = wiz.getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);       
				webProjsC.add(projectName); 
				webProjsC.setText(projectName);
				// The project goes into hashWeb and currentWebProject directly, rather than
				// through the combo's modify listener, and its EARs are listed explicitly.
				if(hashWeb == null) hashWeb = new Hashtable();
				hashWeb.put(projectName, project);
				currentWebProject = project;
				populateEARModules(currentWebProject);
				setPageComplete(validatePage());
				return true;
			}

		    return result;
		  }
  }
