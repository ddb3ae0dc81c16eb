/*
 * Builds the first page of a language-import wizard, where the user picks an import configuration
 * and then either fills in that configuration's initialization properties or builds a list of
 * several imported data types into one result. The mapping combo drives everything: a change sets
 * the wizard's configuration and calls displayDetails, which shows either a property panel
 * generated from the discovery agent or a table with browse, import and remove buttons. Each
 * imported entry is a SubMPOInfo kept in MPOData_, and that list is also the table's content.
 * getNextPage then either initializes the agent and moves to the importer page, or, in table mode,
 * sets up the workspace writer and moves to the saving page. The page reads and writes shared
 * state on LanguageImportWizard, such as ImportConfiguration_, ImportResult_ and WriteProperties_,
 * so the order of these calls matters.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IDiscoveryAgentMetaData;
import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.classification.Classification;
import com.ibm.adapter.framework.api.classification.ClassificationHelper;
import com.ibm.adapter.framework.api.classification.IClassifiedObject;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.api.registry.IImportRegistry;
import com.ibm.adapter.framework.common.RegistryFactory;
import com.ibm.env.uri.URI;
import com.ibm.env.uri.URIException;
import com.ibm.env.uri.URIFactory;
import com.ibm.j2c.ui.datastore.connection.eis.ImportStore;
import com.ibm.j2c.ui.model.IOMessageSubInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.model.JavaMethodInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CLogUtil;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.utilities.J2CUIPropertyUtil;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Serves as its own table content provider, over the MPOData_ list, and as the table's selection
 * listener, which drives the enabled state of the remove button.
 */
public class LanguageImportWizard_InitPage extends J2CWizardDynamicPage 
												implements ISelectionChangedListener, IStructuredContentProvider {


	/**
	 * Layout information
	 */
	private class LayoutInfo {
		/**
		 * Widget list that is handed back to the inherited Widgets_ field when a cached layout is
		 * shown again; it is null for the table layout.
		 */
		ArrayList Widgets_;
		/**
		 * Root composite of the layout; it becomes the scroller's content when the layout is
		 * shown.
		 */
		Composite Layout_;
	}

	/**
	 * Widget factory saved by createContents; generateLayout needs it later to build the table
	 * layout.
	 */
	IPropertyUIWidgetFactory Factory_;
	/**
	 * Cache of built layouts keyed by mapping text or by MPOLayoutKey_; in the shown code only the
	 * table layout is ever stored here.
	 */
	Hashtable Layouts_;
	/**
	 * Single cache key shared by every configuration whose agent supports iteration, so all of
	 * them reuse one table layout.
	 */
	String MPOLayoutKey_ = "MPO_DISCOVERY_AGENT"; 

	/**
	 * Store through which the property values of each mapping are restored in generateLayout and
	 * saved in saveToStore.
	 */
	ImportStore istore = null;
	public String currentMapping_ = null;

	/**
	 * Discovery agent
	 */
	IPropertyGroup Properties_;
	/**
	 * Discovery agent of the configuration currently selected; displayDetails sets it, and
	 * browseDataType and getNextPage use it.
	 */
	protected IDiscoveryAgent Agent_;
	ISearchTree searchTree_;
	
	/**
	 * SubMPOInfo entries shown in the table, in the order they were added; clearing this list also
	 * empties the table on the next refresh.
	 */
	protected ArrayList MPOData_;

	/**
	 * UI Components
	 */
	Combo Mapping_;
	/**
	 * Holds whichever layout is current, either the property panel or the table panel; its content
	 * is swapped each time the mapping changes.
	 */
	ScrolledComposite Scroller_;

	protected Button MPOBrowseButton_;
	protected Button MPOImportButton_;
	protected Button MPORemoveButton_;
	protected TableViewer MPOTableViewer_;
	Label MPOTableLabel_;
	
	/**
	 * Local part of a configuration name; an entry with this name is placed first in the mapping
	 * combo.
	 */
	protected final String COBOL_TO_JAVA = "COBOL_TO_JAVA";
	/**
	 * Local part of a configuration name; an entry with this name is placed just after the
	 * COBOL_TO_JAVA entry.
	 */
	protected final String COBOL_MPO_TO_JAVA = "COBOL_MPO_TO_JAVA";
	/**
	 * Constructor
	 * 
	 * @param pageName
	 *            The page name.
	 */
	public LanguageImportWizard_InitPage(String pageName) {
		// Title, description and help prefix are set here, before any controls exist, so they are
		// in place when the page is first shown.
		super(pageName);
		setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DATAIMPORTCONFIG"));
		setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DATAIMPORTCONFIG_DESC"));

		Layouts_ = new Hashtable();
		istore = new ImportStore();
		
		MPOData_ = new ArrayList();
		setHelpContextIdPrefix(J2CInfoPopHelper.instance().getHelpPrefix(this.getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE));
	}

	/**
	 * Creates the page hierarchy
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
		// Store factory
		Factory_ = factory;
		
		// Builds the mapping combo and the scroller, fills the combo with configurations and
		// selects one. The selection fires the modify listener, which builds the first detail
		// layout.
		J2CUIHelper helper = J2CUIHelper.instance();

		// Get a handle to the wizard
		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
		String selectedConfiguration = null;

		Composite main = factory.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 12;
		layout.numColumns = 2;
		main.setLayout(layout);

		// Mappings
		factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_CHOOSE_MAPING"),
				SWT.WRAP);
		int bdrStyle = factory.getBorderStyle();
		Mapping_ = factory.createNormalCombo(main, bdrStyle | SWT.READ_ONLY);
		Mapping_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_CHOOSE_MAPING_DESC"));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		Mapping_.setLayoutData(gd);
		// With no configuration preset on the wizard, the list of choices comes either from the
		// resource adapter of a known Java interface or from the global registry.
		if (wizard.ImportConfiguration_ == null) {
			IImportConfiguration[] dataImportConfigurations = null;
			if (((LanguageImportWizard) getWizard()).UIInfo_.JavaInterface_ != null) {
				dataImportConfigurations = getDataImportConfigurations();
			}
			else {
				IImportRegistry registry = RegistryFactory.getFactory().getAPIImportRegistry();
				try {
					dataImportConfigurations = registry.getAllImportConfigurations();
					dataImportConfigurations = getQualifiedImportConfigurations(dataImportConfigurations, null);
					// An import file is given, so the list is narrowed by its file extension. If
					// no configuration accepts the extension, the file is dropped; otherwise the
					// first match becomes the preselected entry.
					if(wizard.importFile_!=null) { // Filter Java Import Configs down to specific COBOL config
						IImportConfiguration[] tmp = getQualifiedImportConfigurations(dataImportConfigurations, wizard.importFile_.getFileExtension());
						if(tmp.length < 1) {
							// File Extension not recognized.
							wizard.importFile_ = null;
						}
						else {
							selectedConfiguration = tmp[0].getDisplayName();
						}						
					}
				}
				catch (ImportException ie) {
					helper.showExceptionMessage(ie, this.getShell(), helper.getMessageFromImportException(ie));
					dataImportConfigurations = null;
				}
			}
			
			if (dataImportConfigurations != null) {
				int index = 0;
				for (int i = 0; i < dataImportConfigurations.length; i++) {
					IDiscoveryAgentMetaData daMData = dataImportConfigurations[i].getDiscoveryAgent().getMetaData();
					// Agents that support iteration are listed only when the wizard allows MPO;
					// agents with no metadata are always listed.
					if(wizard.SupportMPO_ || daMData == null || !daMData.supportsIteration()) {
						// Ordering trace, starting with index 0. If COBOL_TO_JAVA comes first it
						// goes to slot 0 and index becomes 1, and COBOL_MPO_TO_JAVA later goes to
						// slot 1. If COBOL_MPO_TO_JAVA comes first it goes to slot 0, and
						// COBOL_TO_JAVA later inserts at slot 0 and pushes it down to 1. Either
						// way COBOL_TO_JAVA ends up first and COBOL_MPO_TO_JAVA second, with all
						// others appended after them.
						if(COBOL_TO_JAVA.equals(dataImportConfigurations[i].getName().getLocalPart()))
							Mapping_.add(dataImportConfigurations[i].getDisplayName(), index++);
						else if(COBOL_MPO_TO_JAVA.equals(dataImportConfigurations[i].getName().getLocalPart()))
							Mapping_.add(dataImportConfigurations[i].getDisplayName(), index);
						else 
							Mapping_.add(dataImportConfigurations[i].getDisplayName());
						// Each configuration is stored as combo data under its display name, so
						// the listener can look the object up from the selected text.
						Mapping_.setData(dataImportConfigurations[i].getDisplayName(), dataImportConfigurations[i]);
					}
				}
			}
		}
		else {
			// A configuration preset on the wizard is shown as the only choice and the combo is
			// disabled; the listener's disabled branch then just displays its details.
			selectedConfiguration = wizard.ImportConfiguration_.getDisplayName();
			Mapping_.add(selectedConfiguration);
			Mapping_.setEnabled(false);
		}

		// Mapping selection listener
		Mapping_.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An enabled combo means the user can switch configurations. A switch to a new
				// configuration drops the previous import result, the writer properties and the
				// MPO entries, because they belong to the old agent.
				if (Mapping_.isEnabled()) {
					firstOpens(false);
					String key = Mapping_.getText();
					IImportConfiguration ic = (IImportConfiguration) Mapping_.getData(key);
					// Selecting the configuration that is already current does nothing, so
					// existing results are kept.
					if (ic != null && wizard.ImportConfiguration_ != ic) {
						wizard.ImportConfiguration_ = ic;
						wizard.ImportResult_ = null;
						wizard.WriteProperties_ = null;
						MPOData_.clear();
						if(MPOTableViewer_ != null)
							MPOTableViewer_.refresh();
						isModified(true);
						displayDetails();
					}
				}
				else {
					firstOpens(false);
					displayDetails();
				}
			}
		});

		// Seperator
		Label sep = factory.createSeparator(main, SWT.HORIZONTAL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 2;
		sep.setLayoutData(gd);

		// Scroller
		Scroller_ = factory.createScrolledComposite(main, SWT.H_SCROLL | SWT.V_SCROLL);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		Scroller_.setLayout(layout);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		Scroller_.setLayoutData(gd);

		// Select the initial mapping
		if (Mapping_.getItemCount() > 0) {
			// Setting the text or the selection here fires the modify listener, which shows the
			// first detail layout. An empty combo instead hides the scroller and leaves
			// validatePage to report the empty mapping.
			if(selectedConfiguration != null)
				Mapping_.setText(selectedConfiguration);
			else
				Mapping_.select(0);
		}
		else {
			setPageComplete(validatePage());
			Scroller_.setVisible(false);
		}
		

		// Add info popups for the controls on this page
		String pageName = this.getName();
		J2CInfoPopHelper.instance().setInfoHelp(Mapping_, pageName, "ChooseMapping", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(MPOBrowseButton_, pageName, "MPOBrowse", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(MPOImportButton_, pageName, "MPOImport", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(MPORemoveButton_, pageName, "MPORemove", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		// The table viewer exists at this point only if the selection above built the table
		// layout, hence the null check.
		if(MPOTableViewer_!=null)
			J2CInfoPopHelper.instance().setInfoHelp(MPOTableViewer_.getControl(), pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if(Scroller_ != null)
			J2CInfoPopHelper.instance().setInfoHelp(Scroller_.getParent(), pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		return main;
	}

	/**
	 * Display page contents
	 */
	public void displayDetails() {
		// Shows the details for the wizard's current configuration under a wait cursor. The cursor
		// is reset and disposed after any exception is reported.
		J2CUIHelper helper = J2CUIHelper.instance();
		Shell shell = getShell();
		Cursor cursor = null;
		if (shell != null) {
			Display d = shell.getDisplay();
			cursor = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(cursor);
		}

		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
		try {
			Agent_ = wizard.ImportConfiguration_.getDiscoveryAgent();	
			IDiscoveryAgentMetaData daMdata = Agent_.getMetaData();
			Properties_ = Agent_.getInitializeProperties();
			String key;
			// In table mode Properties_ is cleared, which is the signal validatePage and
			// getNextPage use to tell table mode from property mode.
			if (daMdata != null && daMdata.supportsIteration() && wizard.SupportMPO_) {
				Properties_ = null;
				key = MPOLayoutKey_;
			}
			else
				key = Mapping_.getText().trim();
			LayoutInfo info = (LayoutInfo) Layouts_.get(key);

			// Only the table layout is ever cached, so property-based keys are regenerated on
			// every call.
			if (info != null)
				displayLayout(info);
			else
				generateLayout(key, Properties_);
			
			// Copies the wizard's import file location into the new properties before the page is
			// validated.
			setClassName();
			setPageComplete(validatePage());
		}
		catch (ImportException ex) {
			helper.showExceptionMessage(ex, shell, helper.getMessageFromImportException(ex));
		} catch (Exception e) {
			helper.showExceptionMessage(e, shell, e.getMessage());
		}

		if (shell != null) {
			shell.setCursor(null);
		}
		if (cursor != null)
			cursor.dispose();
	}

	/**
	 * Display the-to-be-displayed layout.
	 * 
	 * @param info
	 *            The-to-be-displayed layout information to be displayed.
	 */
	public void displayLayout(LayoutInfo info) {
		// Shows a cached layout again: puts back its widget list, makes it the scroller content
		// and resizes it to its preferred size so the scroll bars match.
		Composite main = info.Layout_;
		Widgets_ = info.Widgets_;
		Scroller_.setContent(main);
		Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		main.setSize(p.x, p.y);
		Scroller_.setMinSize(p);
		Scroller_.update();
	}


	/**
	 * Generates the UI
	 * 
	 * @param key
	 *            String that represents the-to-be-generated layout.
	 * @param properties
	 *            IPropertyGroup object that is used to generate the layout.
	 */
	public void generateLayout(String key, IPropertyGroup properties) {
		// Generate UI
		Composite main;
		// A non-null property group gives a generated property panel, with values restored from
		// the store for the current mapping text. A null group gives the table panel with browse,
		// import and remove buttons, which is cached under the given key.
		if(properties != null) {
			PropertyUIFactory uiFactory = PropertyUIFactory.instance();
			uiFactory.setShell(getShell());
			PropertyUIComposite info = uiFactory.generatePropertyUI(Scroller_, properties);
			main = info.getComposite();  
			// The generated composite is assumed to use a GridLayout; its margins are zeroed so it
			// lines up with the scroller.
			GridLayout layout = (GridLayout) main.getLayout();
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			Widgets_ = info.getUIWidgets();
			info.addPropertyUIChangeListener(this);
			restoreFromStore(Mapping_.getText(), Widgets_, properties);
		}
		else {
			main = Factory_.createComposite(Scroller_, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.numColumns = 2;
			main.setLayout(layout);
			MPOTableLabel_ = Factory_.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_MPO"), SWT.NONE);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			MPOTableLabel_.setLayoutData(gd);

			Table table = Factory_.createTable(main, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | Factory_
					.getBorderStyle());

			MPOTableViewer_ = Factory_.createTableViewer(table);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.verticalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			gd.heightHint = 128;
			// The table spans four rows so the three buttons stack in the second column beside it.
			gd.verticalSpan = 4;
			MPOTableViewer_.getTable().setLayoutData(gd);
			MPOTableViewer_.addSelectionChangedListener(this);
			MPOTableViewer_.setLabelProvider(new ListLabelProvider(this));
			MPOTableViewer_.setContentProvider(this);
			// The page supplies the table's content through getElements, and MPOData_ itself is
			// the input, so a refresh after a change to the list is enough to update the table.
			MPOTableViewer_.setInput(MPOData_);

			MPOBrowseButton_ = Factory_.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"), SWT.PUSH | SWT.CENTER);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			MPOBrowseButton_.setLayoutData(gd);

			MPOBrowseButton_.addSelectionListener(new LanguageImportWizardInitPageBrowseListener(this));
			
			MPOImportButton_ = Factory_.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"), SWT.PUSH | SWT.CENTER);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			MPOImportButton_.setLayoutData(gd);

			MPOImportButton_.addSelectionListener(new LanguageImportWizardInitPageImportListener(this));

			MPORemoveButton_ = Factory_.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_REMOVE"), SWT.PUSH | SWT.CENTER);
			gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			MPORemoveButton_.setLayoutData(gd);
			// Remove starts disabled; selectionChanged enables it once a row is selected.
			MPORemoveButton_.setEnabled(false);

			MPORemoveButton_.addSelectionListener(new LanguageImportWizardInitPageRemoveListener(this));

			Widgets_ = null;
			LayoutInfo info = new LayoutInfo();
			info.Widgets_ = Widgets_;
			info.Layout_ = main;
			Layouts_.put(key, info);
		}
		// Same sizing steps as displayLayout: the scroller's minimum size is set to the content's
		// preferred size.
		Scroller_.setContent(main);
		Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		main.setSize(p.x, p.y);
		Scroller_.setMinSize(p);
		Scroller_.update();
	}


	/**
	 * Fails, with an error naming the table label, when no MPO entry has been added; otherwise
	 * returns true and leaves any message as it is.
	 */
	public boolean validateMPOStatus() {
		String errMsg = null;
		if(MPOData_.size() < 1)
			errMsg = J2CUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY", J2CUIHelper.instance().getDisplayString(MPOTableLabel_.getText()));
		
		if (errMsg != null) {
			this.setErrorMessage(errMsg);
			return false;
		}

		return true;
	}

	/**
	 * Validate the value as they are typed in
	 * 
	 * @return True - the value is right
	 */
	public boolean validatePage() {
		boolean valid = true;

		// Table mode, meaning null properties with the table already built, is valid only when it
		// has at least one entry. Property mode needs a mapping text and then the inherited
		// completion check.
		if(Properties_ == null && MPOTableLabel_ != null) {
			valid = validateMPOStatus();
		}
		else {
			if(Mapping_.getText() == null || Mapping_.getText().trim().length() < 1) {
				setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY",
						J2CUIHelper.instance().getDisplayString(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_CHOOSE_MAPING"))));
				valid = false;
			}
			else {
				valid = determinePageCompletion();
			}
		}
		// Clears a stale error on success, and clears the plain message too unless a warning is
		// meant to stay visible.
		if (valid) {
			if (getErrorMessage() != null) {
				setErrorMessage(null);
			}
			if (!hasWarning_ && getMessage() != null) {
				setMessage(null);
			}
		}

		return valid;
	}

	/**
	 * Factory method for creation of LanguageImportWizard.
	 */
	protected LanguageImportWizard createLanguageImportWizard(J2CUIInfo info,
			Vector opInfoVec, JavaMethodInfo curMethod) {
		// Overridable so that languageImport can open a nested wizard of a subclass type.
		return new LanguageImportWizard(info, opInfoVec,
				curMethod);
	}
	
	private final String COBOL_FILE_PROP_NAME = "CobolFile";
	private final String C_FILE_PROP_NAME = "CFileName";
	
	public void browseDataType() {
		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
		// Lets the user pick Java types from the project's search scope and imports each one
		// through the current agent as a separate MPO entry.
		IResource[] resources = J2CUIHelper.instance().getSearchProjects(wizard.UIInfo_.ProjectName_);
		IType[] itypes = J2CUIHelper.instance().browseDataType(resources, getShell(),
				J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_SELECT_DATATYPE"),
				J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_SELECT_DATATYPE"), true);
		if (itypes != null && itypes.length > 0) {
			URI dataTypeURI = null;
			SubMPOInfo subInfo = null;
			for(int i = 0; i < itypes.length; i++) {
				try {
					String dataTypeName = itypes[i].getElementName();
					String path = itypes[i].getResource().getLocation().toString();
					StringBuffer file = new StringBuffer("/"); //$NON-NLS-1$
					// A location without a leading slash gets one prepended before the file:
					// scheme is added, so both cases produce a URI that starts with file:/.
					if(!path.startsWith("/")) { //$NON-NLS-1$
						file.append(path);
						URIFactory uriFactory = wizard.UIInfo_.Environment_.getURIFactory();
						dataTypeURI = uriFactory.newURI("file:" + file.toString());
					}
					else {
						URIFactory uriFactory = wizard.UIInfo_.Environment_.getURIFactory();
						dataTypeURI = uriFactory.newURI("file:" + path);
					}
					IPropertyGroup properties = Agent_.getInitializeProperties();			
					// The file property is looked up first under the COBOL name and then under the
					// C name.
					FileProperty fileProp = (FileProperty) properties.getProperty(COBOL_FILE_PROP_NAME);
					if(fileProp == null)
						fileProp = (FileProperty) properties.getProperty(C_FILE_PROP_NAME);
					fileProp.setValue(dataTypeURI);
					Agent_.initialize(wizard.UIInfo_.Environment_, properties, wizard.ImportResult_);

					ISearchTree searchTree = Agent_.getSearchTree();
					IPropertyGroup searchProps = searchTree.getFilterProperties();
					IResultNodeResponse queryResult = searchTree.performQuery(searchProps, wizard.UIInfo_.Environment_);
					IResultNodeSelection resultNodeSelection = searchTree.createResultNodeSelection();
					// Only the first node of the query result is selected and imported.
					resultNodeSelection.add(queryResult.getResultNodeIterator().nextResultNode());

					IImportResult result = Agent_.performImport(wizard.UIInfo_.Environment_, resultNodeSelection);
					// The first import result becomes the wizard's shared result; the agent was
					// initialized with that result, and setSubMPOInfo reads its data list to find
					// the new entry.
					if(wizard.ImportResult_ == null)
						wizard.ImportResult_ = result;
					// Only the entry for the first type is kept for the selection after the loop;
					// later types are still added to MPOData_.
					if(subInfo == null)
						subInfo = setSubMPOInfo(dataTypeName);
					else
						setSubMPOInfo(dataTypeName);
					isModified(true);
				} catch (URIException e) {
					J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getStatus().getMessage());
				} catch (CoreException e) {
					J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getStatus().getMessage());
				} catch (ImportException e) {
					J2CUIHelper.instance().showExceptionMessage(e, getShell(), J2CUIHelper.instance().getMessageFromImportException(e));
				}
			}
			MPOTableViewer_.refresh();
			if(subInfo!=null)
				MPOTableViewer_.setSelection(new StructuredSelection(subInfo));
			setPageComplete(validatePage());
		}		
	}
	
	public void languageImport() {
		// Runs a nested wizard that is preset with the same configuration, import file and shared
		// import result. MPO is turned off and IsForMPOData_ is set, so the nested page takes the
		// property path and passes the existing result to the agent.
		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
		LanguageImportWizard wiz = createLanguageImportWizard(
				wizard.UIInfo_, wizard.ExistingOperations_,
				wizard.CurrentMethod_);
		WizardDialog dialog = new WizardDialog(getShell(), wiz);
		wiz.SupportMPO_=false;
		wiz.IsForMPOData_ = true;
		wiz.importFile_ = wizard.importFile_;
		wiz.setImportConfiguration(wizard.ImportConfiguration_);
		// Presetting ImportResult only during MPO handling
		wiz.setImportResult(wizard.ImportResult_);
		dialog.setMinimumPageSize(300, 350);
		dialog.open();

		// The names in DataTypes_ are paired by index with the results in mpoImportedData_. The
		// first new entry is selected, and the shared result is taken from the nested wizard if
		// none existed yet.
		if (dialog.getReturnCode() != WizardDialog.CANCEL) {
			if(wizard.ImportResult_ == null)
				wizard.ImportResult_ = wiz.ImportResult_;
			SubMPOInfo selection = null;
			for(int i =0; i < wiz.DataTypes_.size(); i++) {
				SubMPOInfo subInfo = new SubMPOInfo();
				subInfo.dataName_ = ((IOMessageSubInfo)wiz.DataTypes_.get(i)).getName();
				subInfo.subResult_ = (IImportResult)wiz.mpoImportedData_.get(i);
				MPOData_.add(subInfo);
				if(selection == null)
					selection = subInfo;
			}
			MPOTableViewer_.refresh();
			MPOTableViewer_.setSelection(new StructuredSelection(selection));
			isModified(true);
			setPageComplete(validatePage());
		}		
		
	}
	
	/**
	 * One table row: a display name and the import result it stands for.
	 */
	public class SubMPOInfo {
		String recognition_pattern_;
		String dataName_;
		public IImportResult subResult_;
	}	
	
	/**
	 * Finds the entry in the shared result's data list that MPOData_ does not hold yet and records
	 * it under the given name. The list is scanned from the end, which is the likeliest place for
	 * new data. If a matching entry already has the same name it is returned instead; null is
	 * returned when the data is not an ArrayList or nothing new exists.
	 */
	public SubMPOInfo setSubMPOInfo(String dataName) {
		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
		SubMPOInfo subInfo = null;
		Object importData = wizard.ImportResult_.getImportData();
		if(importData instanceof ArrayList) {
			ArrayList dataList = (ArrayList)importData;
			// Ideally this new data should always be located at the end of list
			if(dataList.size() > MPOData_.size()) {
				for(int i = (dataList.size() - 1); i >= 0; i--) {
					Object subData = dataList.get(i);
					boolean isFound = false;
					for(int j = (MPOData_.size() - 1); j >= 0; j--) {
						SubMPOInfo info = (SubMPOInfo)MPOData_.get(j);
						if(info.subResult_.equals(subData)) {
							isFound = true;
							if(info.dataName_.equals(dataName))
							{
								return info;
							}
							// The data is already tracked under another name, so the scan moves on
							// to the next earlier element.
							break;
						}
					}
					if(!isFound) {
						subInfo = new SubMPOInfo();
						subInfo.dataName_ = dataName;
						subInfo.subResult_ = (IImportResult)subData;
						MPOData_.add(subInfo);
						break;
					}
				}
			}
		}	
		return subInfo;
	}
	
	/**
	 * Return true if the page is complete. 
	 */
	public boolean canFlipToNextPage() 
	{
		return isPageComplete();
	}
	
	/**
	 * Get the next page to transfer to.
	 * 
	 * @return IWizardPage object that will be transitioned to.
	 */
	public IWizardPage getNextPage() 
	{
		// Starts as this page, so any error that sets it back keeps the user on this page.
		IWizardPage nextPage = this;
		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
		
		Shell shell = getShell();
		Cursor cur = null;

		if (shell != null)
		{
			Display d = shell.getDisplay();
			cur = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(cur);
		}
		try {
			// Import page
			if(Properties_!=null) {
				nextPage = super.getNextPage();
				if(wizard.IsForMPOData_)
					Agent_.initialize(wizard.UIInfo_.Environment_, Properties_, wizard.ImportResult_);
				else
					Agent_.initialize(wizard.UIInfo_.Environment_, Properties_);

				searchTree_ = Agent_.getSearchTree();
				IPropertyGroup searchProps = searchTree_.getFilterProperties();
				isModified(false);
				((LanguageImportWizard_ImporterPage) nextPage).resultNodeSelection_  = null;
				((LanguageImportWizard_ImporterPage) nextPage).displayPage(searchProps);
			}
			else {
				// Saving page
				nextPage = wizard.SavingPage_;
				// Table mode skips the importer page. The writer is rebuilt only when the MPO
				// entries changed since the last time, so going back and forth without edits keeps
				// the saving page as it was.
				wizard.ImporterPage_.setPageComplete(true);
				if (isModified()) {
					wizard.writer_ = wizard.ImportConfiguration_.getWorkspaceResourceWriter();

					wizard.WriteProperties_ = wizard.writer_.initialize(wizard.UIInfo_.Environment_, wizard.ImportResult_);
						((LanguageImportWizard_SavingPage) nextPage).displayPage(wizard.WriteProperties_);
					isModified(false);
				}
			}
		}
		catch (ImportException ie) {
			J2CUIHelper.instance().showExceptionMessage(ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
			// Only an error-severity ImportException keeps the user on this page; lesser
			// severities are shown and the page still advances.
			if (ie.getStatus().getSeverity() == IStatus.ERROR) {
				nextPage = this;
			}
		}
		catch (Exception e) {
			J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage());
			nextPage = this;
		}

		if (shell != null) {
			shell.setCursor(null);
		}
		if (cur != null)
			cur.dispose();

		return nextPage;
	}	

	// Methods for ISelectionChangedListener and IStructuredContentProvider interfaces
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// We never change the input object identity, so there is nothing to do here
	}

	/**
	 * TableViewer selection has changed. 
	 * 
	 * @param selectionEvent
	 */
	public void selectionChanged(SelectionChangedEvent selectionEvent) {
		// Remove is enabled exactly when at least one row is selected.
		if (((StructuredSelection) MPOTableViewer_.getSelection()).size() > 0) {
			MPORemoveButton_.setEnabled(true);
		} else {
			MPORemoveButton_.setEnabled(false);
		}

	}

	/**
	 * Get array of elements from table viewer input. 
	 */
	public Object[] getElements(Object input) {
		// Any input that is not an ArrayList shows an empty table.
		if (input instanceof ArrayList) {
			return ((ArrayList) input).toArray();
		} else {
			return new Object[0];
		}
	}

	/**
	 * Label provider that shows the data name of SubMPOInfo entries and no image.
	 */
	private static class ListLabelProvider extends LabelProvider {
		final LanguageImportWizard_InitPage page; 
		
		ListLabelProvider(LanguageImportWizard_InitPage _xpage) {
			page = _xpage;
		}
		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof SubMPOInfo) {
				return ((SubMPOInfo)element).dataName_;
			} else {
				// Elements that are not SubMPOInfo fall back to toString, with an empty string for
				// null.
				return ((element == null) ? "" : element.toString()); //$NON-NLS-1$
			}
		}
	}	
	
	/**
	 * Marking the page modified also marks the next page incomplete: the saving page normally, or
	 * the importer page when running nested for MPO data. The user then has to pass through it
	 * again.
	 */
	public void isModified(boolean newValue) {
		super.isModified(newValue);
		if (newValue) {
			LanguageImportWizard wizard = (LanguageImportWizard) getWizard();	
			if(!wizard.IsForMPOData_)
				wizard.SavingPage_.setPageComplete(false);
			else
				wizard.ImporterPage_.setPageComplete(false);
			setPageComplete(isPageComplete());
		}
	}	
	
	// This function is called from generateLayout to restore existed properties.
	public void restoreFromStore(String lang, ArrayList Widgets, IPropertyGroup properties) {
		// Records which mapping the restored values belong to, then fills the widgets and
		// properties from the store under the Mapping category.
		this.currentMapping_ = lang;
		if (istore != null) {
			istore.restoreFromStore ("Mapping", lang, Widgets, properties);
		}
	}	
	
	// Saves the current mapping properties into the store.
	public void saveToStore(){
		// Saves the current Properties_ under the combo text, which is null in table mode.
		currentMapping_ = Mapping_.getText();
		if (istore != null) {
			istore.saveToStore("Mapping", Mapping_.getText(), Properties_);
		}
	}	
	
	protected IImportConfiguration[] getDataImportConfigurations() {
		
		// Takes the resource adapter's configurations and keeps only the unclassified ones whose
		// agent reports the language import type.
		IImportConfiguration[] dataImportConfigurations = 
			((LanguageImportWizard) getWizard()).UIInfo_.JavaInterface_.getResourceAdapter().getSupportedDataImportConfigurations();
		IClassifiedObject[] classifedConfigs = ClassificationHelper.filterObjects((IClassifiedObject[])dataImportConfigurations, 
				Classification.UNCLASSIFIED);
		ArrayList list = new ArrayList();
		for (int i = 0; (classifedConfigs != null) && (i < classifedConfigs.length); i ++) {
			IDiscoveryAgent agent = ((IImportConfiguration)classifedConfigs[i]).getDiscoveryAgent();
			if (agent.getMetaData().getImportType() == IDiscoveryAgentMetaData.IMPORT_TYPE_LANGUAGE) {
				list.add(classifedConfigs[i]);
			}
		}
		return (IImportConfiguration[])list.toArray(new IImportConfiguration[0]);
	}

	/**
	 * With a non-empty extension, keeps the configurations whose first file property lists that
	 * exact extension, and an agent that fails to give properties is logged and skipped. Otherwise
	 * it applies the same unclassified, language-type filter as getDataImportConfigurations.
	 */
	protected IImportConfiguration[] getQualifiedImportConfigurations(IImportConfiguration[] ics, String fileExtension) {
		ArrayList qICs = new ArrayList();
		
		if(fileExtension != null && fileExtension.length() >= 1) {
			for(int i = 0; i < ics.length; i++) {
				IDiscoveryAgent agent = ics[i].getDiscoveryAgent();
				try {
					IPropertyGroup initProperties = agent.getInitializeProperties();
					ArrayList files = J2CUIPropertyUtil.getProperties(initProperties, 4);
					if(files != null && files.size() > 0) {
						FileProperty fProperty = (FileProperty) files.get(0);
						String[] extensions = fProperty.getFileExtensions();
						// Matching is an exact, case-sensitive string comparison, and the break
						// stops one configuration being added twice.
						for(int j = 0; j < extensions.length; j++)
							if(extensions[j].equals(fileExtension)) {
								qICs.add(ics[i]);
								break;
							}
					}
				}
				catch (ImportException ie) {
					// Log exception
					J2CLogUtil.log(ie.getMessage(), (short) 50);
				}
			}
		}
		else {
			IClassifiedObject[] classifedConfigs = ClassificationHelper.filterObjects((IClassifiedObject[])ics, 
					Classification.UNCLASSIFIED);
			for (int i = 0; (classifedConfigs != null) && (i < classifedConfigs.length); i ++) {
				IDiscoveryAgent agent = ((IImportConfiguration)classifedConfigs[i]).getDiscoveryAgent();
				if (agent.getMetaData().getImportType() == IDiscoveryAgentMetaData.IMPORT_TYPE_LANGUAGE) {
					qICs.add(classifedConfigs[i]);
				}
			}
		}
		IImportConfiguration[] retICs = new IImportConfiguration[qICs.size()];
		qICs.toArray(retICs);
		return retICs;
	}
	
	/**
	 * Without an import file nothing is set. Otherwise the file's workspace location is converted
	 * to a URI and written into the first file property of Properties_, and a failure is logged
	 * rather than shown.
	 */
	private void setClassName() {
		LanguageImportWizard wizard = (LanguageImportWizard) getWizard();	
		if(wizard.importFile_ == null) 
			return;

		ArrayList classes = J2CUIPropertyUtil.getProperties(this.Properties_, 4);
		if (classes != null && classes.size() > 0) {
			try {
				URI newURI = J2CUIHelper.instance().getFileURI(wizard.UIInfo_.Environment_, wizard.importFile_.getLocation().toString());
				((FileProperty)classes.get(0)).setValue(newURI);
			}
			catch (CoreException e) {
				J2CLogUtil.log(e.getMessage(), (short) 50);
			}
		}
	}
	 
}
