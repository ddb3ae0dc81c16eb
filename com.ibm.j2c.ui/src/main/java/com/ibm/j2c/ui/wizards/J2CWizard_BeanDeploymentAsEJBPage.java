/*
 * Collects the settings for deploying a generated bean as a session EJB: the EJB project, the
 * enterprise application (EAR), the bean name, the session and transaction types, the JNDI name,
 * and the remote and local interface names. displayPage builds the widgets inside the page's
 * ScrolledComposite and seeds defaults from a package name taken from the wizard. It then calls
 * init to fill the EJB project and EAR combos, validates, and loads earlier entries from a
 * TestStore as content-assist suggestions. Widget events arrive at handleEvent, which copies
 * values into string fields so that a rebuild keeps them; ticking or clearing either client-view
 * checkbox triggers that rebuild. handleEvent then revalidates, and validation also turns the
 * wizard's Finish on or off. saveToStore writes non-empty entries back, and getNextPage passes the
 * chosen EAR module to the RAR deployment page when the bean deployment page has its configure-RAR
 * box selected.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.j2ee.j2eeproject.J2EEModuleNature;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.j2c.ui.datastore.connection.eis.TestStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;
import com.ibm.wtp.ejb.servers.EJBDeployable;
import com.ibm.wtp.ejb.ui.wizard.EJBProjectWizard;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.web.servers.J2EEWebDeployable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Implements Listener so that one handleEvent method serves the text fields, the combos and the
 * new-EJB-project button.
 */
public class J2CWizard_BeanDeploymentAsEJBPage extends J2CDeploymentWizardPage implements Listener {

	
	 
	 // Session Bean:ejbClass  
	 public PropertyUIWidgetTextContentAssist BeanName_; 
	 /**
	  * The four interface fields are assigned only when displayPage runs with the matching view
	  * selected; until then they are null, and after a rebuild without that view they still hold
	  * the earlier widget.
	  */
	 public PropertyUIWidgetTextContentAssist RemoteHomeInterface_; 
	 public PropertyUIWidgetTextContentAssist RemoteInterface_;
	 public PropertyUIWidgetTextContentAssist LocalHomeInterface_;
	 public PropertyUIWidgetTextContentAssist LocalInterface_;
	 /**
	  * The JNDI text field; beanJndiNameString mirrors its text so that a rebuild of the page
	  * shows the same value instead of the generated default.
	  */
	 public PropertyUIWidgetTextContentAssist BeanJNDI_Name_;
	 private String beanJndiNameString = null;

	 // Session Bean: SessionType
	 public Combo SessionType_;
	 /**
	  * Mirrors the chosen session type; it is null only before the first build, when displayPage
	  * sets it to the stateless entry.
	  */
	 private String sessionTypeString = null;

	 public Combo TransactionType_;
	 /**
	  * Mirrors the chosen transaction type; it is null only before the first build, when
	  * displayPage sets it to the container entry.
	  */
	 private String 	tranTypeString 	 = null;

	 /**
	  * Read-only combo of EAR module names; its text is the key handleEvent uses to look up
	  * currentEarModule in moduleEARs.
	  */
	 public Combo  earsC;
	 /**
	  * Read-only combo of EJB project names, filled by init; its text is the key into ejbProjs.
	  */
	 public Combo ejbProjCombo;
	 /**
	  * Enabled by populateEARModules when no EAR references the EJB project, and disabled when one
	  * does.
	  */
	 private Button newEarButt;   	 

	 public Button  remoteCheckBox_;
	 public Button  localCheckBox_;
	 
	 /**
	  * Sends its Selection events to handleEvent, which opens the new EJB project wizard.
	  */
	 public Button newEjbProjButton;  

	 /**
	  * Package name used to build default interface and JNDI names; it stays empty when the wizard
	  * is of neither known type.
	  */
	 private String pack = "";
	 /**
	  * The wizard's original project; displayPage uses it for the first fill of the EAR combo.
	  */
	 IProject project;
	 public  IProject currentEjbProject;
	 /**
	  * Maps project name to IProject; it is null until init fills it, and
	  * handleNewEjbProjectAction adds to it.
	  */
	 private Hashtable ejbProjs = null;
	 /**
	  * Maps EAR module name to IModule, as returned by DeploymentUtils.getEARModules; it is
	  * refreshed on each populateEARModules call with a non-null project.
	  */
	 Hashtable moduleEARs;
	 /**
	  * Set to false by populateEARModules when the EJB project has no referencing EAR.
	  */
	 public boolean correspondingEARExists = true;
	 /**
	  * Client-view flags kept outside the widgets so that they survive displayPage rebuilds; the
	  * remote view starts selected and the local view does not.
	  */
	 private boolean remoteSelected = true;
	 private boolean localSelected = false;
	 
	 /**
	  * Last bean name typed; displayPage puts it back into the new text field on a rebuild.
	  */
	 private String sBeanName;
	 
	 /**
	  * History store named after the page; it supplies suggestions through the restore methods and
	  * receives entries from saveToStore.
	  */
	 private TestStore dstore = null;
	 protected String pageName_ = null;
	 
	/**
	 * While true, and again after each bean-name edit, setTexts regenerates the JNDI name from the
	 * bean name.
	 */
	private boolean firstTimeOpened = true;
	private boolean beanNameModified = false;
	
	 
	/**
	 * Creates the history store at construction so that restoreFromStore and saveToStore can use
	 * it before or after the page is built.
	 */
	public J2CWizard_BeanDeploymentAsEJBPage(String pageName) {
		super(pageName);
		dstore = new TestStore(pageName);
		this.pageName_ = getName();
		 	 
	 }
	
	/**
	 * Builds the whole page and is called again by the checkbox and label listeners, so each
	 * toggle produces a fresh set of widgets. It requires the page control to be a
	 * ScrolledComposite, or the cast fails.
	 */
	public Composite displayPage() {
		ScrolledComposite parent = (ScrolledComposite) getControl();

		Composite composite =  factory.createComposite(parent,SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);	
		GridData gd = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gd); 
		
		// The wizard must be a J2CBaseWizard, since the cast fails otherwise.
		project = ((J2CBaseWizard)getWizard()).originalProj;	
		IWizard wiz = getWizard();
		// The package comes from the interface binding page for a J2CWizard, or from the namespace
		// URI of the interface name for a J2CDeploymentWizard.
		if (wiz instanceof J2CWizard){
			pack =  ((J2CWizard)wiz).JIBindingPage_.getPackage();
		} else if (wiz instanceof J2CDeploymentWizard){
			pack  =  ((J2CDeploymentWizard)wiz).oid.getInterfaceName().getNamespaceURI();
		} 
	
	  
		// Four-column grid: a label, a field spanning two columns, then a button or filler label
		// in the fourth column, so every row must fill all four cells to keep the next row
		// aligned.
		Composite general =  factory.createComposite(composite,SWT.NONE) ;
		layout = new GridLayout();
		layout.numColumns = 4;
		layout.verticalSpacing = 6;
		general.setLayout(layout);
		general.setLayoutData(  new GridData(GridData.FILL_HORIZONTAL));
		
		//EJB Project Combo Label
		 factory.createLabel(general, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_PROJECT"),SWT.NONE);	 	
	 			

 		
	 		gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.horizontalSpan = 2;
	 	  // Left empty here; init adds the project names after the remaining widgets exist.
	 	  ejbProjCombo = factory.createNormalCombo(general,factory.getBorderStyle() | SWT.READ_ONLY);  
	 	  ejbProjCombo.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_PROEJCT_TOOLTIP"));
	 	 ejbProjCombo.setLayoutData(gd);

 		//	EJB Project Button
	 	newEjbProjButton = factory.createButton(general, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"), SWT.CENTER | SWT.PUSH);
		newEjbProjButton.addListener(SWT.Selection, this);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);	
		newEjbProjButton.setLayoutData(gd);	
 	 			
		// Enterprise Application module
		factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE"), SWT.WRAP);
					
							
	 		   earsC = factory.createNormalCombo(general,factory.getBorderStyle() | SWT.READ_ONLY);
	 		   earsC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE_TOOLTIP_EJB"));
		   GridData gd1 = new GridData();
		   gd1.horizontalAlignment = GridData.FILL;
		   gd1.horizontalSpan = 2;
		   earsC.setLayoutData(gd1);
			
			
			newEarButt = factory.createButton(general, SWT.NONE);
			gd1 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
			gd1.horizontalSpan = 1;
			gd1.grabExcessHorizontalSpace= false;
			newEarButt.setLayoutData(gd1);
			newEarButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));	
			// The New button for EARs has its own listener object, which receives this page.
			newEarButt.addSelectionListener(new J2CWizardBeanDeploymentAsEJBPageNewEARListener(this));
		
			//Session Bean: NAME
			factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_SES_BEAN_NAME"),SWT.NONE);

		   BeanName_ = factory.createTextWithContentAssist(general,factory.getBorderStyle(),null);
		   gd = new GridData();
		   gd.horizontalSpan = 2;
		   gd.horizontalAlignment = GridData.FILL;
		   
		   BeanName_.getTextField().setLayoutData(gd);	
  		   // On a rebuild, the bean name typed earlier is restored before the Modify listener is
  		   // attached, so restoring it does not reach handleEvent.
  		   if (sBeanName != null){
		   	BeanName_.getTextField().setText(sBeanName);
		   }
	  	   BeanName_.getTextField().addListener(SWT.Modify, this);
		   BeanName_.getTextField().setToolTipText(
					  
		   		J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_SES_BEAN_NAME_TOOLTIP"));
		   
		   Label filler1 = factory.createLabel(general,SWT.NONE);
		   gd = new GridData();
		   gd.horizontalAlignment = GridData.FILL;
		   gd.horizontalSpan = 1;
		   filler1.setLayoutData(gd);
		   
		   //Session Bean: SessionType
		   factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_SES_TYPE"),SWT.NONE);

		   SessionType_ = factory.createNormalCombo(general,SWT.READ_ONLY);
		   gd = new GridData();
		   gd.horizontalSpan = 2;
		   gd.horizontalAlignment = GridData.FILL;
		   SessionType_.setLayoutData(gd);	
		   SessionType_.add(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_SESSION_STATELESS"));
		   SessionType_.add(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_SESSION_STATEFULL")); 
		   // On the first build the stateless entry becomes both the shown value and the
		   // remembered one; later builds show whatever handleEvent last recorded.
		   if (sessionTypeString == null){
			   SessionType_.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_SESSION_STATELESS"));
			   sessionTypeString = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_SESSION_STATELESS");
		   } else {
			   SessionType_.setText(sessionTypeString);
		   }
		   SessionType_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_SES_TYPE_TOOLTIP"));
		   SessionType_.addListener(SWT.Modify, this);

		   Label filler2 = factory.createLabel(general,SWT.NONE);
		   gd = new GridData();
		   gd.horizontalAlignment = GridData.FILL;
		   gd.horizontalSpan = 1;
		   filler2.setLayoutData(gd);
		   
		   //Session Bean: Transaction Type
		   factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_TRAN_TYPE"),SWT.NONE);
		   TransactionType_ = factory.createNormalCombo(general,SWT.READ_ONLY);  
		   gd = new GridData();
		   gd.horizontalSpan = 2;
		   gd.horizontalAlignment = GridData.FILL;
		   TransactionType_.setLayoutData(gd);	
		   TransactionType_.add(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_TRASACT_CONTAIN")); 
		   TransactionType_.add(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_TRASACT_BEAN"));
		  // Same pattern as the session type: the default is container-managed, and on later
		  // builds the value recorded by handleEvent is shown.
		  if (tranTypeString == null){
			    TransactionType_.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_TRASACT_CONTAIN")); 
			    tranTypeString = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_EJB_TRASACT_CONTAIN"); 
		   } else {
		   	 TransactionType_.setText(tranTypeString);
		   }
		  TransactionType_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_TRAN_TYPE_TOOPTIP"));
		  TransactionType_.addListener(SWT.Modify, this);
		  Label filler3 = factory.createLabel(general,SWT.NONE);
		  gd = new GridData();
		  gd.horizontalAlignment = GridData.FILL;
		  gd.horizontalSpan = 1;
		  filler3.setLayoutData(gd);
		  
		  //Session Bean:  ejbjndiname
		  factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_JNDI_NAME"),SWT.NONE);

		  BeanJNDI_Name_ = factory.createTextWithContentAssist(general,factory.getBorderStyle(),null);
		  gd = new GridData(GridData.FILL_HORIZONTAL);
		   gd.horizontalSpan = 2;
		   gd.horizontalAlignment = GridData.FILL;
		  BeanJNDI_Name_.getTextField().setLayoutData(gd);	
		   // The default JNDI name turns the package dots into slashes; for example, package
		   // sample.app gives ejb/sample/app/Home. setTexts later inserts the bean name before
		   // Home.
		   if (beanJndiNameString == null){
		    	 BeanJNDI_Name_.getTextField().setText("ejb/" + pack.replace('.','/') + "/Home");
		    	 beanJndiNameString = "ejb/" + pack.replace('.','/') + "/Home";
		   }else {
		    	BeanJNDI_Name_.getTextField().setText(beanJndiNameString);
		   } 	
		   BeanJNDI_Name_.getTextField().addListener(SWT.Modify, this);
		   BeanJNDI_Name_.getTextField().setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_JNDI_NAME_TOOLTIP"));
		   Label filler31 = factory.createLabel(general,SWT.NONE);
		   gd = new GridData();
		   gd.horizontalAlignment = GridData.FILL;
		   gd.horizontalSpan = 1;
		   filler31.setLayoutData(gd);
	 
		   //Remote Interface view
		   //REMOTE INCLUSION CHECKBOX BEGIN
		   Composite remoteCheck =  factory.createComposite(general,SWT.NONE);
		   layout = new GridLayout();
		   layout.numColumns = 2;
		   layout.verticalSpacing = 6;
		   remoteCheck.setLayout(layout);
		   gd = new GridData();
		   gd.horizontalAlignment = GridData.FILL;
		   gd.horizontalSpan = 4;
		   remoteCheck.setLayoutData(gd);
		   remoteCheckBox_ = factory.createButton(remoteCheck, SWT.CHECK);
		   remoteCheckBox_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_CLIENT_VIEW_TOOLTIP"));
		   if (remoteSelected){
			   remoteCheckBox_.setSelection(true);
		   } else {
				  remoteCheckBox_.setSelection(false);
		   }
		   // Ticking or clearing the box records the state and rebuilds the page, so the remote
		   // interface rows appear or disappear.
		   remoteCheckBox_.addSelectionListener(  new org.eclipse.swt.events.SelectionListener() {
		    	public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {

				}

				public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
					 if (remoteCheckBox_.getSelection() == true){
						 remoteSelected= true;				    		
					 } else {
						 remoteSelected= false;
					 }
					 displayPage();
				}
		    }	);
		   Label remoteLbl = 	factory.createLabel(remoteCheck,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_CLIENT_VIEW"),SWT.NONE);
		   remoteLbl.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_CLIENT_VIEW_TOOLTIP"));
		   // A press on the label also toggles the view: it flips the flag, syncs the checkbox to
		   // it and rebuilds the page.
		   remoteLbl.addMouseListener(new MouseListener(){
			public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
					
			}

			public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
				remoteSelected = !remoteSelected;
				remoteCheckBox_.setSelection(remoteSelected);
			    displayPage();
				
			}

			public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
				
			}

			});

		  
		   //Remote Interface view
		   //Remote Home Interface
		   if (remoteSelected){
			   factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_HOME_INTER"),SWT.NONE);
			   RemoteHomeInterface_ = factory.createTextWithContentAssist(general,factory.getBorderStyle(),null);
			   gd = new GridData();
			   gd.horizontalSpan = 2;
			   gd.horizontalAlignment = GridData.FILL;
			   RemoteHomeInterface_.getTextField().setLayoutData(gd);	
		
			    RemoteHomeInterface_.getTextField().setText(pack + "." );
			    RemoteHomeInterface_.getTextField().addListener(SWT.Modify, this);
			    RemoteHomeInterface_.getTextField().setToolTipText(
					J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_HOME_INTER_TOOLTIP"));	    		
	   		   Label filler4 = factory.createLabel(general,SWT.NONE);
	   		   gd = new GridData();
	   		   gd.horizontalAlignment = GridData.FILL;
	   		   gd.horizontalSpan = 1;
	   		   filler4.setLayoutData(gd);
		   		   
			   //Remote Interface
			   factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_INTER"),SWT.NONE);
			   RemoteInterface_ = factory.createTextWithContentAssist(general,factory.getBorderStyle(),null);
			   gd = new GridData();
			   gd.horizontalSpan = 2;
			   gd.horizontalAlignment = GridData.FILL;
			   RemoteInterface_.getTextField().setLayoutData(gd);	
		
			    RemoteInterface_.getTextField().setText(pack + "." );
			    RemoteInterface_.getTextField().addListener(SWT.Modify, this);
			    RemoteInterface_.getTextField().setToolTipText(
					J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REM_INTER_TOOLTIP"));	  
				Label filler5 = factory.createLabel(general,SWT.NONE);
			    gd = new GridData();
			    gd.horizontalAlignment = GridData.FILL;
			    gd.horizontalSpan = 1;
			    filler5.setLayoutData(gd);
		   }
		   
		   //LOCAL INCLUSION CHECKBOX BEGIN
		   Composite localCheck =  factory.createComposite(general,SWT.NONE);
		   layout = new GridLayout();
		   layout.numColumns = 2;
		   layout.verticalSpacing = 6;
		   localCheck.setLayout(layout);
		   gd = new GridData();
		   gd.horizontalAlignment = GridData.FILL;
		   gd.horizontalSpan = 4;
		   localCheck.setLayoutData(gd);
		   localCheckBox_ = factory.createButton(localCheck, SWT.CHECK);
		   localCheckBox_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_CLIENT_VIEW_TOOLTIP"));
		 // A new checkbox starts unchecked, so it only needs setting when the local view was
		 // already selected.
		 if (localSelected ){
		   	 localCheckBox_.setSelection(localSelected);
		    }
		   // Works like the remote checkbox: the flag is recorded and the page rebuilt so that the
		   // local rows follow it.
		   localCheckBox_.addSelectionListener(  new org.eclipse.swt.events.SelectionListener() {
			    	public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {}

					public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
						if (localCheckBox_.getSelection() == true){	
							localSelected= true;
					    } else {
					    	localSelected= false;
					    }
						 displayPage();
					}
			    }	);
			   Label localLbl =factory.createLabel(localCheck,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_CLIENT_VIEW"),SWT.NONE);
			   localLbl.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_CLIENT_VIEW_TOOLTIP"));
			   localLbl.addMouseListener(new MouseListener(){
				public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
						
				}

				// Clicking the label flips the local flag and the checkbox, then rebuilds.
				public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
					localSelected = !localSelected;
					localCheckBox_.setSelection(localSelected);
				    displayPage();
					
				}

				public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
					
				}

				});
		  
 		   // The local rows exist only while the local view is selected; their text is completed
 		   // later by setTexts.
 		   if (localSelected){
			    //Local Home Interface view
			    factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_HOME_INTER"),SWT.NONE);
				LocalHomeInterface_ = factory.createTextWithContentAssist(general,factory.getBorderStyle(),null);
				gd = new GridData(GridData.FILL_HORIZONTAL);
				gd.horizontalSpan = 2;
				LocalHomeInterface_.getTextField().setLayoutData(gd);			 			
				LocalHomeInterface_.getTextField().setText(pack + "." );
				LocalHomeInterface_.getTextField().addListener(SWT.Modify, this);
				LocalHomeInterface_.getTextField().setToolTipText(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_HOME_INTER_TOOLTIP"));
				Label filler6 = factory.createLabel(general,SWT.NONE);
				gd = new GridData();
				gd.horizontalAlignment = GridData.FILL;
				gd.horizontalSpan = 1;
				filler6.setLayoutData(gd);
				
			    //Local Interface view
			   factory.createLabel(general,J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_INTER"),SWT.NONE);
			   LocalInterface_ = factory.createTextWithContentAssist(general,factory.getBorderStyle(),null);
			   gd = new GridData(GridData.FILL_HORIZONTAL);
			   gd.horizontalSpan = 2;
			   LocalInterface_.getTextField().setLayoutData(gd);		
			   LocalInterface_.getTextField().setText(pack + "." );
			   LocalInterface_.getTextField().addListener(SWT.Modify, this);
			   LocalInterface_.getTextField().setToolTipText(
					J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_INTER_TOOLTIP"));
			  Label filler7 = factory.createLabel(general,SWT.NONE);
			  gd = new GridData();
			  gd.horizontalAlignment = GridData.FILL;
			  gd.horizontalSpan = 1;
			  filler7.setLayoutData(gd);
	
		 }
		  // Extra JNDI settings go in a row spanning all four columns, filled by the inherited
		  // populateJNDIComposite.
		  Composite jndiComposite = factory.createComposite(general, SWT.NONE);
		  gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		  gd.horizontalSpan = 4;
		  jndiComposite.setLayoutData(gd);

		  this.populateJNDIComposite(jndiComposite, true);
		  		   
		  // change listeners, then select the first EAR
		  if (earsC !=null){
			  earsC.addListener(SWT.Modify, this);  
			  if (newEarButt.isEnabled()) {
				  populateEARModules(project);
			  }
			  earsC.select(0);
		  }
		  

		  
		  // Both calls regenerate the interface names from the bean name and revalidate; at this
		  // point no EJB project is chosen yet, so this validation sets the no-project error.
		  handleLocalMethodSelection();
		  handleRemoteMethodSelection();
		  	
		  // Must run after the combos and buttons exist, because it fills the EJB project combo
		  // and refills the EAR combo from the chosen project.
		  init();
		  // This second validation runs after init has chosen a project and EAR, so it reflects
		  // the real selections.
		  this.setPageComplete(validatePage());
		 
		  // Installs the new composite as the scrolled content and uses its preferred size as the
		  // minimum, so scroll bars appear when the window is smaller.
		  parent.setContent(composite);
		  Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		  composite.setSize(p.x,p.y);
		  parent.setMinSize(p);
		  parent.update();
		 
		  
		//---------------set up the info pop ups
		  if (BeanName_ != null) {
			  J2CInfoPopHelper.instance().setInfoHelp(BeanName_.getTextField(),
						pageName_, "BeanName",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  }
		  if (BeanJNDI_Name_ != null) {
			  J2CInfoPopHelper.instance().setInfoHelp(BeanJNDI_Name_.getTextField(),
						pageName_, "JNDI_Name",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
			
		  }
		  J2CInfoPopHelper.instance().setInfoHelp(SessionType_,
					pageName_, "SessionType",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  J2CInfoPopHelper.instance().setInfoHelp(TransactionType_,
					pageName_, "TransactionType",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  J2CInfoPopHelper.instance().setInfoHelp(earsC,
					pageName_, "EJBearsC",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  J2CInfoPopHelper.instance().setInfoHelp(newEarButt,
					pageName_, "EJBnewEarButt",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  J2CInfoPopHelper.instance().setInfoHelp(remoteCheckBox_,
					pageName_, "remoteCheckBox",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  J2CInfoPopHelper.instance().setInfoHelp(localCheckBox_,
					pageName_, "localCheckBox",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);  
		  J2CInfoPopHelper.instance().setInfoHelp(newEjbProjButton,
					pageName_, "newEjbProjButton",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  J2CInfoPopHelper.instance().setInfoHelp(ejbProjCombo,
					pageName_, "ejbProjCombo",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		
		 //----------------restore the suggestion from the store
		  restoreFromStore();
		  
 		  // After the first build, setTexts leaves the JNDI name alone unless the bean name
 		  // changes.
 		  this.firstTimeOpened = false;
		  return composite;
		
	}
	
			

	/**
	 * The null checks skip fields for a view that has never been shown.
	 */
	private void setLocalInfoPop(){
		if (LocalHomeInterface_ != null) {
			  J2CInfoPopHelper.instance().setInfoHelp(LocalHomeInterface_.getTextField(),
						pageName_, "LocalHomeInterface",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  }
		if (LocalInterface_ != null) {
			  J2CInfoPopHelper.instance().setInfoHelp(LocalInterface_.getTextField(),
						pageName_, "LocalInterface",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  }	
	}
	/**
	 * The null checks skip fields for a view that has never been shown.
	 */
	private void setRemoteInfoPop(){
		if (RemoteHomeInterface_ != null) {
			  J2CInfoPopHelper.instance().setInfoHelp(RemoteHomeInterface_.getTextField(),
						pageName_, "RemoteHomeInterface",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  }
		if (RemoteInterface_ != null) {
			  J2CInfoPopHelper.instance().setInfoHelp(RemoteInterface_.getTextField(),
						pageName_, "RemoteInterface",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		  }
	}
	/**
	 * Rewrites derived names from the bean name. With package sample.app and bean Order, the JNDI
	 * name becomes ejb/sample/app/OrderHome, the remote names sample.app.Order and
	 * sample.app.OrderHome, and the local names sample.app.OrderLocal and
	 * sample.app.OrderLocalHome. Any hand edits to those fields are replaced.
	 */
	private void setTexts(){
		  if ((this.firstTimeOpened) || this.beanNameModified) {
			 // setText fires a Modify event, so handleEvent also records the new value in
			 // beanJndiNameString.
			 BeanJNDI_Name_.getTextField().setText
			    		("ejb/" + pack.replace('.','/') + "/" + BeanName_.getTextField().getText()+ "Home");
			  // Cleared so that later rebuilds do not overwrite a JNDI name the user has edited.
			  beanNameModified = false;
		  }
		  
		 // The branch is chosen from the live checkboxes, whose fields displayPage has just built;
		 // when neither box is checked, no interface name is touched.
		 if ((remoteCheckBox_.getSelection() == true) && (localCheckBox_.getSelection() == false) ) {	
			 RemoteInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText());
			 RemoteHomeInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()+ "Home");
			 
			 	// ----restore suggestions just for this interface from the store
			 	restoreRemoteFromStore(); 
			 	this.setRemoteInfoPop();
			
		}else if ((remoteCheckBox_.getSelection() == false) && (localCheckBox_.getSelection() == true) ) {	
			 LocalInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()+ "Local");
			 LocalHomeInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()+ "LocalHome");
			 // ----restore suggestions just for this interface from the store
			 restoreLocalFromStore();
			 this.setLocalInfoPop();
			 
		} else if ((remoteCheckBox_.getSelection() == true) && (localCheckBox_.getSelection() == true) ) {
			 RemoteInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()); 
			 RemoteHomeInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()+ "Home");
			 LocalInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()+ "Local");
			 LocalHomeInterface_.getTextField().setText(pack  + "."+ BeanName_.getTextField().getText()+ "LocalHome");
			 // ----restore suggestions from the store
			 restoreRemoteFromStore();
			 restoreLocalFromStore();
			 setRemoteInfoPop();
			 setLocalInfoPop();
			
		}
     
        
	}
	
	
	
	/**
	 * Looks up history lists under the keys RemoteHomeInterface and RemoteInterface, which
	 * saveToStore also uses. It sets them as suggestions only when a list is non-empty and its
	 * field exists.
	 */
	public void restoreRemoteFromStore(){
		dstore.dump("begin restoreRemoteFromStore");
		  //remote home interface
		ArrayList  pRemoteHomeInterface_ = dstore.restoreFromStore("RemoteHomeInterface");
		if (pRemoteHomeInterface_!= null){
			dstore.dump("pRemoteHomeInterface_.size()=" + pRemoteHomeInterface_.size());
		}
		if (pRemoteHomeInterface_!= null  && pRemoteHomeInterface_.size() >0 && RemoteHomeInterface_ != null ){	
			RemoteHomeInterface_.setSuggestions(pRemoteHomeInterface_);
		}
		 //remote interface
		  ArrayList pRemoteInterface_ = dstore.restoreFromStore("RemoteInterface"); 
		if (pRemoteInterface_!= null){
			dstore.dump("pRemoteInterface_.size()=" + pRemoteInterface_.size());
		}
		if (pRemoteInterface_!= null && pRemoteInterface_.size() >0 && RemoteInterface_ != null){
			RemoteInterface_.setSuggestions(pRemoteInterface_);
		}
		dstore.dump("end restoreRemoteFromStore");
	}

	/**
	 * Does the same as the remote version, for the keys LocalHomeInterface and LocalInterface.
	 */
	public void restoreLocalFromStore(){
		dstore.dump("begin restoreLocalFromStore");
	   //local home interface
		ArrayList  pLocalHomeInterface_ = dstore.restoreFromStore("LocalHomeInterface");
		if (pLocalHomeInterface_!= null){
			dstore.dump("pLocalHomeInterface_.size()=" + pLocalHomeInterface_.size());
		}
		if (pLocalHomeInterface_!= null  && pLocalHomeInterface_.size() >0 && LocalHomeInterface_ != null ){
			LocalHomeInterface_.setSuggestions(pLocalHomeInterface_);
		}
		//local interface
	    ArrayList pLocalInterface_ = dstore.restoreFromStore("LocalInterface"); 
		if (pLocalInterface_!= null){
			dstore.dump("pLocalInterface_.size()=" + pLocalInterface_.size());
		}
		if (pLocalInterface_!= null && pLocalInterface_.size() >0 && LocalInterface_ != null){
			LocalInterface_.setSuggestions(pLocalInterface_);
		}
	    dstore.dump("end restoreLocalFromStore");
	}
	/**
	 * Runs the inherited restore first, then loads suggestions for the bean name and JNDI fields
	 * under the keys BeanName and JNDI_Name.
	 */
	public void restoreFromStore(){
		super.restoreFromStore();
		if (dstore == null ) {
			return;
		}
		dstore.dump("begin>>>>>>>>>>>>J2CWizard_BeanAsEJBPage: restoreFromStore()");
	
		
	 //bean name
	 ArrayList pBeanName_ = dstore.restoreFromStore("BeanName");  
		if (pBeanName_!= null){
			dstore.dump("pBeanName_.size()=" + pBeanName_.size());
		}
		if (pBeanName_!= null && pBeanName_.size() >0 && BeanName_ != null){
			BeanName_.setSuggestions(pBeanName_);
		}
	//bean JNDI name
	 ArrayList  pBeanJNDI_Name_ = dstore.restoreFromStore("JNDI_Name");   
		if (pBeanJNDI_Name_!= null){
			dstore.dump("pBeanJNDI_Name_.size()=" + pBeanJNDI_Name_.size());
		}
		if (pBeanJNDI_Name_ != null && pBeanJNDI_Name_.size() >0 && BeanJNDI_Name_ != null){
			BeanJNDI_Name_.setSuggestions(pBeanJNDI_Name_);
		}
	
		dstore.dump("end>>>>>>>>>>>>J2CWizard_BeanAsEJBPage: restoreFromStore()");
	}
	
	/**
	 * Saves each field's current text under the same key its restore method reads; a field that
	 * was never built, or that is empty, is skipped.
	 */
	public void saveToStore(){
		super.saveToStore();
		if (dstore == null ) {
			// The store is recreated here if missing, so that saving can go ahead.
			dstore = new TestStore(getName());
		}
		dstore.dump("begin >>>>DeployemntAsEJBPage.saveToStore" + BeanJNDI_Name_);	
		//bean jndi name
		if (BeanJNDI_Name_ != null && BeanJNDI_Name_.getTextField() != null && BeanJNDI_Name_.getTextField().getText() != null && BeanJNDI_Name_.getTextField().getText().length() >0){
			dstore.dump(BeanJNDI_Name_.getTextField().getText());
			dstore.saveToStore("JNDI_Name", BeanJNDI_Name_.getTextField().getText());
		}
		//bean name
		if (BeanName_ != null && BeanName_.getTextField() != null && BeanName_.getTextField().getText() != null && BeanName_.getTextField().getText().length() >0){
			dstore.dump(BeanName_.getTextField().getText());
			dstore.saveToStore("BeanName", BeanName_.getTextField().getText());
		}
		//local home interface
		if (LocalHomeInterface_ != null && LocalHomeInterface_.getTextField() != null && LocalHomeInterface_.getTextField().getText() != null && LocalHomeInterface_.getTextField().getText().length() >0){
			dstore.dump(LocalHomeInterface_.getTextField().getText());
			dstore.saveToStore("LocalHomeInterface", LocalHomeInterface_.getTextField().getText());
		}
		//Local Interface
		if (LocalInterface_ != null && LocalInterface_.getTextField() != null && LocalInterface_.getTextField().getText() != null && LocalInterface_.getTextField().getText().length() >0){
			dstore.dump(LocalInterface_.getTextField().getText());
			dstore.saveToStore("LocalInterface", LocalInterface_.getTextField().getText());
		}
		//remote home interface
		if (RemoteHomeInterface_ != null && RemoteHomeInterface_.getTextField() != null && RemoteHomeInterface_.getTextField().getText() != null && RemoteHomeInterface_.getTextField().getText().length() >0){
			dstore.dump(RemoteHomeInterface_.getTextField().getText());
			dstore.saveToStore("RemoteHomeInterface", RemoteHomeInterface_.getTextField().getText());
		}
		//remote interface
		if (RemoteInterface_ != null && RemoteInterface_.getTextField() != null && RemoteInterface_.getTextField().getText() != null && RemoteInterface_.getTextField().getText().length() >0){
			dstore.dump(RemoteInterface_.getTextField().getText());
			dstore.saveToStore("RemoteInterface", RemoteInterface_.getTextField().getText());
		}
		dstore.dump("end >>>>DeployemntAsEJBPage.saveToStore");

	}
	 
	/**
	 * Checks run in a fixed order: EJB project, EAR module, at least one client view, then the
	 * field validators. The first failure sets its error message and stops. Every exit path also
	 * passes the result to the wizard's setCanFinish, so Finish follows the latest validation.
	 */
	public boolean validatePage(){
		boolean res = false;
		 
		//check if we have an EJB project
		if (currentEjbProject == null){
			  res = false;
			  setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_NOPROJECT_ERROR"));
			  ((J2CBaseWizard) getWizard()).setCanFinish(res);
			  return res;
		  } 
		  
		// check if we have a EAR/war selected
		if (currentEarModule == null) {
			// res is still false here, so the wizard's Finish is turned off.
			setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INVALID_EAR"));
			((J2CBaseWizard) getWizard()).setCanFinish(res);
			return res;
		}
		  
		//check whether a client view has be selected
		if ( remoteCheckBox_.getSelection() == false  && localCheckBox_.getSelection() == false){
		  	res = false;
		  	setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_NO_INTERFACE_ERROR"));
		  	((J2CBaseWizard) getWizard()).setCanFinish(res);
		  	return res;
		  }

		
		  // The && chain stops at the first validator that returns false, so only that validator's
		  // error message is shown.
		  if (validateName() == true && validateJNDI() == true && validateLocal() == true && validateRemote() == true && verifyJNDIInput() == true) {
				//Custom check for v6  
				IResourceAdapterDescriptor desc = ((J2CBaseWizard)getWizard()).desc;
				  if (desc != null && currentEarModule != null && 
						  !DeploymentUtils.checkForV6Server(
								  desc.getConnector(), 
								  currentEarModule)){
					  
					  res = false;
					  setErrorMessage(
					  J2CUIPlugin.getMessage("WARNING_WIZARDS_INCOMPATIBLE_TARGET_SERVER"));  
				  } else {
					  
					  res = true;
					  setErrorMessage(null);
				  }
				  ((J2CBaseWizard) getWizard()).setCanFinish(res);
				 return res;
		  }
		  ((J2CBaseWizard) getWizard()).setCanFinish(res);
		  return false;
	}
	
	/**
	 * An empty JNDI name is rejected, and so is any character outside letters, digits, underscore
	 * and slash. For example, ejb/sample/app/OrderHome passes, while ejb/sample.app fails because
	 * of the dot.
	 */
	private boolean validateJNDI(){
		boolean res  = true;
		if (BeanJNDI_Name_.getTextField().getText().length() > 0){
		   if (BeanJNDI_Name_.getTextField().getText().matches("[a-zA-Z0-9_/]*")){
		      res = true;
	 	   }else {
	    	  res = false;
		      setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_JNDI_ERROR_INV_CHAR"));
		   }
		} else {
			setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_JNDI_ERROR"));
			res  = false;
		}
		 return res;
	
	}
	 /**
	  * Rejects an empty name, and any character outside the Java \w class (ASCII letters, digits
	  * and underscore); for example, Order_1 passes and Order-1 fails.
	  */
	 private boolean validateName(){
		 boolean res = true;
		 if (BeanName_.getTextField().getText().length() == 0){
			 setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_BEAN_NAME_ERROR"));
	    	 res = false;
		 } else if (BeanName_.getTextField().getText().matches("\\w*")== false){
			 setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_BEAN_NAME_ERROR_INVALID"));
	    	 res = false;
		 }
		return res;
	 }
	/**
	 * Applies only while the local box is checked, when displayPage has built both fields. Both
	 * names must be non-empty, use only letters, digits, underscore and dot, and differ from each
	 * other; for example, sample.app.OrderLocal and sample.app.OrderLocalHome pass.
	 */
	private boolean validateLocal(){
		boolean res = true;
		if(localCheckBox_.getSelection() == true){
		    //Local Home Interface 
			if(LocalHomeInterface_.getTextField().getText().length() == 0){
			  	  setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_HOMEINT_ERROR"));
		    	  res = false;  
		    	  return res;
			 }else
		     if (LocalHomeInterface_.getTextField().getText().matches("[a-zA-Z0-9_.]*")== false){
		    	 res = false;
			     setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_HOMEINT_INV_CHAR_ERROR"));
		    	  return res;
		     }
		     res = true;
		    //Local Interface 
		    if (LocalInterface_.getTextField().getText().length() == 0){
		    	 setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_INT_ERROR"));
		    	 res = false;
		    	 return res;
		     }else
		     if (LocalInterface_.getTextField().getText().matches("[a-zA-Z0-9_.]*")== false){
		    	 res = false;
			     setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_INT_INV_CHAR"));
		    	 return res;
		     }
		     res = true;
		   
		     if (LocalInterface_.getTextField().getText().equals(LocalHomeInterface_.getTextField().getText())){
		    	 setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_LOCAL_SAMENESS_ERROR"));
		    	 res = false;
		    	  return res;
		     }
	      }
	     return  res;
	}
	/**
	 * Applies only while the remote box is checked. Each remote name must be non-empty and limited
	 * to letters, digits, underscore and dot, and the two must not be equal.
	 */
	private boolean validateRemote(){
     boolean res = true;
     if(remoteCheckBox_.getSelection() == true){
     //Remote Home Interface 
		if (RemoteHomeInterface_.getTextField().getText().length() == 0){
     	 	setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REMOTE_HOMEINT_ERROR"));
     	 	res = false;
     	 	return res;
		}else
		if (RemoteHomeInterface_.getTextField().getText().matches("[a-zA-Z0-9_.]*")== false){
			res = false;
			setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REMOTE_HOMEINT_INV_CHAR_ERROR"));
			return res;
		}
		res = true;
     //Remote Interface 
		if (RemoteInterface_.getTextField().getText().length() == 0){
     	 	setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REMOTE_INT_ERROR"));
     	    res = false;  
     	 	return res;
		}else
		 if (RemoteInterface_.getTextField().getText().matches("[a-zA-Z0-9_.]*")== false){
		    	 res = false;
			     setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REMOTE_INT__INV_CHAR_ERROR"));
		    	 return res;
		 }
	     res = true;
     
	     if (RemoteInterface_.getTextField().getText().equals(RemoteHomeInterface_.getTextField().getText())){
		    	 setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_REMOTE_SAMENESS_ERROR"));
		    	 res = false;
		    	 return res;
		 }
	  }
      return res;
	}
	/**
	 * Next is allowed only when the bean deployment page, looked up by its page name, has its
	 * configure-RAR checkbox selected; that page must be present in the wizard.
	 */
	public boolean canFlipToNextPage(){
		J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
		if (page.configureRAR.getSelection() ){  
			return super.canFlipToNextPage();  
		} else {
			return false;
		}
		
	}

	/**
	 * Clears and refills the EAR combo with the EARs that reference the given web or EJB project,
	 * and reports whether any were found. For any other module type it returns false, leaving the
	 * combo empty.
	 */
	public boolean hasEARSforJ2EEProj(IProject j2eeProj) {
		   if (earsC != null) {
		        // The listener is detached while clearing, so that emptying the combo does not
		        // reach handleEvent.
		        earsC.removeListener(SWT.Modify, this);		   		 
	   		    earsC.removeAll();
	   		    earsC.addListener(SWT.Modify, this);
	   		}
		  
		    boolean matchFound = false;
			
		    IModule j2eeMod = ServerUtil.getModuleProject( j2eeProj );
		    // check for "connected" EAR's
		    if (j2eeMod instanceof J2EEWebDeployable	||  j2eeMod instanceof EJBDeployable) {
		    	EARNatureRuntime[] earNatures;
		 	     
		    	J2EEModuleNature nature = null;
   
		    	// The module type decides which nature runtime to fetch; both types supply the
		    	// list of EAR projects that reference them.
		    	if (j2eeMod instanceof J2EEWebDeployable){
		    		nature = (J2EEWebNatureRuntime)J2EENature.getRegisteredRuntime(j2eeProj);
		    	} else {
		    		nature = (EJBNatureRuntime)J2EENature.getRegisteredRuntime(j2eeProj);
		    	}
		    	earNatures = nature.getReferencingEARProjects();
			   
		    	// Each referencing EAR is added and made the combo text in turn, so the last one
		    	// ends up shown.
		    	for (int u = 0; u < earNatures.length ; u++) {
		    		String st1 = ((earNatures[u]).getModule().getName());
		    		if (earsC != null) {
		    			earsC.add(st1);
		    			earsC.setText(st1);
		    		}
					matchFound = true; 
		    	}
		    	return matchFound;
		   }
		    
		   return matchFound;
   }
	/**
	 * Stays on this page unless configure-RAR is selected. In that case it gives the RAR
	 * deployment page the chosen EAR module and rebuilds that page before returning it.
	 */
	public org.eclipse.jface.wizard.IWizardPage getNextPage() {
		IWizardPage nextPage = this;
		J2CWizard_BeanDeploymentPage page = (J2CWizard_BeanDeploymentPage) getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
		if (page.configureRAR.getSelection() ){	
			J2CWizard_RAR_DeploymentPage selectionPage = (J2CWizard_RAR_DeploymentPage) getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage");
			selectionPage.currentEarModule  = currentEarModule;
			selectionPage.displayPage();
			nextPage = selectionPage;
		}
		return nextPage;
	}	
	
 
	/**
	 * Both selection handlers regenerate the derived names and revalidate; displayPage calls both
	 * of them.
	 */
	private void handleRemoteMethodSelection() {
		setTexts();   
		setPageComplete(validatePage());
	}
	private void handleLocalMethodSelection() {
		localCheckBox_.getSelection();  
		setTexts();
		setPageComplete(validatePage());
	}
	
	/**
	 * On the first showing it clears the messages left by the initial validation and puts focus in
	 * the bean name field; the inherited FirstOpens_ flag keeps this from running again.
	 */
	public void setVisible(boolean visible){
		 super.setVisible(visible);   
		 if (visible == true  && FirstOpens_ == true){
			 setErrorMessage(null);
			 setMessage(null);  
			 BeanName_.getTextField().setFocus(); 
			 FirstOpens_ = false;
		 }	
	} 
	
	/**
	 * Builds the EAR row as a separate three-column panel (label, combo, New button) and assigns
	 * earsC and newEarButt.
	 */
	private void createEARsCombo(Composite composite){
		Composite earPanel =  factory.createComposite(composite,SWT.NONE) ;
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 6;
		earPanel.setLayout(layout);
		earPanel.setLayoutData(  new GridData(GridData.FILL_HORIZONTAL));
		
		factory.createLabel(earPanel,J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE"), SWT.WRAP);
		
		earsC = factory.createNormalCombo(earPanel,factory.getBorderStyle() | SWT.READ_ONLY);
		earsC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_EAR_FILE_TOOLTIP_EJB"));
		earsC.setLayout(new GridLayout());
		GridData gd1 = new GridData( GridData.FILL_HORIZONTAL);
		gd1.horizontalSpan = 1;
		earsC.setLayoutData(gd1);
		
		 newEarButt = factory.createButton(earPanel, SWT.NONE);
		gd1 = new GridData( );
		gd1.horizontalSpan = 1;
		gd1.horizontalAlignment = GridData.FILL;
		newEarButt.setLayoutData(gd1);
		newEarButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));	
		
		newEarButt.addSelectionListener(new J2CWizardBeanDeploymentAsEJBPageNewEARListener(this));
	}
	/**
	 * Dispatches on the source widget. The checks are separate ifs rather than a chain, and
	 * afterwards it always runs the inherited JNDI handling, revalidates and marks the page as no
	 * longer first-opened.
	 */
	public void handleEvent(Event e) {
	
		//--- EARs selection
		if (e.widget == earsC){
			String sName = earsC.getText();
			// A name missing from moduleEARs makes currentEarModule null, which validatePage then
			// reports as an invalid EAR.
			currentEarModule = (IModule)moduleEARs.get(sName);
		}
		//----- bean name
		if (e.widget == BeanName_.getTextField()){
			// The flag must be set before setTexts, so that the JNDI name is regenerated from the
			// new bean name.
			beanNameModified = true;
			setTexts(); 
			sBeanName = BeanName_.getTextField().getText();
		}
		//---EJB Project
		if (e.widget == newEjbProjButton){
			handleNewEjbProjectAction();
		}
		 //-----session type
		 if (e.widget == SessionType_){
			 sessionTypeString = SessionType_.getText();
		 }
		//----- transaction type
		 if (e.widget == TransactionType_){
			 tranTypeString = TransactionType_.getText();
		 }
		//-----jndi name
		if (e.widget  == BeanJNDI_Name_.getTextField()){
		 
			   // Keeps the typed JNDI name so that a rebuild shows it instead of the default.
			   beanJndiNameString = BeanJNDI_Name_.getTextField().getText();
			
		}
	   
		handleJNDIEvent(e);
	    setPageComplete(validatePage());
		firstOpens(false);
	}

	//-----------------------------------------------------------
	//---- EJB Project Methods
	
	private IProject getOriginalEJBProject(){
		// Returns the bean deployment page's current J2EE project only when that page marks it as
		// an EJB project; otherwise it returns null, and init then offers every EJB project in the
		// workspace.
		J2CWizard_BeanDeploymentPage deploymentPage = (J2CWizard_BeanDeploymentPage)getWizard().getPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage");
		IProject ejbProject = null;		
		if (deploymentPage != null && deploymentPage.currentJ2EEProject != null &&  deploymentPage.isEJBProject){
			ejbProject = deploymentPage.currentJ2EEProject.getProject();
		}
		return ejbProject;
	}
	
//	-- populate the EARs combo
	final void populateEARModules(IProject j2eeProj) {
		// With no project, the method returns without touching the EAR combo or currentEarModule.
		if (j2eeProj == null ) return;
			 this.moduleEARs = DeploymentUtils.getEARModules();
			 // The combo is cleared and the current EAR reset while the listener is detached;
			 // currentEarModule is set again only when a Modify event on earsC reaches
			 // handleEvent.
			 earsC.removeListener(SWT.Modify, this);		   		 
	   		 earsC.removeAll();
	   		 currentEarModule = null;
	   		 earsC.addListener(SWT.Modify, this);
	  		 // For a project that is not an EJB project, every EAR module in the map is listed.
	  		 if (!ResourceUtils.isEJBProject(j2eeProj)){
	  			 // all EARS
  			 	for (Enumeration earKeys=moduleEARs.keys();earKeys.hasMoreElements();) {
  			 		IModule mod  = (IModule)moduleEARs.get(earKeys.nextElement());
  			 		earsC.add(mod.getName());
  			 	} 
  			 	return;
	  		  }
	  		  // The method only reaches here for an EJB project, so an EJB project with no
	  		  // referencing EAR is offered every EAR whose J2EE version is at least its own. For
	  		  // example, an EAR at 1.4 is listed for a module at 1.3, while an EAR at 1.3 is
	  		  // skipped for a module at 1.4.
	  		  if (hasEARSforJ2EEProj(j2eeProj) == false){
	  			  // no EAR's available...offer those whose J2EE version is high enough
	  		   correspondingEARExists = false;
		  	   newEarButt.setEnabled(true);
		  	   ServerUtil.getModuleProject(j2eeProj);
		  	   String stJ2EE_Ver = J2EENature.getRegisteredRuntime(j2eeProj).getJ2EEVersionText();  
		  	   for (Enumeration earKeys=moduleEARs.keys();earKeys.hasMoreElements();) {
		  		   	EnterpriseApplicationDeployable mod = (EnterpriseApplicationDeployable)moduleEARs.get(earKeys.nextElement());
		  		   	mod.getChildModules();
		  		   	// Both version strings are parsed as floats, so a text that is not a number
		  		   	// throws NumberFormatException. Each EAR that matches becomes the combo text,
		  		   	// which leaves the last match shown.
		  		   	float earVers = new Float(mod.getJ2EESpecificationVersion()).floatValue();
		  		   	float moduleVers = new Float(stJ2EE_Ver).floatValue();
		  		   	if (earVers >= moduleVers){
		  		   		earsC.add(mod.getName()); 
		  		   		String st = mod.getName(); 
		  		   		earsC.setText(st);
		  		   		earsC.redraw();
		  		   	}
		  	   }
		  	   return;
	  	  }
		  // Referencing EARs were found and listed by hasEARSforJ2EEProj, so no new EAR is
		  // offered.
		  newEarButt.setEnabled(false);
	}
	
	//-----------------
	// new project
	private void handleNewEjbProjectAction() {
		// Opens the EJB project wizard with annotations turned on. If the user finishes it, the
		// new project is added to the combo and to ejbProjs and becomes the current project, and
		// then the EAR list and the validation are refreshed.
		EJBProjectWizard wiz = new EJBProjectWizard();
    	wiz.getModel().setProperty("IAnnotationsDataModel.useAnnotations", new Boolean(true));
    	WizardDialog dialog = 
    	  new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),wiz);
    	int resDial = dialog.open();
    	if (resDial == Window.OK) {
    		String projectName = wiz.getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
    		float f = (float)wiz.getModel().getIntProperty("J2EEModuleCreationDataModel.J2EE_MODULE_VERSION") / 10;
    		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);  
    		ejbProjCombo.add(projectName);
    		ejbProjCombo.setText(projectName);   
    		// ejbProjs was filled by init during displayPage, before a click on the New button
    		// could arrive.
    		ejbProjs.put(projectName,project);
    		// Set here directly, along with the EAR refill that follows, so the new project is
    		// used whatever the combo's Modify listener found in ejbProjs.
    		currentEjbProject = project;
   		    populateEARModules(currentEjbProject); // will set the current EAR to the EAR's module chosen 
   		    setPageComplete(this.validatePage());
   	    }
	}
	//Initialization
	private void init (){
		// Removes the inherited placeholder composite before the real selections are filled in.
		dummyComposite.dispose();
		
		IProject originalEJBProj = getOriginalEJBProject();
		
		// Without an original EJB project, all workspace EJB projects are listed and a new one may
		// be created. A project kept from an earlier build stays selected; otherwise the first
		// entry is chosen, or none if the list is empty.
		if (originalEJBProj ==null) {
			// get all EJB Projects in the workspace
			ejbProjs = DeploymentUtils.getAllEJBProjects(ejbProjCombo,true);
			newEjbProjButton.setEnabled(true);
			if (!ejbProjs.isEmpty()) {
				if (currentEjbProject == null) {
					ejbProjCombo.select(0);
					currentEjbProject=  (IProject)ejbProjs.get(ejbProjCombo.getText());
				} else {
				   ejbProjCombo.setText(currentEjbProject.getName());
				}
			}
		} else { 
			// the original base J2EE project
			currentEjbProject = originalEJBProj;
    	    ejbProjs =  DeploymentUtils.getAllEJBProjects(ejbProjCombo,false);
    	    ejbProjCombo.add(currentEjbProject.getName());
    	    ejbProjCombo.select(0);
 		    newEjbProjButton.setEnabled(false);
		}
		
		// add modify listener for the EJB project
		ejbProjCombo.addModifyListener(new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					//	 reset the current EJB project
					ejbProjCombo.getSelectionIndex();
					String sKey = ejbProjCombo.getText();
					currentEjbProject =(IProject)ejbProjs.get(sKey);
					populateEARModules(currentEjbProject);	
			}
		 });
		// Refills the EAR combo for the chosen EJB project; with no project it returns early, and
		// the list from displayPage's first fill remains.
		populateEARModules(currentEjbProject);
    }
}
