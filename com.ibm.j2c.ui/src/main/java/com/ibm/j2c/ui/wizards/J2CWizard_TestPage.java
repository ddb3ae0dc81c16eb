/*
 * Builds and drives a wizard page that picks where generated test pages go: a web project, a
 * folder inside it, a JSF file name when JSF output is chosen, an EAR to hold the project, and the
 * JNDI settings laid out by the base page. displayPage creates the controls and fills the web
 * project and EAR combos, and handleEvent routes most widget events. Switching between JSF and
 * plain JSP output rebuilds the whole page through displayPage, so typed text is kept in fields
 * that outlive each rebuild. selectedWebProject and currentEarModule are the shared state that
 * populateEARModules, the handlers and validatePage read and update. Entered values are saved to a
 * TestStore and offered back as content-assist suggestions.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.j2ee.j2eeproject.J2EEModuleNature;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.etools.webservice.consumption.common.FolderResourceFilter;
import com.ibm.etools.webservice.ui.dialog.DialogUtils;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.j2c.ui.datastore.connection.eis.TestStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;
import com.ibm.wtp.ejb.servers.EJBDeployable;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.web.servers.J2EEWebDeployable;
import com.ibm.wtp.web.ui.wizard.WEBProjectWizard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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
	 * Wizard page that is also its own SWT Listener, so most controls register this object and
	 * handleEvent tells them apart by event.widget and event.type.
	 */
	public class J2CWizard_TestPage extends J2CDeploymentWizardPage implements Listener {


private Button jspFolderBrowseButton_;
private PropertyUIWidgetTextContentAssist jspFolder_;
private PropertyUIWidgetTextContentAssist jsfFileName;
private Combo webProjCombo;
/**
 * Read-only combo of EAR names; its text is the key handleEvent uses to look up currentEarModule
 * in moduleEARs.
 */
Combo earsC ;

private Button newWebProjButton;
private Button newEarButt;
private Button deployAsJSP;
private Button deployAsJSF;


private Label lblJSP;
private Label lblJSF;

/**
 * Web project the test pages go into; kept across page rebuilds so the combo can show it again,
 * and validatePage fails while it is null.
 */
IProject selectedWebProject = null ;
boolean correspondingEARExists = true ;

	TestStore dstore = null;
	/**
	 * True for JSF output, false for plain JSP; the JSF file name row is built and validated only
	 * while it is true.
	 */
	private boolean createJSF = true; // default is JSF
	/**
	 * Maps each web project name shown in webProjCombo to its IProject.
	 */
	private Hashtable webProjs ;
	/**
	 * Maps EAR module names to IModule objects; reloaded on each populateEARModules call.
	 */
	private Hashtable moduleEARs ;
	/**
	 * Copies of the typed folder and JSF name, updated on every Modify event, so displayPage can
	 * refill the new text fields after a rebuild.
	 */
	private String sTempFolderName;
	private String sTempJsfName;
	
	public J2CWizard_TestPage(String name) {
		super(name);
		// The store is keyed by the page name, so saved values are shared by pages of the same
		// name.
		dstore = new TestStore(name);
			}
		
	/**
	 * Creates a new canvas each time it runs and installs it as the ScrolledComposite's content,
	 * replacing the previous one; handleJSF and handleRegularJSP rely on this to show or hide the
	 * JSF row.
	 */
	public Composite displayPage()
		{
		// main composite for all controls on this page
		ScrolledComposite parent = ((ScrolledComposite)this.getControl());
		Composite canvas = this.factory.createComposite(parent, SWT.NULL);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 6;
		canvas.setLayout(layout);
		canvas.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// Holds the two radio buttons with their clickable labels, two columns per row.
		Composite choiceComp = this.factory.createComposite(canvas, SWT.NULL);

		GridLayout layout1 = new GridLayout();
		layout1.numColumns = 2;
		choiceComp.setLayout(layout1);
		GridData gd1 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd1.horizontalSpan = 3;
		choiceComp.setLayoutData(gd1);
		
		Composite content = this.factory.createComposite(canvas, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 6;
		content.setLayout(layout);
		content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Four-column grid: each row is a label, a field spanning two columns, and a button or
		// filler in the last column.
		Composite composite = this.factory.createComposite(content, SWT.NULL);

		layout = new GridLayout();
		layout.numColumns = 4;
		layout.verticalSpacing = 6;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.deployAsJSF = this.factory.createButton(choiceComp, SWT.RADIO);
		
		this.deployAsJSF.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_JSF_JSPS_TOOLTIP"));
		this.deployAsJSF.addListener(SWT.Selection, this);
		this.lblJSF = this.factory.createLabel(choiceComp, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_JSF_JSPS"), SWT.WRAP);
		this.lblJSF.addListener(SWT.MouseDown, this);
		this.lblJSF.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_JSF_JSPS_TOOLTIP"));
    
		this.deployAsJSP = this.factory.createButton(choiceComp, SWT.RADIO);		
		this.deployAsJSP.addListener(SWT.Selection, this);
		this.deployAsJSP.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_REGULAR_JSPS_TOOLTIP"));
		this.lblJSP = this.factory.createLabel(choiceComp, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_REGULAR_JSPS"), SWT.WRAP);
		this.lblJSP.addListener(SWT.MouseDown, this);
		this.lblJSP.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_GEN_REGULAR_JSPS_TOOLTIP"));
		
		
		
		this.factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_WEB"), SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalSpan = 2;

		
		this.webProjCombo = this.factory.createNormalCombo(composite,  this.factory.getBorderStyle() | SWT.READ_ONLY );
		this.webProjCombo.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_WEB_TOOLTIP"));
		this.webProjCombo.setLayoutData(gd);

		
		this.newWebProjButton = this.factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"),  SWT.CENTER | SWT.PUSH);
		this.newWebProjButton.addListener(SWT.Selection, this);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		this.newWebProjButton.setLayoutData(gd);
		
		this.factory.createLabel(composite, J2CUIPlugin
				.getMessage("J2C_UI_WIDGETS_LABEL_JSPFOLDER"), SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;

		this.jspFolder_ = this.factory.createTextWithContentAssist(composite, this.factory
				.getBorderStyle(), null);
		this.jspFolder_.getTextField().setLayoutData(gd);
		
		this.jspFolder_.getTextField().setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSPFOLDER_TOOLTIP"));
		
		// Restores the folder typed before a rebuild; null only before the first Modify event.
		if (this.sTempFolderName != null){
			this.jspFolder_.getTextField().setText(this.sTempFolderName);
		}

		
		this.jspFolder_.getTextField().addListener(SWT.Modify, this);

		this.jspFolderBrowseButton_ = this.factory.createButton(composite,
				J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"),  SWT.CENTER | SWT.PUSH);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		this.jspFolderBrowseButton_.setLayoutData(gd);
		this.jspFolderBrowseButton_.addListener(SWT.Selection, this);
		
		
		if (this.createJSF){
			this.factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSFFILENAME"), SWT.NONE);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.horizontalSpan = 2;
			
			this.jsfFileName = this.factory.createTextWithContentAssist(composite, this.factory.getBorderStyle(), null);
			this.jsfFileName.getTextField().setLayoutData(gd);
			this.jsfFileName.getTextField().setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSFFILENAME_TOOLTIP"));
			this.jsfFileName.getTextField().setLayoutData(gd);
			
			if (this.sTempJsfName != null){
				this.jsfFileName.getTextField().setText(this.sTempJsfName);
			}
			this.jsfFileName.getTextField().addListener(SWT.Modify, this);
			
			// Empty label fills the fourth column so the EAR row below starts in the first column.
			Label lbl = this.factory.createLabel(composite, SWT.NONE);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.horizontalSpan = 1;
			lbl.setLayoutData(gd);
			
		}
		

		this.factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE"), SWT.WRAP);
		this.earsC = this.factory.createNormalCombo(composite, this.factory.getBorderStyle() | SWT.READ_ONLY);

		this.earsC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE_TOOLTIP_WS"));

		GridLayout earsCLayout = new GridLayout();
		this.earsC.setLayout(earsCLayout);
		
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalSpan = 2;
		this.earsC.setLayoutData(gd);
		this.earsC.addListener(SWT.Modify, this);
				

		this.newEarButt = this.factory.createButton(composite,  SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 1;
		gd.horizontalAlignment = GridData.FILL;
		this.newEarButt.setLayoutData(gd);
		this.newEarButt.setText(J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));
		// The New EAR button is handled by its own listener class rather than by handleEvent.
		this.newEarButt.addSelectionListener(new J2CWizardTestPageNewEARListener(this));

		// JNDI UI
		Composite jndiComposite = this.factory.createComposite(composite, SWT.NULL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 4;
		jndiComposite.setLayoutData(gd);
		// JNDI controls fill a full row of all four columns; their events reach handleJNDIEvent at
		// the end of handleEvent.
		this.populateJNDIComposite(jndiComposite, true);

		// When the bean deployment page already picked a web project, only that project is offered
		// and New is disabled; otherwise all web projects are listed.
		IProject originalWebProj = this.getOriginalWebProject();
		if (originalWebProj == null)
			{
			this.webProjs = DeploymentUtils.getAllWebProjects(this.webProjCombo,true);
			this.newWebProjButton.setEnabled(true);
			// With no web projects in the workspace there is nowhere to browse, so the folder
			// controls stay disabled until checkEnablement turns them back on.
			if (this.webProjs.isEmpty())
				{
				this.jspFolder_.getTextField().setEnabled(false);
				this.jspFolderBrowseButton_.setEnabled(false);
				}
			else
				{
				// On the first build the first listed project is chosen; on a rebuild the earlier
				// choice is shown again.
				if (this.selectedWebProject == null)
				{

				this.webProjCombo.select(0);
				this.selectedWebProject = (IProject) this.webProjs.get(this.webProjCombo
						.getText());
				}
				else
					webProjCombo.setText(this.selectedWebProject.getName());
				
				}
			}
		else
			{
			this.selectedWebProject = originalWebProj;
			this.webProjs = DeploymentUtils.getAllWebProjects(this.webProjCombo,false);
			this.webProjCombo.add(this.selectedWebProject.getName());
			this.webProjCombo.select(0);
			this.newWebProjButton.setEnabled(false);
			}		
		
		
		// Added after the combo is filled, so the initial fill does not fire it; later changes
		// reload the EARs for the newly chosen project.
		this.webProjCombo.addModifyListener(new ModifyListener()
		{
				public void modifyText(ModifyEvent e)
				{
					String sKey = J2CWizard_TestPage.this.webProjCombo.getText();
					J2CWizard_TestPage.this.selectedWebProject = (IProject)webProjs.get(sKey);
					populateEARModules(J2CWizard_TestPage.this.selectedWebProject) ;
					checkEnablement();
				}
		});
		
		
		this.populateEARModules(this.selectedWebProject);
		
		// Shows the first EAR name the population step added, if any.
		this.earsC.select(0);
		
		this.deployAsJSP.setSelection(!this.createJSF);
		this.deployAsJSF.setSelection(this.createJSF);
		
	    // Validated before the stored values are restored, because restoring only sets suggestions
	    // and does not change the field text.
	    this.setPageComplete(this.validatePage());
	    parent.setContent(canvas);
		// The canvas is sized to its preferred size so the ScrolledComposite can scroll it.
		Point p = canvas.computeSize (SWT.DEFAULT, SWT.DEFAULT);
	    canvas.setSize (p.x, p.y);
		parent.update();

		this.restoreFromStore();
		
		String pageName = this.getName();
		J2CInfoPopHelper.instance().setInfoHelp(canvas, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		
		J2CInfoPopHelper.instance().setInfoHelp(this.newEarButt, pageName, "NewEar", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		J2CInfoPopHelper.instance().setInfoHelp(this.newWebProjButton, pageName, "NewProject", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		J2CInfoPopHelper.instance().setInfoHelp(this.webProjCombo, pageName, "WebProject", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		J2CInfoPopHelper.instance().setInfoHelp(this.earsC, pageName, "EarC", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		// Null checks are here because the JSF field exists only after a build in JSF mode.
		if (this.jspFolder_ != null) {
			J2CInfoPopHelper.instance().setInfoHelp(this.jspFolder_.getTextField(), pageName, "jspFolder", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		}
		if (this.jsfFileName != null) {
			J2CInfoPopHelper.instance().setInfoHelp(this.jsfFileName.getTextField(), pageName, "jsfFileName", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		}
		J2CInfoPopHelper.instance().setInfoHelp(this.deployAsJSP, pageName, "deployAsJSP", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		J2CInfoPopHelper.instance().setInfoHelp(this.deployAsJSF, pageName, "deployAsJSF", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
		
		return canvas;
		}
	

	/**
	 * On the first showing, messages left by validation during the build are cleared and focus
	 * goes to the folder field; FirstOpens_ keeps this from repeating.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible && FirstOpens_)
		{
			this.setErrorMessage(null);
			this.setMessage(null);
			jspFolder_.getTextField().setFocus();
			FirstOpens_ = false;
		}
	}	
	


	/**
	 * Saves only non-empty values; the localized label text serves as the storage key, and
	 * restoreFromStore must use the same keys.
	 */
	public void saveToStore()
	{
		super.saveToStore();
		
		if (this.dstore  == null)
			this.dstore = new TestStore(this.getName());
		
		
		this.dstore.dump("begin >>>>TestPage.saveToStore"+jspFolder_);
		if ((this.jspFolder_  != null) && (this.jspFolder_.getTextField() != null) && (this.jspFolder_.getTextField().getText() != null) && (this.jspFolder_.getTextField().getText().length() > 0))
		{
			this.dstore.dump(jspFolder_.getTextField().getText());
			this.dstore.saveToStore(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSPFOLDER"),this.jspFolder_.getTextField().getText());
		}
		if ((this.jsfFileName  != null) && (this.jsfFileName.getTextField() != null) && (this.jsfFileName.getTextField().getText() != null) && (this.jsfFileName.getTextField().getText().length() > 0))
		{
			this.dstore.dump(jsfFileName.getTextField().getText());
			this.dstore.saveToStore(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSFFILENAME"),this.jsfFileName.getTextField().getText());
		}
		this.dstore.dump("end >>>>>testPage.saveToStore");		
	}
	
	/**
	 * Stored values become content-assist suggestions, not field text; a field not built in the
	 * current mode is skipped.
	 */
	public void restoreFromStore()
	{
		this.dstore.dump("begin>>>>>>>>>>>>J2CWizard_TestPage: restoreFromStore()");
		super.restoreFromStore();
		if (this.dstore  == null)
			return;

		ArrayList pJSPFolder_ = this.dstore.restoreFromStore(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSPFOLDER"));
		if(pJSPFolder_ != null){
			this.dstore.dump("pJSPFolder_.size()="+pJSPFolder_.size());
		}
		if ((pJSPFolder_  != null) && (pJSPFolder_.size() > 0))
		{
			if (null != this.jspFolder_){
				this.jspFolder_.setSuggestions(pJSPFolder_);
			}
		}
		
		ArrayList pJSFFileName_ = this.dstore.restoreFromStore(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_JSFFILENAME"));
		if(pJSFFileName_ != null){
			this.dstore.dump("pJSFFileName_.size()="+pJSFFileName_.size());
		}
		if ((pJSFFileName_  != null) && (pJSFFileName_.size() > 0))
		{
			if (null != this.jsfFileName){
				this.jsfFileName.setSuggestions(pJSFFileName_);
			}
		}
				
		this.dstore.dump("end>>>>>>>>>>>>J2CWizard_TestPage: restoreFromStore()");
	}
	
	/**
	 * Checks run in sequence rather than as else-if, but each widget matches at most one test, and
	 * JNDI controls fall through to handleJNDIEvent.
	 */
	public void handleEvent(Event event)
	{
		if (event.widget == this.jspFolderBrowseButton_)
		{
			this.handleBrowseJSPFolderPressed();
		}
		if (event.widget == this.newWebProjButton)
		{
			this.handleNewWebProjectPressed();
		}
		
		// Maps the shown EAR name back to its module; a name not in moduleEARs leaves
		// currentEarModule null.
		if (event.widget == this.earsC && event.type == SWT.Modify)
				{
					String sKey = this.earsC.getText() ;
				this.currentEarModule = (IModule)this.moduleEARs.get(sKey);
				}
		
		// Clicking a label acts like clicking its radio button, then rebuilds the page for that
		// mode.
		if (event.widget==this.lblJSP && event.type == SWT.MouseDown){
			this.deployAsJSF.setSelection(false);
			this.deployAsJSP.setSelection(true);
			this.handleRegularJSP();
		}
		if (event.widget==this.lblJSF && event.type == SWT.MouseDown){
			this.deployAsJSP.setSelection(false);
			this.deployAsJSF.setSelection(true);
			this.handleJSF();
		}
		// SWT sends a Selection event to the radio that loses its selection as well as to the one
		// that gains it; the getSelection test lets only the newly chosen button switch modes.
		if (event.widget==this.deployAsJSP && this.deployAsJSP.getSelection()){
			this.deployAsJSF.setSelection(false);
			this.deployAsJSP.setSelection(true);
			this.handleRegularJSP();
		}
		if (event.widget==this.deployAsJSF && this.deployAsJSF.getSelection()){
			this.deployAsJSP.setSelection(false);
			this.deployAsJSF.setSelection(true);
			this.handleJSF();
		}
		
        // createJSF is tested first, so the JSF field is only read while JSF mode is active.
        if (this.createJSF && event.widget==this.jsfFileName.getTextField()){
        	this.sTempJsfName = this.jsfFileName.getTextField().getText();
        	this.setPageComplete(this.validatePage());
        }
        
        if (event.widget==this.jspFolder_.getTextField()){
        	this.sTempFolderName = this.jspFolder_.getTextField().getText();
        	this.setPageComplete(this.validatePage());
        }
        this.handleJNDIEvent(event);

	}
	
	/**
	 * Reads the current folder text, relative to the web module root as set by the browse dialog.
	 */
	public String getJSPFolderName()
		{
		return this.jspFolder_.getTextField().getText();
		}
	
	public String getJSFFileName()
	{
		return this.jsfFileName.getTextField().getText();
	}

	public boolean createJSF(){
		return this.createJSF;
	}
	
	/**
	 * Falls back to the project chosen on the bean deployment page and caches it in
	 * selectedWebProject.
	 */
	private IProject getWebProject(){
		if (this.selectedWebProject == null)
			this.selectedWebProject = this.getOriginalWebProject();
		return this.selectedWebProject;
	}
	
	/**
	 * Returns a project only when the bean deployment page's current J2EE project is marked as a
	 * web project; otherwise null.
	 */
	private IProject getOriginalWebProject()
	{
		J2CWizard_BeanDeploymentPage deploymentPage = (J2CWizard_BeanDeploymentPage)this.getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
		
		IProject webProject = null;
		if (deploymentPage != null && deploymentPage.currentJ2EEProject != null && deploymentPage.isWebProject)
			webProject = deploymentPage.currentJ2EEProject.getProject();	
		return webProject;
	}	
	
	private IModule getEarModule(){
		return this.currentEarModule;
	}
	/**
	 * Returns false when no web project is known or the dialog is cancelled. The chosen folder is
	 * stored relative to the web module root: with root /MyWeb/WebContent and choice
	 * /MyWeb/WebContent/jsp/test, two leading segments match and the text becomes "jsp/test";
	 * fewer than two matching segments gives an empty text, meaning the document root.
	 */
	private boolean handleBrowseJSPFolderPressed()
	{
		IProject webProject = this.getWebProject();
		if (webProject==null )
			return false;
		
		IContainer webModuleContainer = ResourceUtils.getWebModuleServerRoot(webProject);

		IResource resource = DialogUtils.browseResources(this.getShell(), webModuleContainer, null, new FolderResourceFilter());
		if (resource == null)
			return false;
		
		IPath selectedPath = resource.getFullPath();
		int webModuleSegments = selectedPath.matchingFirstSegments(webModuleContainer.getFullPath());
		if (webModuleSegments < 2) {
			this.jspFolder_.getTextField().setText(""); // doc root of web module
		} else {
			this.jspFolder_.getTextField().setText(
					selectedPath.removeFirstSegments(webModuleSegments).toString());
		}
		return true;
	}
	/**
	 * Opens the web project creation wizard under a wait cursor; every return path resets the
	 * cursor and disposes it, because an SWT Cursor holds a system resource.
	 */
	private boolean handleNewWebProjectPressed()
		{
			boolean result = false;
			Shell shell = this.getShell();
			Cursor cur = null;
			if (shell!=null){
				Display d = shell.getDisplay();
				cur = new Cursor(d, SWT.CURSOR_WAIT);
				shell.setCursor(cur);
			}
			WEBProjectWizard wiz = new WEBProjectWizard();
			IStructuredSelection selection = new StructuredSelection();
			wiz.init(PlatformUI.getWorkbench(), selection);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), wiz);
			int resDial = dialog.open();
			if (resDial == WizardDialog.OK)
				{
				String projectName = wiz.getModel().getStringProperty(
						"EditModelOperationDataModel.PROJECT_NAME"); //$NON-NLS-1$
				
				// The module version property is an int scaled by ten, so 14 becomes 1.4.
				float j2eeVersion = wiz.getModel().getIntProperty("J2EEModuleCreationDataModel.J2EE_MODULE_VERSION")/10f; //$NON-NLS-1$		
				// Checked only when an EAR is current: with module 14, difLong is round((1.4 - 1)
				// * 10) = 4; with EAR version "1.4", earJ2EEVer*10 is 14, so 4 > 14 is false and
				// the project is accepted. An empty project name is also rejected here.
				if (this.getEarModule()!=null)	{
					float earJ2EEVer = Float.parseFloat(this.getEarModule().getVersion());
					double dif = j2eeVersion - 1;
					dif = dif*10;
					long difLong = Math.round(dif);					
					if (projectName == null || projectName.length()==0  || difLong > earJ2EEVer*10){
						if (shell!=null)	{
							shell.setCursor(null);			
						}
						if(cur != null){
							cur.dispose();
						}
						return false;
					}
				}
				
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				
				// The new project is added to both the combo and the name table so later combo
				// changes can find it, then its EARs are loaded and the page revalidated.
				this.webProjCombo.add(projectName);
				this.webProjCombo.setText(projectName);
				this.webProjs.put(projectName,project);
				this.selectedWebProject = project;
				this.populateEARModules(this.selectedWebProject);
				this.checkEnablement();
				this.setPageComplete(this.validatePage());
				if (shell!=null){
					shell.setCursor(null);				
				}	
				if(cur != null){
					cur.dispose();
				}
				return true;
				}
			if (shell!=null){
				shell.setCursor(null);	
			}
			if(cur != null){
				cur.dispose();
			}
			return result;
		}	
	
	/**
	 * Turns the folder controls back on once a web project exists; they are disabled only when the
	 * workspace had no web projects at build time.
	 */
	private void checkEnablement(){
		if (this.selectedWebProject  != null){
				if (!this.jspFolder_.getTextField().getEnabled()){
					this.jspFolder_.getTextField().setEnabled(true);
					this.jspFolderBrowseButton_.setEnabled(true);				
			}
		}
		 		
	   }
	/**
	 * Moving to the next page is allowed only when the bean deployment page asks to configure the
	 * RAR, since getNextPage otherwise returns this page.
	 */
	public boolean canFlipToNextPage(){
		J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) this.getWizard()
		.getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
		if (page.configureRAR.getSelection()){
			return super.canFlipToNextPage();
		}else{
			return false;
		}
			
	}

	/**
	 * Checks run in order and the first failure sets the error message: web project, EAR, then
	 * either the JSF name or the JSP folder, then JNDI and server compatibility. The result is
	 * finally taken from whether an error message is set, and is also passed to the wizard's
	 * setCanFinish.
	 */
	public boolean validatePage(){
		boolean res = true;
		if(this.selectedWebProject==null){
			res = false;
			this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_WEB"));
		}else if (this.currentEarModule==null){
			res = false;
			this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_EAR"));
		}else if(this.createJSF){
			String fName = this.jsfFileName.getTextField().getText();
			if(fName.length()==0){
				res = false;
				this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_JSFFILE_EMPTY"));
			}else {
				// A trailing ".jsp" is allowed: "Test1.jsp" becomes "Test1", which passes the
				// word-character test, while "my-page" fails on the hyphen.
				if(fName.endsWith(".jsp")){
					fName = fName.substring(0,fName.length()-4);
				}
				if(!fName.matches("\\w*")){
					res = false;
				    this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_JSFFILE"));					
				}
			}
		}else if (this.jspFolder_.getTextField().getText().length()>0 && !this.jspFolder_.getTextField().getText().matches("[a-zA-Z0-9_/]*")){
			res = false;
			this.setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_JSP_FOLDER"));
		}
		if (res){
			res = this.verifyJNDIInput();
		}
		if (res) {
			// With a resource adapter descriptor present, the chosen EAR is checked against the
			// connector's server requirement; a pass clears any earlier message.
			IResourceAdapterDescriptor desc = ((J2CBaseWizard) this.getWizard()).desc;
			if (desc != null && !DeploymentUtils.checkForV6Server(desc.getConnector(), this.currentEarModule)) {
				res = false;
				this.setErrorMessage(J2CUIPlugin.getMessage("WARNING_WIZARDS_INCOMPATIBLE_TARGET_SERVER"));
			}else {
				res = true;
				this.setErrorMessage(null);
			}
		}
		if (this.getErrorMessage()== null){
			res = true;
		}else{
			res = false;
		}
		
		((J2CBaseWizard) this.getWizard()).setCanFinish(res);
		return res;
	}

	/**
	 * A null project, such as an empty workspace, leaves the combo and currentEarModule unchanged.
	 */
	final void populateEARModules(IProject j2eeProj) {

		if (j2eeProj == null) //e.g. no projects in the workbench 
		return; 
		
		this.moduleEARs = DeploymentUtils.getEARModules();	
		
		
		// The listener is detached while clearing so the emptied combo does not send a Modify
		// event to handleEvent, and it is reattached before names are added.
		this.earsC.removeListener(SWT.Modify, this);
		this.earsC.removeAll();
		this.currentEarModule = null;
		//add listener back
		this.earsC.addListener(SWT.Modify, this);
		// Projects that are not web projects get every EAR in the workspace with no filtering.
		if (!ResourceUtils.isWebProject(j2eeProj)){
			Enumeration earKeys = this.moduleEARs.keys();
			while (earKeys.hasMoreElements()) {
				IModule mod = (IModule) this.moduleEARs.get(earKeys.nextElement());
				this.earsC.add(mod.getName());
			}	
			return;
		}
		// hasEARSforJ2EEProj fills the combo itself when EARs already reference the project; only
		// when none do is New EAR enabled and a filtered list offered.
		if (!this.hasEARSforJ2EEProj(j2eeProj)) {
			this.correspondingEARExists = false;
			this.newEarButt.setEnabled(true);

			ServerUtil.getModuleProject(j2eeProj);
			String stJ2EE_Ver = J2EENature.getRegisteredRuntime(j2eeProj).getJ2EEVersionText();
			
			// offer only EARs whose J2EE level is at least the module's
			Enumeration earKeys = this.moduleEARs.keys();
			// Only EARs whose J2EE level is at least the module's are offered: with a module at
			// "1.4", an EAR at "1.3" is skipped and one at "1.4" is listed. Each listed name is
			// set as the text, so the last one added is shown.
			while (earKeys.hasMoreElements()) {
				EnterpriseApplicationDeployable mod = (EnterpriseApplicationDeployable) this.moduleEARs.get(earKeys.nextElement());
				mod.getChildModules();
				
							
				float earVers = new Float(mod.getJ2EESpecificationVersion()).floatValue();			
				float moduleVers = new Float(stJ2EE_Ver).floatValue();
				
				if (earVers >= moduleVers) { 
					this.earsC.add(mod.getName());
					String st = mod.getName();
					this.earsC.setText(st);
					this.earsC.redraw();
				}
			}
		} else {
			// A project already held by an EAR cannot get a new one from this page.
			this.newEarButt.setEnabled(false);
		}
	
	
	}
	 
	/**
	 * Clears the combo and adds the EARs that reference the project, web or EJB modules only; each
	 * match becomes currentEarModule in turn, so with several EARs the last one wins. Returns true
	 * when at least one was found.
	 */
	public boolean hasEARSforJ2EEProj(IProject j2eeProj) {
		this.earsC.removeListener(SWT.Modify, this);
		this.earsC.removeAll();
		//add listener back
		this.earsC.addListener(SWT.Modify, this); 
		boolean matchFound = false;
		EARNatureRuntime[] earNatures = null;
		IModule j2eeMod = ServerUtil.getModuleProject(j2eeProj);
		if (!(j2eeMod instanceof J2EEWebDeployable || j2eeMod instanceof EJBDeployable))
			return matchFound;
	
		J2EEModuleNature registeredRuntime;
					
		if (j2eeMod instanceof J2EEWebDeployable) {
			registeredRuntime = (J2EEWebNatureRuntime)J2EENature.getRegisteredRuntime(j2eeProj);
		} else {
			registeredRuntime = (EJBNatureRuntime)J2EENature.getRegisteredRuntime(j2eeProj);
		}	
		
		earNatures = registeredRuntime.getReferencingEARProjects();

		for (int u = 0; u < earNatures.length; u++) {
			String st1 = (earNatures[u].getModule().getName());
			this.earsC.add(st1);
			this.earsC.setText(st1);
			matchFound = true;
			
			this.currentEarModule = earNatures[u].getModule();
			this.correspondingEARExists = true;
		}
				
		return matchFound;
	}
	/**
	 * With RAR configuration chosen, hands the current EAR to the RAR deployment page and builds
	 * that page before returning it; otherwise this page stays current.
	 */
	public IWizardPage getNextPage() {
		IWizardPage nextPage = this;
		J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) this.getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
		if (page.configureRAR.getSelection()){
			J2CWizard_RAR_DeploymentPage selectionPage = (J2CWizard_RAR_DeploymentPage) this.getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage");
			selectionPage.currentEarModule = this.currentEarModule;
			selectionPage.displayPage();
			nextPage = selectionPage;
		}
		return nextPage;
	}
	/**
	 * Both mode switches rebuild the page so the JSF name row appears or disappears; the typed
	 * values survive in sTempFolderName and sTempJsfName.
	 */
	private void handleRegularJSP() {
		this.createJSF = false;
		this.displayPage();
	}
	private void handleJSF() {
		this.createJSF = true;
		this.displayPage();
	}	

}
