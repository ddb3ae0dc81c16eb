/*
 * Builds one wizard page that lets the user pick or define a JCA connection factory JNDI name, and
 * then creates that factory on a WebSphere server. The wizard's mode field picks the layout. Mode
 * 1 lists the names in JNDINames with a New button. Any other mode shows a name field with content
 * assist, a managed connection factory class combo and a scrolled panel of generated connection
 * properties. The page listens to its own widgets through handleEvent, which writes the chosen
 * name back to the wizard, switches to mode 2 and rebuilds the property panel when the class
 * changes. createMCF later deploys the name field and the shown property group with a background
 * job chosen by the server runtime, while restoreFromStore and saveToStore keep earlier names as
 * suggestions.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.etools.jca.Connector;
import com.ibm.etools.websphere.runtime.core.WASRuntimeUtil;
import com.ibm.j2c.ui.datastore.connection.eis.TestStore;
import com.ibm.j2c.ui.job.v5.RARDeploymentJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeploymentOpsJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.RardeployV6Plugin;
import com.ibm.j2c.ui.jobs.rardeploy.v6.ServerJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentHelper;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CLogUtil;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.wtp.server.core.IServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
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

/**
 * This page is the SWT listener for its own combos, button and text field, so every user edit ends
 * in handleEvent.
 */
public class JNDIResourceLookupWizard_NameSelectionPage extends J2CWizardDynamicPage implements Listener {
	

	/**
	 * Widget factory handed in by createContents; displayPage uses it for every widget, so it must
	 * be set before displayPage runs.
	 */
	IPropertyUIWidgetFactory factory;
	private Combo jndiNamesC;
	private Button newServerButt;
	/**
	 * Strings shown in the mode 1 combo, read by populateJNDINames; fill it before displayPage,
	 * since null leaves the combo empty.
	 */
	public Vector JNDINames;
	/**
	 * Holds 60, 50 or 51, set in createMCF from the server runtime, and picks the deployment job.
	 */
	private int serverType;
	

	
	// keep all of the specific connection properties cached
	// despite their being shown or not
	Hashtable Connections_;
	
	Hashtable DisplayedConnections_;
	
	
	IPropertyUIWidgetFactory Factory_;
	String connectionSectionName_;
	/**
	 * Prefix of every cache key built by displayConnection; the constructor sets it and no shown
	 * code changes it.
	 */
	String RAName_;
	String ShowingConnection_;
	/**
	 * Property group last passed to displayConnection; createMCF deploys its properties, so a
	 * panel must have been shown before createMCF runs.
	 */
	IPropertyGroup CurrentPropertyGroup_;
	String pageName_;
	/**
	 * Holds the generated property panel; it is created only in the non-mode-1 layout, so
	 * generateLayout needs that layout built first.
	 */
	ScrolledComposite Scroller_;
	Label requiredLabel_;

	
	Label    label;
	Composite composite;
	
	/**
	 * Both widgets exist only after displayPage has built the non-mode-1 layout;
	 * determinePageCompletion and createMCF read the name field without a null check.
	 */
	PropertyUIWidgetTextContentAssist JNDIName_;
	Combo       ClassName_;
	/**
	 * The jobs live in fields so the anonymous progress runnables in createMCF can schedule and
	 * watch them.
	 */
	StartServerJob sts;
	DeployFilesJob depFile;
	RARDeploymentJob rarDeploy50; 
	com.ibm.j2c.ui.jobs.RARDeploymentJob rarDeploy51; 
	
	
	protected TestStore dstore;
	
	
	/**
	 * Starts with empty caches and a TestStore built from the page title, which restoreFromStore
	 * and saveToStore use.
	 */
	public JNDIResourceLookupWizard_NameSelectionPage (String pageTitle)
	{
		super (pageTitle);
		connectionSectionName_ = null;	
		RAName_ = "g";
		ShowingConnection_ = "";
		Connections_ = new Hashtable();
		DisplayedConnections_ = new Hashtable();
		dstore = new TestStore(pageTitle);
	}
	
	 /**
	  * Only records the factory and returns null; displayPage builds the widgets later and would
	  * fail on a null factory if it ran first.
	  */
	 public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {

		    this.factory = factory ;

		   return null;
	   }
	
	
	/**
	 * Builds the widgets for the current wizard mode inside the page's ScrolledComposite and
	 * returns the new content composite; handleEvent calls it again after switching modes, and
	 * each call replaces the scroller's content.
	 */
	public Composite displayPage() {

		// Create connection properties page
	
		ScrolledComposite parent= (ScrolledComposite) getControl();
		composite = factory.createComposite(parent, SWT.NULL);
		 
		
		
		
		// Mode 1 picks from existing names; every other mode value builds the new-factory form.
		if(((JNDIResourceLookupWizard)getWizard()).mode == 1){
			
			this.setTitle(J2CUIPlugin
					.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_TITLE_2"));
			this.setDescription(J2CUIPlugin
					.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_DESC_2"));
			this.setImageDescriptor(J2CUIPlugin
					.getImageDescriptor("icons/conn_factory_wiz.gif"));

			GridLayout layout = new GridLayout();
			layout.numColumns = 3;
			composite.setLayout(layout);

			GridData gd = new GridData(GridData.FILL_BOTH);
			composite.setLayoutData(gd);

			factory.createLabel(composite,
					J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_RA_LABEL"), SWT.WRAP);

			int border1 = factory.getBorderStyle();
			Combo raC = factory.createNormalCombo(composite, SWT.READ_ONLY
					| border1);
			raC.setToolTipText(J2CUIPlugin
					.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_RA_FIELD_TIP_2"));
			raC.setLayout(new GridLayout());
			GridData gd1 = new GridData();
			gd1.horizontalSpan = 2;
			raC.setLayoutData(gd1);
			// The RA combo holds one entry, selected and disabled, so it only displays the
			// connector.
			raC.add(getRADisplayName());
			raC.select(0);
			raC.setEnabled(false);

			factory.createLabel(composite,J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_J2C_CONN_FACTRS"), SWT.WRAP);

			int border2 = factory.getBorderStyle();
			jndiNamesC = factory.createNormalCombo(composite, SWT.READ_ONLY
					| border2);
			jndiNamesC.setToolTipText(J2CUIPlugin
					.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_J2C_CONN_FACTRS_TIP"));
			jndiNamesC.setLayout(new GridLayout());

			gd1 = new GridData(GridData.FILL_HORIZONTAL);
			gd1.horizontalSpan = 1;
			jndiNamesC.setLayoutData(gd1);
			
			populateJNDINames();
			
			jndiNamesC.addListener(SWT.Selection, this);
			// SWT does not raise a Selection event for a programmatic select, so the first name is
			// pushed to the wizard by hand; with no names the text is empty.
			jndiNamesC.select(0);
			
			
			((JNDIResourceLookupWizard)getWizard()).setJNDIName(jndiNamesC.getText());
			
			
			// Pressing New makes handleEvent rebuild the page as the new-factory form.
			newServerButt = factory.createButton(composite, SWT.NONE);
			gd1 = new GridData();
			gd1.horizontalSpan = 1;
			gd1.horizontalAlignment = GridData.FILL;
			newServerButt.setLayoutData(gd1);
			newServerButt.setText(J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));
			newServerButt.addListener(SWT.Selection, this);
						
		}else{
		
		
			this.setTitle(J2CUIPlugin
					.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_TITLE"));
			this.setDescription(J2CUIPlugin
					.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_DESC"));
			this.setImageDescriptor(J2CUIPlugin
					.getImageDescriptor("icons/connection_details_wiz.gif"));
			
			
			// The composite where the Connection properties are displayed
	        composite = factory.createComposite(parent, SWT.NULL);
	        
	        // Two columns: labels on the left and fields on the right, with the scroller below
	        // spanning both.
	        GridLayout layout = new GridLayout();
	        layout.numColumns = 2;
	        layout.marginHeight = 0;
	        layout.marginWidth = 0;
	        composite.setLayout(layout);
	        GridData gd = new GridData(GridData.FILL_BOTH);
	        gd.horizontalSpan = 3;
	        gd.horizontalIndent = 20;
	        composite.setLayoutData(gd);
	        
	        
	        factory.createLabel(composite,J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_RA_LABEL"), SWT.WRAP);
	        
	        int border1 = factory.getBorderStyle();
			Combo       raC  = factory.createNormalCombo(composite, SWT.READ_ONLY | border1);
		    raC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_RA_FIELD_TIP_1"));
			raC.setLayout(new GridLayout());
			GridData gd1 = new GridData();
			raC.setLayoutData(gd1);
			raC.add(getRADisplayName());
			raC.select(0);
			raC.setEnabled(false);
			
	        factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_NEW_JNDI_NAME"), SWT.NONE);
	        
	        // create text field with content assist for JNDI Name
	        JNDIName_ = factory.createTextWithContentAssist(composite, factory.getBorderStyle(), null);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			JNDIName_.getTextField().setLayoutData(gd);
			JNDIName_.getTextField().setToolTipText(J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_NEW_MCF_PAGE_NEW_JNDI_NAME_TIP"));
			// Every keystroke in the name goes through handleEvent and so re-runs
			// determinePageCompletion.
			JNDIName_.getTextField().addListener(SWT.Modify, this);
			String name = ((JNDIResourceLookupWizard)getWizard()).getJNDIName();
			// A name the wizard already holds, such as one picked in mode 1 before New was
			// pressed, becomes the starting text.
			if(name != null)JNDIName_.getTextField().setText(name);
			
			label = factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_CON_CLASS_NAME"), SWT.NONE);
	        gd = new GridData();
	        label.setLayoutData(gd);
			
	        //create combo for connection factory
	        ClassName_ = factory.createNormalCombo(composite, SWT.SINGLE | factory.getBorderStyle() | SWT.READ_ONLY);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			ClassName_.setLayoutData(gd);
			// Class changes reach handleEvent, which reloads the property panel for the new class.
			ClassName_.addListener(SWT.Modify, this);
									
	        // new composite is place holder for Connection info page
			Scroller_ = factory.createScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
			
			layout = new GridLayout();
	        layout.marginHeight = 0;
	        layout.marginWidth = 0;
	        Scroller_.setLayout(layout);
        
	        gd = new GridData(GridData.FILL_BOTH);
	        gd.horizontalSpan = 2;
	        Scroller_.setLayoutData(gd);
		}
		               
        parent.setContent(composite);
        // The content gets its preferred size, and that size also becomes the scroller's minimum,
        // so scrollbars appear whenever the page is smaller.
        Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        composite.setSize( p.x , p.y );
        parent.setMinSize(p);
        parent.update();
        
        String pageName = getName();
        // Each widget is built in only one of the two layouts, so each is checked before help is
        // attached.
        if(composite != null)J2CInfoPopHelper.instance().setInfoHelp( composite , pageName , "Composite" , J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE );
        if(jndiNamesC != null)J2CInfoPopHelper.instance().setInfoHelp( jndiNamesC , pageName , "JNDINameCombo" , J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE );
        if(newServerButt != null)J2CInfoPopHelper.instance().setInfoHelp( newServerButt , pageName , "newServerButt" , J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE );
        if(JNDIName_ != null)J2CInfoPopHelper.instance().setInfoHelp( JNDIName_.getTextField() , pageName , "JNDIName" , J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE );
        if(ClassName_ != null)J2CInfoPopHelper.instance().setInfoHelp(ClassName_, pageName , "ClassName" , J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE );
        
        // Runs last so the name field exists in the new-factory layout; on a first mode 1 display
        // the field is null and no suggestions are set.
        restoreFromStore();
        
        return composite;

}
		 
		 
		
	
	 /**
	 * <P>Handles the "New" button, the JNDI name combo and the connection class name combo,
	 * then updates the page completion state.
	 */  

	public void handleEvent(Event event) {
		
		// Order matters: the wizard values are read first, then displayPage creates ClassName_ and
		// Scroller_, and only after that can the combo and the property panel be filled.
		if (event.widget == newServerButt) {
			
			IPropertyGroup properties = ((JNDIResourceLookupWizard)getWizard()).getProperties();
			String[] names = ((JNDIResourceLookupWizard)getWizard()).getClassName();
			((JNDIResourceLookupWizard)getWizard()).mode = 2;
			displayPage();
			populateClassName(names);
			displayConnection(properties);
		}
		// In mode 1 the selected name goes straight to the wizard.
		if(event.widget == jndiNamesC){
			((JNDIResourceLookupWizard)getWizard()).setJNDIName(jndiNamesC.getText());
		}
		// Only a real change of class is applied. A new name is set on the definition and its MCF
		// property group is shown in a fresh panel; any failure is reported through J2CUIHelper
		// with this page's shell and does not propagate.
		if(event.widget == ClassName_){
			OutboundInterfaceDefinition javaInterface = ((JNDIResourceLookupWizard)getWizard()).outboundInterfaceDef;
			if(javaInterface != null){
				String newName = ClassName_.getText().trim();
				String oldName = javaInterface.getManagedConnectionFactoryName();
				if(!newName.equals(oldName)){
					try {
						javaInterface.setManagedConnectionFactoryName(newName);
						IPropertyGroup properties = javaInterface.getMCFProperties();
						displayConnection(properties);
					}catch (ImportException ie){
						J2CUIHelper.instance().showExceptionMessage(ie,this.getShell(),ie.getStatus().getMessage());
					}catch (Exception ex){
						J2CUIHelper.instance().showExceptionMessage(ex,this.getShell(),ex.getMessage());
					}
				}
			}
		}
		
		// Runs after every event, so the Next state always follows the latest edit.
		setPageComplete(determinePageCompletion());
	}
	
	

	
	 /**
	  * Refills the mode 1 combo from JNDINames in order; the listener is detached while the items
	  * are rebuilt so handleEvent does not run during the refill.
	  */
	 private void populateJNDINames () {

		  jndiNamesC.removeListener (SWT.Selection, this);
		  jndiNamesC.removeAll ();
		  
		    
		  if (JNDINames != null) {
			  
			  for (int i = 0; i < JNDINames.size (); i++) {
				  String name = (String)JNDINames.get(i);
				  jndiNamesC.add (name);
			  }
			  
		  } 
		  jndiNamesC.addListener (SWT.Selection, this);
		  
	  }
	 

	// Shows the connection properties for the current managed connection
	// factory class and caches the generated panel under the key
	// "<RA name>:<class name>".
	public void displayConnection(IPropertyGroup properties) {
		
		// Nothing is shown when no property group is given.
		if ((Connections_ != null) && (properties != null)) {
					
					OutboundInterfaceDefinition javaInterface = ((JNDIResourceLookupWizard)getWizard()).outboundInterfaceDef;
					String className = null;
					if(javaInterface != null){
						className = javaInterface.getManagedConnectionFactoryName();
						// The listener is detached so writing the class name here does not fire
						// handleEvent, which would call back into this method.
						ClassName_.removeListener(SWT.Modify, this);
						ClassName_.setText(className == null ? "" : className);
						ClassName_.addListener(SWT.Modify, this);					
					}
					
					// get key for connection & set it as current
					StringBuffer key = new StringBuffer(RAName_);
					// Key example: with RAName_ "g" and class "pkg.MyMCF" the key is
					// "g:pkg.MyMCF"; a null or empty class name leaves just "g".
					if(className != null && className.length() > 0){
						key.append(":");
						key.append(className);						
					}
					String layoutKey = key.toString();
					
					
					// generate properties panel
					generateLayout(layoutKey, properties);
					// Kept for createMCF, which deploys exactly these properties.
					CurrentPropertyGroup_ = properties;
					pageName_ = getName();
					setPageComplete(determinePageCompletion());
				}
			
	}
	
	
	// This routine is responsible for creating the unique display panel
	// for each connection. 
	public void generateLayout(String key, IPropertyGroup properties) {
        
		// Each call builds a new panel; the cache put below replaces any panel already stored
		// under the same key.
		PropertyUIFactory uiFactory = PropertyUIFactory.instance();
		// Creates the property page based on the property group
		// inside the scrolled composite.
		
		// set cursor to busy
		Shell shell = getShell();
		// A wait cursor shows while the UI is generated; without a shell this step is skipped.
		Cursor cur = null;
		if(shell != null){
			Display d = shell.getDisplay();
			cur = new Cursor(d,SWT.CURSOR_WAIT);
			shell.setCursor(cur);
		}				       
           
           uiFactory.setNestedGroupStyle(1);                              
           PropertyUIComposite uiComposite = uiFactory.generatePropertyUI(Scroller_,properties);
           Composite main = uiComposite.getComposite();
           // Widgets_ is not declared in this class, so it is inherited; it holds the panel
           // widgets that determinePageCompletion validates.
           Widgets_ = uiComposite.getUIWidgets();
           // This page is registered for the panel's property change notifications.
           uiComposite.addPropertyUIChangeListener(this);
           Scroller_.setContent(main);
             
           // Same sizing rule as displayPage: preferred size becomes the minimum so the scroller
           // can scroll.
           Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
           main.setSize( p.x, p.y );
           Scroller_.setMinSize(p);
             
           Connections_.put(key, uiComposite);
		
            // add selection listener for advanced/basic button if button is shown
	    	Button advanced = uiComposite.getAdvancedButton();
	    	if ( advanced != null )
	    	{
	    		// A listener is added only when the panel offers an advanced/basic toggle.
	    		advanced.addSelectionListener( new JNDIResourceLookupWizardNameSelectionPageAdvancedListener(this) );
	        }
	    	// The cursor is cleared from the shell before it is disposed, because an SWT cursor
	    	// must not be disposed while still in use.
	    	if(shell != null ){
	    		shell.setCursor(null);
	    	}
	    	if(cur != null){
	    		cur.dispose();
	    	}
	}
	
    /**
     * Returns true only once the wizard holds an outbound interface definition.
     */
    public boolean validatePage() {
    	
    	if(((JNDIResourceLookupWizard)getWizard()).outboundInterfaceDef == null){    		
    		return false;
    	}
    	return true;
    }
	
	 /**
	 * <P>This routine is called whenever the wizard needs to determine if it can go to the next page.</P>
     *
	 * @return boolean indicating if the next page can be jumped to or not
	 */    
    public boolean determinePageCompletion() {
    
      // Reset so a warning from an earlier check does not keep the message line filled.
      hasWarning_ = false;
    
      boolean valid = true;
      // Only the new-factory form is checked; in mode 1 the page always counts as complete.
      if(((JNDIResourceLookupWizard)getWizard()).mode == 2){
      
	      String jndiName = JNDIName_.getTextField().getText();
	      if((jndiName != null) && (jndiName.length() >= 1)){
	    	  // With a name present, the result is whatever validateWidgets returns for the
	    	  // generated panel's widgets.
	    	  valid = validateWidgets(Widgets_, true);
	    	  
	      }else{
	    	  setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY",  
		  			J2CUIHelper.instance().getDisplayString(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"))));
	            valid = false;
	              
	      }
	      
	          
	      
	      // Have to turn off as last resort or else deselecting a combo item
          // leaves errors
	      if (valid) {
	      	  // On success any stale error is cleared, and so is the plain message unless
	      	  // validation raised a warning.
	      	  if (getErrorMessage() != null) setErrorMessage(null);	          
	          if (!hasWarning_ && getMessage() != null){
	        	  setMessage(null);
	          }
	              
	      }
      }	    
      return valid;
    }
    
    /**
     * Replaces the combo items and selects the first one. Null leaves the combo unchanged, and an
     * empty array leaves it empty with nothing selected. The Modify listener is off meanwhile, so
     * no panel is reloaded.
     */
    public void populateClassName(String[] className) {
    	
    	if(className == null){
    		return;
    	}
    	ClassName_.removeListener (SWT.Modify, this);
    	ClassName_.removeAll ();
    	for(int i = 0; i < className.length; i++){
    		ClassName_.add(className[i]);
    	}
    	
    	if(className.length > 0){
    		ClassName_.select(0);
    	}
    	ClassName_.addListener (SWT.Modify, this);
    }
    
	/**
	 * Holds two boolean flags, both false when constructed.
	 */
	private class UIInfo{
		
		boolean isCreateJNDIAlias_;
		boolean isGenNonmanaged_;	
		
		UIInfo(){
			
		}
	}
	
	
	// When the connection factory page is finished,
	// a panel contains the data entered
	// so now we create the connection factories on the j2c server
  	public boolean createMCF(IServer server, IProject connectorProject, Connector connector){
  		
  		// Stays true unless an exception leaves the deployment block, cancel included; either way
  		// the wizard's JNDI name is updated from the field at the end.
  		boolean status = true;
  		
  		// The start job is built for every server but is only scheduled in the 6.0-or-later branch
  		// when the server is not running.
  		sts = new StartServerJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), server);
		
        // The check order decides the type: 6.0 or later gives 60, a 5.0 runtime gives 50, and any
        // other runtime falls to 51.
        if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())) {
            serverType = 60;
        } else if (WASRuntimeUtil.isWASv50Runtime(server.getRuntime())) {
            serverType = 50;
        } else {
            serverType = 51;
        }
        
        // This job does the deployment only for type 60; types 50 and 51 build their own jobs
        // below.
        depFile = new DeployFilesJob(
			    		RardeployV6Plugin.getMessage("STARTING_SERVER"),
				        connectorProject.getName(),
				        server,
				        connector.getEisType(),
				        connector.getVersion(),
				        connector.getVendorName());
		
        
        
        depFile.setJndiName(JNDIName_.getTextField().getText());
		// Needs displayConnection to have run: a null CurrentPropertyGroup_ throws here, outside
		// the try, so createMCF throws instead of returning false.
		depFile.setConnectionProperties(Arrays.asList(CurrentPropertyGroup_.getProperties()));
		
		depFile.setMode(DeployFilesJob.MODE_CREATE_FACTORY);
		depFile.setSetJNDIName(true);
		try
	    {
			if(this.serverType == 60){
		      
	                  // The server is started first unless it is already started in normal or
	                  // debug state.
	                  if((server.getServerState() != IServer.SERVER_STARTED) && (server.getServerState() != IServer.SERVER_STARTED_DEBUG)){ 
	                	IRunnableWithProgress op = new IRunnableWithProgress() {
		                    
		                    public void run(IProgressMonitor progressMonitor) throws InterruptedException
		                    {
		                      // Estimate time of 0 - infinite, 1sec/tune is good(modify as needed)
		                      // ex.: job running time= 60sec => unit = 60 tune = 1sec /tune  
		                      boolean loop = true;
		                      // Polls with a 60-unit task, one unit per pass. While the job is not
		                      // done, each pass sleeps 1000 ms and adds a unit. Once done, the
		                      // flag is cleared, one more unit is added and the next pass returns,
		                      // and finally adds all 60 so the bar fills. A job ending after 3 s
		                      // shows about 4 units and then jumps to full.
		                      int interval=1000,totalTime=0,units=60;
		                      // the ProgressBar will update 1 time every second 
		                      progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), units);
		                      ServerJobListener sjl = new ServerJobListener();
		                      sts.addJobChangeListener(sjl);
		                      sts.schedule();
		                      
		                      try
		                      {
		                        do {
		                        	if(!loop)return;
		                        	// Completion comes from the ServerJobListener attached to the
		                        	// start job just before scheduling.
		                        	if(sjl.getDone()){
		                            	loop = false;
		                            }else{
		                              Thread.sleep(interval);
		                              totalTime += interval;
		                            }
		                        	progressMonitor.worked(1);
		                        	if (progressMonitor.isCanceled()){
		                        		// Cancel becomes an InterruptedException that is rethrown,
		                        		// so getContainer().run fails; other exceptions inside the
		                        		// loop are swallowed.
		                        		throw new InterruptedException(); //throw exception if cancel... ensure no left over threads!!!
		                        	}
		                        }
		                        while(true);
		                      }
		                      catch(InterruptedException ie) {throw ie;}
		                      catch(Exception e){}
		                      finally{  
		                        progressMonitor.worked(units);
		                      }
		                    }
		                }; 
		    
		                
		                // With fork true the op runs on another thread, and with cancelable true
		                // the Cancel button works; the call blocks the wizard until the op
		                // returns.
		                getContainer().run(true, true, op);
	                  
	                  } 
	                  
	                  
	                  ///deploy files onto server and get jndi name
	          		
	                  IRunnableWithProgress op = new IRunnableWithProgress() { 
	                      // Same polling scheme, here ending when DeploymentOpsJobListener reports
	                      // the deploy job done.
	                      public void run(IProgressMonitor progressMonitor) throws InterruptedException
	                      {
	                        // Estimate time of 0 - infinite, 1sec/tune is good(modify as needed)
	                        // ex.: job running time= 60sec => unit = 60 tune = 1sec /tune       
	                        boolean loop = true;
	                        int interval=1000,totalTime=0,units=60;
	                          // the ProgressBar will update 1 time every second 
	                        progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
	                     	        
	                        DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
	                        depFile.addJobChangeListener(listen);
	                        depFile.schedule();
	                           
	                        try
	                        {
	                          do {
	                        	if(!loop)return;
	                            if(listen.done){  
	                            	loop = false;
	                            }else{
	                              Thread.sleep(interval);
	                              totalTime += interval;
	                            } 
	                            progressMonitor.worked(1);
	                            if (progressMonitor.isCanceled()){
	                        		throw new InterruptedException(); //throw exception if cancel... ensure no left over threads!!!
	                        	}	                        
	                          }
	                          while(true);
	                        }
	                        catch(InterruptedException ie) {throw ie;}
	                        catch(Exception e){}
	                        finally{  
	                          progressMonitor.worked(units);
	                        }
	                      }
	                  }; 
	    
	                  // Runs after the optional start; a cancelled start throws and skips the
	                  // deploy.
	                  getContainer().run(true, true, op); 
				
				
			}else if (this.serverType == 51){   		
	    	
				// 5.1 path: DeploymentHelper turns the connector, license and resource adapter
				// into Hashtables for the job, and there is no server start step.
				DeploymentHelper helper = new DeploymentHelper();
				rarDeploy51 = new com.ibm.j2c.ui.jobs.RARDeploymentJob(J2CUIPlugin
				        .getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"), helper
				        .turnConnectorToHashtable(connector),helper
				        .turnLicenseToHashtable(connector.getLicense()),helper
				        .turnRaToHashtable(connector.getResourceAdapter()),server, connectorProject.getName()
				        );
					
					// Same mode, flag, properties and name as the DeployFilesJob above.
					rarDeploy51.setMode(DeployFilesJob.MODE_CREATE_FACTORY);
					rarDeploy51.setSetJNDIName(true);			
					rarDeploy51.setConnectionProperties(Arrays.asList(CurrentPropertyGroup_.getProperties()));
					rarDeploy51.setJndiName(JNDIName_.getTextField().getText());
					
				
				
				IRunnableWithProgress op = new IRunnableWithProgress() {

					public void run(IProgressMonitor progressMonitor) throws InterruptedException
                    {
                      // Estimate time of 0 - infinite, 1sec/tune is good(modify as needed)
                      // ex.: job running time= 60sec => unit = 60 tune = 1sec /tune       
                      boolean loop = true;
                      int interval=1000,totalTime=0,units=60;
                        // the ProgressBar will update 1 time every second 
                      progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
                     	        
                      DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
                      rarDeploy51.addJobChangeListener(listen);
                      rarDeploy51.schedule();
                         
                      try
                      {
                        do {
                          if(!loop)return;
                          if(listen.done){  
                            loop = false;
                          } else {
                            Thread.sleep(interval);
                            totalTime += interval;
                          } 
                          progressMonitor.worked(1);
                          if (progressMonitor.isCanceled()){
                      		throw new InterruptedException(); //throw exception if cancel... ensure no left over threads!!!
                      	  }
                        } while(true);
                      }
                      catch(InterruptedException ie) {throw ie;}
                      catch(Exception e){}
                      finally{  
                        progressMonitor.worked(units);
                      }
                    }
                };
	   
	    
                // Same blocking, cancelable run as in the 6.0 path.
                getContainer().run(true, true, op);
			
			}else if (this.serverType == 50){
				
				// 5.0 path mirrors the 5.1 one but uses the v5 RARDeploymentJob class.
				DeploymentHelper helper = new DeploymentHelper();
				rarDeploy50 = new RARDeploymentJob(J2CUIPlugin
				        .getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"), helper
				        .turnConnectorToHashtable(connector),helper
				        .turnLicenseToHashtable(connector.getLicense()),helper
				        .turnRaToHashtable(connector.getResourceAdapter()),server, connectorProject.getName()
				        );		
				
				rarDeploy50.setMode(DeployFilesJob.MODE_CREATE_FACTORY);
				rarDeploy50.setSetJNDIName(true);			    
				rarDeploy50.setConnectionProperties(Arrays.asList(CurrentPropertyGroup_.getProperties()));
				rarDeploy50.setJndiName(JNDIName_.getTextField().getText());
			
				IRunnableWithProgress op = new IRunnableWithProgress() {
					
					public void run(IProgressMonitor progressMonitor) throws InterruptedException
					{
					  // Estimate time of 0 - infinite, 1sec/tune is good(modify as needed)
					  // ex.: job running time= 60sec => unit = 60 tune = 1sec /tune       
					  boolean loop = true;
					  int interval=1000,totalTime=0,units=60;
					    // the ProgressBar will update 1 time every second 
					  progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
					 	        
					  DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
					  rarDeploy50.addJobChangeListener(listen);
					  rarDeploy50.schedule(); 
					     
					  try
					  {
					    do {
					      if(!loop)return;
					      if(listen.done){  
					        loop = false;
					      }else{
					        Thread.sleep(interval);
					        totalTime += interval;
					      } 
					      progressMonitor.worked(1);
					      if (progressMonitor.isCanceled()){
					  		throw new InterruptedException(); //throw exception if cancel... ensure no left over threads!!!
					  	  }
					    }
					    while(true);
					  }
					  catch(InterruptedException ie) {throw ie;}
					  catch(Exception e){}
					  finally{  
					    progressMonitor.worked(units);
					  }
					}
				};


				getContainer().run(true, true, op);
				
			}
		
	     
	    }
	    catch(Exception e) {
	      // Every failure lands here, including a cancel or an InvocationTargetException from run:
	      // the stack trace is printed, the message is logged and the result becomes false.
	      status = false;
	      e.printStackTrace();
	      J2CLogUtil.log(e.getMessage(),(short) 50);
	    }
	    //get the current JNDIName from the panel.
	    ((JNDIResourceLookupWizard)getWizard()).setJNDIName(JNDIName_.getTextField().getText());
	    
	    return status;
		
  	}
  	
  	//get the display name of RA from the current connector of the wizard
  	private String getRADisplayName(){
		// Example: display name "My RA", vendor "V" and version "1.5" give "My RA (V : 1.5)"; a
		// null or empty vendor or version gives just the display name.
		Connector Connector_ = ((JNDIResourceLookupWizard)getWizard()).connector;
		String version = Connector_.getVersion();
		String vendor = Connector_.getVendorName();
		
		if(version == null || vendor == null || version.length() <= 0 || vendor.length() <= 0){
			return Connector_.getDisplayName();
		}else {
			return Connector_.getDisplayName() + " (" +
					vendor + " : " + version + ")";
		}    				
	}
	
	//restore possible values from store to suggestions
	public void restoreFromStore(){
		
		// Without a store nothing is restored.
		if(dstore == null)return;
		
		dstore.dump("begin>>>>>>>>>>>>JNDIResourceLookupWizard_NameSelectionPage restoreFromStore()");
		
		
		// Only a non-empty list becomes suggestions, and only when the name field exists.
		ArrayList pJNDIName_ = dstore.restoreFromStore("JNDIName");
		if(pJNDIName_ != null){
			dstore.dump(new StringBuffer("pJNDIName_.size()=").append(pJNDIName_.size()).toString());
		}
		if((pJNDIName_ != null) && (pJNDIName_.size() > 0) && (JNDIName_ != null)) {
			JNDIName_.setSuggestions(pJNDIName_);
		}
		
		dstore.dump("end>>>>>>>>>>>>JNDIResourceLookupWizard_NameSelectionPage: restoreFromStore()");
	
	}
	
	//possible values are stored into datastore
	public void saveToStore(){
		
		if(dstore == null)return;
		
		
		dstore.dump(new StringBuffer("begin >>>>JNDIResourceLookupWizard_NameSelectionPage.saveToStore").append(JNDIName_).toString());
		// Only a non-empty name is saved, under the same "JNDIName" key that restoreFromStore
		// reads.
		if((JNDIName_ != null) && (JNDIName_.getTextField() != null) && (JNDIName_.getTextField().getText() != null) && JNDIName_.getTextField().getText().length() > 0){
			dstore.dump(JNDIName_.getTextField().getText());
			dstore.saveToStore("JNDIName",JNDIName_.getTextField().getText());
		}
		dstore.dump("end >>>>>JNDIResourceLookupWizard_NameSelectionPage.saveToStore");
	}
	
	
}
