/*
 * Lists the resource adapters from imported RAR files in a tree, shows the chosen adapter's
 * topology image, and on Next resolves that adapter and sends the wizard to either the connection
 * page or the discovery agent page. The constructor runs initRAs, which fills raNames_ with CICS,
 * IMS and IMS TM adapters and their saved connections and creates dstore. createContents builds
 * the widgets and then restores the saved view-by choice; viewOptionChanged groups raNames_ into
 * tree input and caches it per view. Tree selection sets selectedRA_ and selectedCon_ and
 * revalidates the page. getNextPage uses getResourceAdapter, which can import the RAR and poll the
 * registry, and caches one outbound interface per adapter/connection key.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.classification.Classification;
import com.ibm.adapter.framework.api.classification.ClassificationHelper;
import com.ibm.adapter.framework.api.classification.IClassifiedObject;
import com.ibm.adapter.framework.api.registry.IImportRegistry;
import com.ibm.adapter.framework.common.RegistryFactory;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.IResourceAdapterRegistry;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.etools.jca.Connector;
import com.ibm.j2c.ui.core.rar.RARImportManager;
import com.ibm.j2c.ui.core.rar.RARInfo;
import com.ibm.j2c.ui.datastore.connection.eis.ConnectionStore;
import com.ibm.j2c.ui.model.J2CRAExtensionPointInfo;
import com.ibm.j2c.ui.model.RAConnectionElement;
import com.ibm.j2c.ui.model.ResourceAdapterElement;
import com.ibm.j2c.ui.model.ResourceAdapterViewElement;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.plugin.J2CUIPluginConstants;
import com.ibm.j2c.ui.providers.RAElementContentProvider;
import com.ibm.j2c.ui.providers.RAElementLabelProvider;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The page is its own selection and double-click listener on the adapter tree; the
 * selectedRA_/selectedCon_ pair it maintains drives validatePage, the connection getters and the
 * routing in getNextPage.
 */
public class J2CWizard_CategoryPage extends J2CWizardPage implements ISelectionChangedListener, IDoubleClickListener {

	private  Label icon_ = null;
	TreeViewer listViewer_;
	Combo ViewBy_;
	/**
	 * Maps the adapter label, or "label:connectionName", to an OutboundInterfaceInfo, so pressing
	 * Next again for the same adapter and connection reuses the same interface definition and
	 * writer.
	 */
	private Hashtable JavaInterfaces_ = new Hashtable();
	/**
	 * Topology image path to the Image created for it in selectService; these images belong to
	 * this page and are released in dispose.
	 */
	private Hashtable allocatedImages_ = new Hashtable();
	/**
	 * View-by label to the tree input built for it, so switching back to a view reuses the
	 * grouping instead of rebuilding it.
	 */
	Hashtable RAGroups_ = new Hashtable();
	/**
	 * Adapters kept by addRAElement, in RAR order, with no two sharing name, version and vendor.
	 */
	protected Vector raNames_ = null;
	/**
	 * Null means no adapter is selected, which makes validatePage fail and getNextPage stay on
	 * this page.
	 */
	public ResourceAdapterElement selectedRA_ = null;
	/**
	 * Saved connection chosen under an adapter; null whenever the adapter node itself or a group
	 * node is selected.
	 */
	protected RAConnectionElement selectedCon_ = null;
	
	private RAElementLabelProvider RALabelProvider_;
	private RAElementContentProvider RAContentProvider_;
	/**
	 * These localized labels are the combo entries, the values saved by saveToStore and the keys
	 * of RAGroups_, so all three must use the same strings.
	 */
	private String VIEWBY_EISTYPE_ = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY_EISTYPE");
	private String VIEWBY_JCAVERSION_ = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY_JCAVERSION");
	private String VIEWBY_NAME_ = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY_NAME");
	private String VIEWBY_VENDOR_ = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY_VENDOR");
	/**
	 * Returned by getJNDIName when no saved connection is selected.
	 */
	private String defaultJNDIName_ = "MyDefaultJNDIName";
	/**
	 * Descriptor the wizard last moved on with; a change triggers cleanup of the binding details
	 * page and a refill of connection class names.
	 */
	IResourceAdapterDescriptor CurrentRA_;


	/**
	 * Set from the resolved descriptor each time getNextPage finds an adapter.
	 */
	IProject connectorProj = null;
	
	/**
	 * Created in initRAs, so it exists before createContents calls restoreFromStore.
	 */
	public ConnectionStore dstore;			
	
	/**
	 * Records which branch getNextPage last took: true for an adapter with a discovery agent.
	 */
	boolean hasDiscoveryAgent_ = false;
	
	/**
	 * Constructor for the resource adapter category page
	 */
	public J2CWizard_CategoryPage(String name) {
		super(name);
		// Runs before any control exists, so raNames_ and dstore are ready when createContents
		// restores the view.
		initRAs();
	}

	private void createHelpText( IPropertyUIWidgetFactory factory, Composite parent) 
	{
		// Read-only wrapped text placed in the second column of the main grid.
		Text nmDesc = factory.createText(parent, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_F1_TEXT"), SWT.WRAP);
		nmDesc.setEditable(false);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd.horizontalSpan = 1;
		nmDesc.setLayoutData(gd);
	}
	

	  /* (non-Javadoc)
	   * @see com.ibm.j2c.ui.wizards.J2CWizardPage#createContents(com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory, org.eclipse.swt.widgets.Composite)
	   */
	public Composite createContents(IPropertyUIWidgetFactory factory,
			Composite parent)
	{
		Composite main = factory.createComposite(parent, SWT.NULL);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		main.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		main.setLayoutData(gridData);


		factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_RACHOOSE"), SWT.NULL);


		//Create SashForm
		SashForm sashForm = new SashForm(main, SWT.HORIZONTAL);
						
		//Create Tree and image windows...under SashForm
		Composite leftComposite = factory.createComposite(sashForm, SWT.NULL);
		layout = new GridLayout();
		leftComposite.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		leftComposite.setLayoutData(gridData);
						
		
		// SWT.SINGLE keeps the selection to one element, which is why selectionChanged reads only
		// the first element.
		Tree tree = factory.createTree(leftComposite, SWT.SINGLE | factory.getBorderStyle());
		listViewer_ = factory.createTreeViewer(tree);
		GridData data = new GridData(GridData.FILL_BOTH);
		listViewer_.getTree().setLayoutData(data);	

						
		listViewer_.addSelectionChangedListener(this);
		listViewer_.addDoubleClickListener(this);

		RALabelProvider_ = new RAElementLabelProvider();
		RAContentProvider_ = new RAElementContentProvider();
						
		listViewer_.setLabelProvider(RALabelProvider_);
		listViewer_.setContentProvider(RAContentProvider_);
		
		// The sorter is given this page, so ordering may depend on the current view.
		listViewer_.setSorter(new J2CWizardCategoryPageNameSorter(this));
						

		ScrolledComposite iconComp = factory.createScrolledComposite(sashForm, SWT.H_SCROLL | SWT.V_SCROLL);
		iconComp.setLayout(new GridLayout());
		icon_ = factory.createLabel(iconComp, factory.getBorderStyle());
		icon_.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		iconComp.setContent(icon_);
		// The label scrolls instead of shrinking once the right pane is smaller than 320 by 320
		// pixels.
		iconComp.setMinSize(320, 320);
		iconComp.setExpandHorizontal(true);
		iconComp.setExpandVertical(true);
		
		// Tree pane gets 43 parts and image pane 57 parts of the width.
		sashForm.setWeights(new int[] {43, 57});
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 320;
		gridData.widthHint = 550;
		gridData.horizontalSpan = 2;
		sashForm.setLayoutData(gridData);   
		      

		factory.createLabel(leftComposite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_VIEWBY"), SWT.WRAP);

	      
		ViewBy_ =  factory.createNormalCombo(leftComposite, factory.getBorderStyle() | SWT.READ_ONLY);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		ViewBy_.setLayoutData(gd);
		// The order of these four adds fixes the indexes restoreFromStore selects: EIS type 0, JCA
		// version 1, name 2, vendor 3.
		ViewBy_.add(VIEWBY_EISTYPE_);
		ViewBy_.add(VIEWBY_JCAVERSION_);
		ViewBy_.add(VIEWBY_NAME_);
		ViewBy_.add(VIEWBY_VENDOR_);
		ViewBy_.addSelectionListener(new J2CWizardCategoryPageViewByListener(this));
		      
		Button button = factory.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_IMPORT_RAR"),SWT.NULL);
		GridData buttonData =
			new GridData (GridData.VERTICAL_ALIGN_CENTER);
	   buttonData.horizontalSpan=1;
	   button.setLayoutData (buttonData); 
	   button.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_IMPORT_RAR_TIP"));
	   
	   /*
	    * Create Help text
	    */
	   createHelpText(factory, main);
	   
	   String pageName=this.getName();
	   J2CInfoPopHelper.instance().setInfoHelp(button, pageName, "Add_Unlisted_Resource_Adapter", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
	   J2CInfoPopHelper.instance().setInfoHelp(leftComposite, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
	   J2CInfoPopHelper.instance().setInfoHelp(ViewBy_, pageName, "ViewBy", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
	   J2CInfoPopHelper.instance().setInfoHelp(iconComp, pageName, "Choose_the_resource_adapter", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
	   J2CInfoPopHelper.instance().setInfoHelp(listViewer_.getControl(), pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

		button.addSelectionListener(new J2CWizardCategoryPageImportRARListener(this));
	   /*
	    * Load the current controller stored preferences
	    */	
	  loadDefaultValues();  
	  // Restoring the view must come after ViewBy_ and listViewer_ exist, and the page starts
	  // incomplete until an adapter is selected.
	  setPageComplete(validatePage());
	  return main;  
		
	}

	public void loadDefaultValues() {
		restoreFromStore();
	}
	
	public void restoreFromStore()
	{
		
		// A null stored option selects the JCA version view; any value matching none of the other
		// three labels falls through to the name view, index 2.
		String viewOption = dstore.loadViewByOption();
		if(viewOption == null)
		{
		   	ViewBy_.select(1); //JCA Version is default setting for ViewBy
			viewOptionChanged(VIEWBY_JCAVERSION_, true);   
		}
		else if (viewOption.equals(VIEWBY_EISTYPE_)) {
				ViewBy_.select(0);		
				viewOptionChanged(VIEWBY_EISTYPE_, true);
			} else if (viewOption.equals(VIEWBY_JCAVERSION_)) {
						ViewBy_.select(1);		
						viewOptionChanged(VIEWBY_JCAVERSION_, true);  
			  		} else if (viewOption.equals(VIEWBY_VENDOR_)) {
								ViewBy_.select(3);
								viewOptionChanged(VIEWBY_VENDOR_, true);			  			
			  				} else { //viewOption.equals(VIEWBY_NAME_)
								ViewBy_.select(2);
								viewOptionChanged(VIEWBY_NAME_, true);
			  				}	
	}

	public void saveToStore()
	{
		// Saves the combo's display text, which restoreFromStore later compares with the localized
		// labels.
		J2CUIPluginConstants.debug(ViewBy_.getText());
		dstore.saveViewByOption(ViewBy_.getText());	
	}
	
	
	
	/**
	 * Initialize the set of available resource adapters
	 */
	  
	public void initRAs()
	{
		// Rebuilds the list from scratch; each call also replaces dstore.
		raNames_ = new Vector();
		
		dstore = new ConnectionStore();	
		RARImportManager rarMan = RARImportManager.getInstance();
		List rarInfos = rarMan.getRARInfos();
		
		for (int i=0; i< rarInfos.size(); i++)
		{
			RARInfo rarInfo = (RARInfo)rarInfos.get(i);
			Connector conn = rarInfo.getConnector();
			String rarURI = rarInfo.getRARURI();
			
			// The element gets extension-point images and help when registered, otherwise
			// defaults.
			ResourceAdapterElement element = createResourceAdapterElement(conn, rarURI);
			
			// The return value is ignored: the element may be dropped by the EIS type filter or
			// matched to an earlier duplicate.
			addRAElement(element);
			// The connector was already handed to the element, so the RAR info is released right
			// after.
			rarInfo.dispose();
			// loadConnectionNames fills dstore.connectionNames_ as shared state, read immediately
			// below; each name becomes a child connection of the element.
			dstore.loadConnectionNames(element.getLabel());
			if (dstore.connectionNames_!=null) 
			{
				for (int j=0; j<dstore.connectionNames_.size(); j++) 
				{
					RAConnectionElement con = new RAConnectionElement(element, (String)dstore.connectionNames_.get(j));
					element.addConnection(con);
				}
			}
		}
	}
	
	protected ResourceAdapterElement addRAElement(ResourceAdapterElement element)
	{
		// Duplicate check on name, version and vendor; the first element seen wins and the later
		// one is not added.
		for (int j=0; j< raNames_.size(); j++) 
		{
			ResourceAdapterElement ra = (ResourceAdapterElement)raNames_.get(j);
			if (element.getName().equals(ra.getName()) && 
					element.getVersion().equals(ra.getVersion()) && 
					element.getVendor().equals(ra.getVendor()))
				return ra;
		}

		Connector connector = element.getConnector();
		String eisType = connector.getEisType();

		//RAs with an EIS type other than CICS, IMS or IMS TM
		//are filtered from the list
		if(eisType.equals("CICS") ||
		   eisType.equals("IMS") ||
		   eisType.equals("IMS TM"))
		{
		   raNames_.add(element);
		   return element;
		}

		// Null tells the caller the element was filtered out.
		return null;
	}
	
	protected ResourceAdapterElement createResourceAdapterElement(Connector conn, String rarURI)
	{
		
		ResourceAdapterElement element = null;
		
		J2CUIHelper helper = J2CUIHelper.instance();
		// Lookup by display name, vendor and version; a match supplies the icon, topology image
		// and context help.
		J2CRAExtensionPointInfo info = 
			helper.getRAExtensionPointInfo(conn.getDisplayName(), conn.getVendorName(), conn.getVersion());
		if (info != null)
		{
			element  = 
				new ResourceAdapterElement(conn, info.getIconPath(), info.getTopologyImagePath() , rarURI, info.getContextHelp());
		}
		
		else
			{
				// Unregistered adapters get a generic icon and topology image and no context help.
				element  = 
					new ResourceAdapterElement(conn,"icons/newother_wiz.gif", "$nl$/icons/other_top.gif", rarURI, null);
			}

		return element;
	}

	/**
	 * dispose
	 */
	public void dispose() 
	{
		super.dispose();
		// Only the topology images cached by selectService are disposed here; provider resources
		// go through the providers' own dispose.
		Enumeration ims = allocatedImages_.elements();

		while (ims.hasMoreElements()) {
			Image i = (Image) ims.nextElement();
			if (!i.isDisposed())
				i.dispose();
		}

		//Content provider may contain children with listeners
		if (RAContentProvider_ != null) RAContentProvider_.dispose();
		//Label provider may contain images or listeners
		if (RALabelProvider_ != null) RALabelProvider_.dispose();
	}

	/**
	 * Shows the topology image for the adapter, creating each image once per path and reusing it
	 * from allocatedImages_; a null adapter leaves the icon unchanged.
	 */
	public void selectService(ResourceAdapterElement info) {
		if(info != null)
		{
			String topologyIconPath = info.getTopologyIconPath();
			if(topologyIconPath != null)
			{
				Image im = (Image) allocatedImages_.get(topologyIconPath);
				if (im != null) {
					icon_.setImage(im);
				}
				else {
					try {
						// Any exception from resolving the path or loading the image data clears
						// the picture instead of propagating.
						URL iconURL = J2CUIPlugin.getInstance().find(new Path(topologyIconPath));
						ImageData data = ImageDescriptor.createFromURL(iconURL).getImageData();
						im = new Image(null, data);
						allocatedImages_.put(topologyIconPath, im);
						icon_.setImage(im);
					}
					catch (Exception e) {
						icon_.setImage(null);
					}
				}
			}
			else
				icon_.setImage(null);
		}
	}
	
	
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
   */
  public void selectionChanged(SelectionChangedEvent selectionEvent) {
	  // The event's own selection is ignored; the viewer's current selection is read directly.
	  Object selected = ((StructuredSelection)listViewer_.getSelection()).getFirstElement();
	  if (selected != null) {
		  if (selected instanceof ResourceAdapterElement) {
			  J2CUIPluginConstants.debug("first selection to adatper or selecion changed from connection to adapter or changed from adapter 1 to adapter 2");
			  ResourceAdapterElement ra = (ResourceAdapterElement)selected;
			  // Re-selecting the same adapter only drops the connection choice and does not reload
			  // the image.
			  if (!ra.equals(selectedRA_)) {
				  selectService(ra);
				  selectedRA_ = ra;
				  selectedCon_ = null;
			  }//if
			  else {
				  selectedCon_ = null;
			  }//else
			  // Expanding one level shows the adapter's saved connections.
			  listViewer_.expandToLevel(ra, 1);
		  }//if
		  else if (selected instanceof RAConnectionElement) {
			  J2CUIPluginConstants.debug("selecion changed to connection");
			  selectedCon_ = (RAConnectionElement)selected;
			  ResourceAdapterElement ra = selectedCon_.getRA();
			  // A connection under a different adapter also switches the image and selectedRA_, so
			  // selectedRA_ always is the connection's adapter.
			  if (!ra.equals(selectedRA_)) {
				  selectService(ra);
				  selectedRA_ = ra;
			  }//if
		  }//elseif
		  else if (selected instanceof ResourceAdapterViewElement) {
			  selectedRA_ = null;
			  selectedCon_ = null;
			  icon_.setImage(null);
		  }//elseif
	  }//if
	  else {
	  		selectedRA_ = null;
	  		selectedCon_ = null;
	  		icon_.setImage(null);
	  }//else
	  
	  // Revalidated after every change so the Next button tracks the selection.
	  setPageComplete(validatePage());
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
   */
  public void doubleClick(DoubleClickEvent event) {
		  // getNextPage may return this page on error, in which case the wizard stays here.
		  getContainer().showPage(getNextPage());
  }


	/**
	 * Gets the selected resource adapter or <code>null</code>
	 * @return the selected resource adapter element
	 */
	
	public ResourceAdapterElement getSelectedRAName() {
		return selectedRA_;
	}

	public String getConnectionName() {
		if (selectedCon_ == null) return null;
		return selectedCon_.getName();
	}
	
	public String getConnectionClassName() {
		if (selectedCon_ == null) return null;
		return selectedCon_.getClassName();
	}
	
	public String getJNDIName() {
		// Without a selected connection the fixed default name is used rather than null.
		if (selectedCon_ == null) return defaultJNDIName_;
		return selectedCon_.getJNDIName();
	}
	
	public boolean canFlipToNextPage()
	{
		// JFace's default also calls getNextPage, which here imports adapters and may open
		// dialogs; this override reads only the completion flag.
		return isPageComplete();
	}


	public IWizardPage getNextPage()
	{
		// Nothing selected means no move; the wizard remains on this page.
		if (selectedRA_ == null) return this;
		IWizardPage nextPage = this;
		J2CWizard wizard = (J2CWizard)getWizard();
		
		Shell shell = getShell();
		Cursor cursor = null;
		
	    // Wait cursor during adapter lookup and import; it is reset and disposed after the try
	    // block, which catches every Exception.
	    if (shell != null) {    	
	    	Display d = shell.getDisplay();    	    	
	    	cursor = new Cursor(d, SWT.CURSOR_WAIT);
	    	shell.setCursor(cursor);
	    }//if
	    
		try
		{
			// Passing true lets the RAR be imported if the registry does not yet know this
			// adapter.
			IResourceAdapterDescriptor ra = getResourceAdapter(selectedRA_, true);
			IImportRegistry registry = RegistryFactory.getFactory().getAPIImportRegistry();
			if (ra != null) 
			{
				connectorProj = ra.getConnectorProject();				
				String connectionName = getConnectionName();
				String raID = selectedRA_.getLabel();
								
				if(!ra.hasDiscoveryAgent())
				{
					Connector connector = ra.getConnector();
					String eisType = connector.getEisType();
					if(eisType.equals("CICS") ||
				       eisType.equals("IMS") ||
					   eisType.equals("IMS TM"))
					{
						hasDiscoveryAgent_ = false;
						//construct the map key
					    String key;
					    // Example: adapter label "CICS ECI" with connection "conn1" gives key
					    // "CICS ECI:conn1"; with no connection the key is just "CICS ECI".
					    if(connectionName != null && connectionName.length() >= 1)
					    	key = raID + ":" + connectionName;					    	
					    else
					    	key = raID;
					    
					    String connectionClassName = getConnectionClassName();					    
							    	
						OutboundInterfaceInfo oiInfo = (OutboundInterfaceInfo)JavaInterfaces_.get(key);
						if (oiInfo == null) 
						{
							OutboundInterfaceDefinition javaInterface;
							// A saved connection's class name is used when present; otherwise the
							// first managed connection factory name of the adapter is taken.
							if ((connectionClassName != null) && connectionName.length() >= 1){
								javaInterface = OutboundDefinitionFactory.getFactory().createInterfaceDefinition(wizard.InterfaceName_, ra, connectionClassName);
							}
							else {
								javaInterface = OutboundDefinitionFactory.getFactory().createInterfaceDefinition(wizard.InterfaceName_, ra, ra.getManagedConnectionFactoryNames()[0]);
							}
							javaInterface.setJNDILookupName(getJNDIName());
							// Building the info initializes the writer, which can throw
							// ImportException, caught below with a message dialog.
							oiInfo = new OutboundInterfaceInfo(wizard.J2CUIInfo_.Environment_, javaInterface,this.getWorkspaceResourceWriter(javaInterface));
							JavaInterfaces_.put(key, oiInfo);
						}
			
						
						
						// Reference comparison: the shared wizard info is only replaced when a
						// different cached interface is chosen.
						if (wizard.J2CUIInfo_.JavaInterface_ != oiInfo.interface_) 
						{
							wizard.J2CUIInfo_.JavaInterface_ = oiInfo.interface_;
							wizard.J2CUIInfo_.writer_ = oiInfo.writer_;
							wizard.J2CUIInfo_.writeProperties_ = oiInfo.writeProperties_;
						}
			
						IPropertyGroup properties = wizard.J2CUIInfo_.JavaInterface_.getMCFProperties();	
			
						// Binding details are cleared and class names refilled only when the
						// adapter changes, so returning with the same adapter keeps the user's
						// entries.
						if ( (CurrentRA_ == null) || (!CurrentRA_.equals(ra)) )
						{
							CurrentRA_ = ra;
				          
							wizard.getBindingDetailsPage().cleanup();
																		  			          
							wizard.getConnectionPage().populateClassName(ra.getManagedConnectionFactoryNames());
				        }				  			    		
						
						nextPage = wizard.getConnectionPage();
						// The connection page receives the managed connection factory properties
						// of the current interface and the saved connection name, if any.
						wizard.getConnectionPage().displayConnection(raID, properties, connectionName);

					}
						else
						{
							// A descriptor whose EIS type is outside the three supported ones
							// cannot take the non-agent path.
							MessageDialog.openError(getShell(), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_ERRTITLE_UI_"), J2CUIPlugin.getMessage("ERROR_WIZARDS_UNSUPPORTED_RA"));
							nextPage = this;						
						}				    
				}
				else
				{
					hasDiscoveryAgent_ = true;
					IDiscoveryAgent da = ra.getDiscoveryAgent();
					IImportConfiguration[] importConfigs = 
				    				registry.getImportConfigurationsForDiscoveryAgent(da.getMetaData().getAgentName());
					IClassifiedObject[] classifedConfigs = 
					                ClassificationHelper.filterObjects((IClassifiedObject[])importConfigs, Classification.UNCLASSIFIED);
					
					if(classifedConfigs == null || classifedConfigs.length ==0)
					{
							MessageDialog.openError(getShell(), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_ERRTITLE_UI_"), J2CUIPlugin.getMessage("ERROR_WIZARDS_UNSUPPORTED_RA"));
							nextPage = this;
					}
					else
					{
						// Agent-based adapters skip the interface cache and go to the discovery
						// initialization page.
						nextPage = wizard.getDAInitializePage();
						if ( (CurrentRA_ == null) || (!CurrentRA_.equals(ra)) )
						{
							CurrentRA_ = ra;
						}											
								           
						wizard.getDAInitializePage().setAgent(da, raID, connectionName);
					}
				}				  			    		

				
			}//if
			else
			{
				// Reached when neither the registry nor an import produced a descriptor.
				MessageDialog.openError(getShell(), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_ERRTITLE_UI_"), J2CUIPlugin.getMessage("ERROR_WIZARDS_CANNOT_FIND_RA"));
				nextPage = this;					    			    		
			}//else
				
		}
		catch(ImportException ie){
			J2CUIHelper.instance().showExceptionMessage(ie, getShell(), J2CUIHelper.instance().getMessageFromImportException(ie));
		}//end catch
		catch(Exception e) {
			J2CUIHelper.instance().showExceptionMessage(e,getShell(),e.getMessage());
		}//end catch

		//Update the descriptor
		((J2CBaseWizard)getWizard()).desc = CurrentRA_;
		
		// The cursor is reset before it is disposed so the shell never holds a disposed cursor.
		if (shell != null)
			shell.setCursor(null);

		if (cursor != null)
			cursor.dispose();

		return nextPage;
	}


	/**
	 * @param rae the resource adapter element to look up
	 * @param needImport whether the RAR should be imported if the adapter is not registered
	 * @return IResourceAdapterDescriptor
	 */
	public IResourceAdapterDescriptor getResourceAdapter(ResourceAdapterElement rae, boolean needImport) {

		// Looks the adapter up by name, version and vendor; if absent, optionally imports its RAR,
		// waits for the registry count to change, then queries again and returns the first match
		// or null.
		IResourceAdapterDescriptor[] ras = null;
		
		try {
			IResourceAdapterRegistry raRegistry = com.ibm.adapter.j2ca.api.RegistryFactory.getFactory().getAPIResourceAdapterRegistry();
			
			ras = raRegistry.getResourceAdapters(rae.getName(),rae.getVersion(),rae.getVendor());
			
			if ((ras == null) || (ras.length < 1)) {
				// Adapter count before the import, used below to detect that the registry has
				// picked up something new.
				int raNoBefore = raRegistry.getAllResourceAdapters().length;
				if (needImport) {
						
					// Runs forked and not cancelable; the import goes through
					// WorkspaceRunnableAdapter so workspace changes run as one workspace
					// operation.
					getContainer().run(true,false,
										new WorkspaceRunnableAdapter(new IWorkspaceRunnable()
										{
											public void run(IProgressMonitor progressMonitor)
											{
												RARImportManager rarMan = RARImportManager.getInstance();
												rarMan.importIfNeeded(rae.getRALocation(), progressMonitor );
												
											}
										}
								));
				}
				// Wait up to a minute for the registry to pick up the new adapter
				getContainer().run(true,false, new IRunnableWithProgress()
				{
					public void run(IProgressMonitor progressMonitor)
					{
						boolean loop = true;
						int interval = 1000;
						int totalTime = 0;
						// Polls once per 1000 ms for at most 60 polls, so the wait ends after 60
						// seconds even if nothing registers.
						int units = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_UPDATE_RA_REGISTRY"), units);
						try
						{
						
							while (loop) 
							{
								int raNoAfter = raRegistry.getAllResourceAdapters().length;
								// Any change in count ends the wait, not necessarily this adapter;
								// the query afterwards decides whether it was found.
								if (raNoAfter != raNoBefore) loop = false;
								else 
								{
									Thread.sleep(interval);
									totalTime = totalTime + interval;
									if (totalTime >= (interval * units)) loop = false;
								}
								progressMonitor.worked(1);
							}
						}					
						catch (Exception e) {
						}	
						finally
						{
							// Reports the full work in finally, so the progress bar completes even
							// if the sleep is interrupted.
							progressMonitor.worked(units);
						}
					}
				});

				ras = raRegistry.getResourceAdapters(rae.getName(),rae.getVersion(),rae.getVendor());
			}

		} 
		catch (InterruptedException e) {}
		catch (InvocationTargetException ie) {
			// CoreException from the import arrives wrapped by WorkspaceRunnableAdapter; the
			// wrapped cause is shown to the user.
			J2CUIHelper.instance().showExceptionMessage(ie.getTargetException(), getShell(), ie.getTargetException().getMessage());
		}
		catch (Exception e) {
			J2CUIPluginConstants.debug("exception getting  ra:"+e.getMessage());
			e.printStackTrace();
		}
				
		if ((ras == null) || (ras.length < 1))
			return null;
		// Several registered matches are possible; only the first is used.
		return ras[0];
	}

	/*
	 * This function will be called after the View|By option has been changed succesfully
	 */
	public void viewOptionChanged(String viewBy, boolean selectItem){
		
    	// Builds or fetches the tree input for a view and, if selectItem is set, reselects the
    	// current connection or adapter in it.
    	Object treeInput = null;    	
    	// With an empty view name or no adapters the tree input is left as it was.
    	if (viewBy == null || viewBy.length() < 1) return;
    	if (raNames_==null || raNames_.size() < 1) return;
    	

		treeInput = RAGroups_.get(viewBy);
		if (treeInput == null)
		{
			
			// Every view except name groups adapters under one node per key; the name view shows
			// raNames_ as a flat list.
			if (!viewBy.equals(VIEWBY_NAME_)) {
	    		Hashtable input = new Hashtable();
				ResourceAdapterViewElement viewElement = null;
				for (int i=0; i< raNames_.size(); i++)
				{
					ResourceAdapterElement ra = (ResourceAdapterElement)raNames_.get(i);
	    			String key = "";
	    			if (viewBy.equals(VIEWBY_VENDOR_))
	    				key = ra.getVendor().trim();       
	    			else if (viewBy.equals(VIEWBY_JCAVERSION_))
	    				key = ra.getConnector().getSpecVersion().trim();
	    			else if (viewBy.equals(VIEWBY_EISTYPE_))
	    				key = ra.getConnector().getEisType();
	        		// Map keys are uppercased, so vendors "IBM" and "ibm" share one node, labelled
	        		// with the casing seen first; EIS type keys are not trimmed.
	        		viewElement = (ResourceAdapterViewElement)input.get(key.toUpperCase());
	        		if (viewElement == null) {
	        			viewElement = new ResourceAdapterViewElement(key);
	    				input.put(key.toUpperCase(),viewElement);					
	        		}
	        		viewElement.getContents().add(ra);
	    		}
				// The map's values, the group nodes, become the tree's top level.
				treeInput = input.values();
			}
			else
			{
				treeInput = this.raNames_;
			}
		}
    		
    
	    if (treeInput != null) {
	    	Object selectedItem = null;
	    	// A connection is preferred over its adapter so the deeper item is restored.
	    	if (selectedCon_!=null) selectedItem = selectedCon_;
	    	else if (selectedRA_!=null) selectedItem = selectedRA_;
	    	RAGroups_.put(viewBy, treeInput);
	        listViewer_.setInput(treeInput);
	        listViewer_.refresh();			
	    	//select the item after the input has been set and refreshed
	    	if (selectItem) selectTreeItem(selectedItem);
	    }//if

    		    	
	}//viewOptionChanged

	
	/*
	 *  This function validates the page contents is valid or not.
	 */	
  public boolean validatePage() {
  	// The only error is a missing adapter; with one selected the page is valid and at most shows a
  	// warning.
  	String errMsg = null;
  	
  	if ( selectedRA_ == null) errMsg = J2CUIPlugin.getMessage("ERROR_WIZARDS_SELECT_RA");
  	
  	if(errMsg != null)
  	{
  		setErrorMessage(errMsg);
  		return false;
  	}
  	else
  	{
  		if(getErrorMessage() != null)
  			setErrorMessage(null);
  		// Check for no supported v6 servers
  		boolean v6ServerInstalled = true;
  		// Warns, without blocking, when the adapter's connector has no supported v6 server to
  		// deploy to.
  		if (selectedRA_!=null && !DeploymentUtils.checkForV6Server(selectedRA_.getConnector(), null))
  					v6ServerInstalled = false;
  		if (!v6ServerInstalled)
  			setMessage(J2CUIPlugin.getMessage("WARNING_WIZARDS_RA_SELECTION_NO_V6_SERVER"), WizardPage.WARNING);
  		else
  			setMessage(null, WizardPage.WARNING);
  	
  	}
  	
  			
  	return true;
  }
	
	/**
	 * Bundles an interface definition with its writer and the properties returned when the writer
	 * is initialized for it.
	 */
	private class OutboundInterfaceInfo 
	{
		OutboundInterfaceDefinition interface_;
		IPropertyGroup writeProperties_;
		IWorkspaceResourceWriter writer_;
		
		public OutboundInterfaceInfo(IImportEnvironment env, OutboundInterfaceDefinition newInterface, IWorkspaceResourceWriter writer) throws ImportException
		{
			this.interface_ = newInterface;
			this.writer_ = writer;
			// writer_ must be assigned before this call, which initializes it for the given
			// environment and interface.
			this.writeProperties_ = writer_.initialize(env, interface_);
		}
	}

	/**
	 * Adapts a workspace runnable to the wizard container's run method, turning CoreException into
	 * InvocationTargetException.
	 */
	private class WorkspaceRunnableAdapter implements IRunnableWithProgress
	{
		private IWorkspaceRunnable workspaceRunnable;

		public WorkspaceRunnableAdapter(IWorkspaceRunnable runnable)
		{
			this.workspaceRunnable = runnable;
		}

		public void run(IProgressMonitor monitor)
			throws InvocationTargetException
		{
			try {
				ResourcesPlugin.getWorkspace().run(workspaceRunnable, monitor);
			}
			catch (CoreException e) {
				throw new InvocationTargetException(e);
			}
		}
	}								
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible)
	{
		// On the first display with nothing selected, the first adapter of raNames_ is selected,
		// in RAR order rather than the tree's sorted order.
		super.setVisible(visible);
		
		//Select the first RA in the list if nothing selected
		if(raNames_.size() > 0 && selectedRA_ == null && visible)
		{
			selectTreeItem(raNames_.get(0));
		}
	}
	
	/**
	 * Custom implementation of setSelection on the RA Tree
	 * @param selectedItem The item that will be selected
	 * 
	 */
	final void selectTreeItem(Object selectedItem)
	{
		// Focus goes to the tree first so the selection is shown as active.
		listViewer_.getTree().setFocus();
		
		if(selectedItem == null)
		{
			// Null clears the tree selection, which via selectionChanged clears selectedRA_ and
			// selectedCon_.
			listViewer_.setSelection(null);			
		}
		else 
		{
			ResourceAdapterElement raElement = null;
			if(selectedItem instanceof ResourceAdapterElement)
			{
				raElement = (ResourceAdapterElement)selectedItem;
			}
			else if(selectedItem instanceof RAConnectionElement)
			{
				raElement = ((RAConnectionElement)selectedItem).getRA();
			}
		
			if(raElement != null)
			{
				// The group key is computed as in viewOptionChanged; in the name view it stays
				// empty and the top-level items are the adapters themselves.
				String viewBy = ViewBy_.getText();
				String key = "";
				TreeItem[] children;
				TreeItem[] items = listViewer_.getTree().getItems();
				
				if (viewBy.equals(VIEWBY_VENDOR_))
					key = raElement.getVendor().trim();       
				else if (viewBy.equals(VIEWBY_JCAVERSION_))
					key = raElement.getConnector().getSpecVersion().trim();
				else if (viewBy.equals(VIEWBY_EISTYPE_))
					key = raElement.getConnector().getEisType();
				
				// Defaults to the top-level items, which is right for the name view where no group
				// matches.
				children = items; 
				for(int i=0; i<items.length; i++)
				{
					String label = items[i].getText();
					// The scan stops at the first item without a label.
					if(label == null || label.length() < 1)
						break;
					// Exact comparison with the node label; e.g. vendor "IBM " trims to key "IBM",
					// which matches a node labelled "IBM".
					if(key.equals(items[i].getText()))
					{
						listViewer_.expandToLevel(items[i].getData(), 2);
						children = items[i].getItems();
						break;
					}				
				}
				
				
				// Only for a connection: the adapter is expanded one level so the connection's
				// tree item exists before it is selected.
				if(!raElement.equals(selectedItem) && children != null)
				{
					for(int i=0; i<children.length; i++)
					{
						if(children[i].getData().equals(raElement))
						{
							listViewer_.expandToLevel(children[i].getData(), 1);
							break;
						}
					}	
				}
				
				//Select it in the tree
				ISelection sel = new StructuredSelection(selectedItem);
				// Selecting with reveal scrolls the item into view and fires selectionChanged,
				// which updates the page state.
				listViewer_.setSelection(sel, true);
			}
		}
		
	}
	
	/**
	 * Gets the corresponding workspace resource writer for this interface
	 * @param oid OutboundInterfaceDefinition to get the writer for
	 * @return The workspace resource writer
	 */
	protected IWorkspaceResourceWriter getWorkspaceResourceWriter(OutboundInterfaceDefinition oid)
	{
		// Subclasses can override this to supply a different writer for new interfaces.
		return oid.getDefaultWorkspaceResourceWriter();
	}

}//class
