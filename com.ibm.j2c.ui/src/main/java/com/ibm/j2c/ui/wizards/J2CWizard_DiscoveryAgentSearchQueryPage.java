package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.etools.j2ee.common.presentation.temp.ExtendedCheckboxTreeViewer;
import com.ibm.j2c.ui.datastore.connection.eis.DynamicGenStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.providers.LanguageElementContentProvider;
import com.ibm.j2c.ui.providers.LanguageElementLabelProvider;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.PageBook;

public class J2CWizard_DiscoveryAgentSearchQueryPage extends J2CWizardDynamicPage{
	
	//The DiscoveryAgent for use in this wizard	
	private IDiscoveryAgent agent_ = null;

	// Search properties of discovery agent for use in this wizard
	IPropertyGroup searchParams_ = null;	
	
	//The ResultNode returned by the query	
	IResultNodeSelection resultNodeSelection_ = null;
	
	// Root node of the currently checked result tree
	IResultNode selectedRoot_ = null;
	
	// sash form for scroller 
	private SashForm main_;
	
	//Main Scroller
	ScrolledComposite scroller_ = null;
	
	//Result Tree
	private ExtendedCheckboxTreeViewer treeViewer_;
	
	//Default Result Tree (before any query is performed)
	private TreeViewer emptyTreeViewer_;
	
	//Result Tree Manager (manages the 2 previous viewers)
	private PageBook treeViewerBook_;
	
	//Query Button
	private Button query_ = null;
	
	// Do we need to perform reimport operation?
	private boolean needReimport_ = true;
	
	private DynamicGenStore istore = null;
	
	/**
	 * Pixel heights used both for the minimum page size and for the sash split.
	 */
	private int maxSearchAreaHeight_ = 170;
	private int minViewerHeight_ = 88;

	public J2CWizard_DiscoveryAgentSearchQueryPage(String name) {
		super(name);		
		// Saved values are kept per page name.
		istore = new DynamicGenStore(name);
		
	}	
	/**
	 * Sets main DiscoveryAgent used for this page
	 * @param agent The main DiscoveryAgent
	 */	
	public void setSearchParameters(IDiscoveryAgent agent, IPropertyGroup searchParams){
		
		agent_ = agent;
		displayPage(searchParams);
		
		// The new selection is created only after displayPage returns. Validation inside
		// displayPage therefore still sees the previous selection, or null on the first call, so
		// the page reports incomplete.
		resultNodeSelection_ = ((J2CWizard)getWizard()).DAInitializePage_.searchTree_.createResultNodeSelection();
	}
	
	public void saveToStore()
	{
		istore.dump(new StringBuffer(">>>>>BEGIN   DynamicGenStore. saveToStore..").append(getName()).toString());
		istore.saveToStore(searchParams_);
		istore.dump(new StringBuffer(">>>>END DynamicGenStore..saveToStore..").append(getName()).toString());
	}
	
	public void restoreFromStore(ArrayList Widgets, IPropertyGroup properties)
	{
            if(Widgets != null) {
                istore.dump(new StringBuffer(">>>BEGIN...DynamicGenStore.restoreFromStore:").append(Widgets.size()).append(getName()).toString());  
                istore.restoreFromStore(Widgets, properties);
                istore.dump(new StringBuffer(">>>END..DynamicGenStore.restoreFromStore:").append(Widgets.size()).append(" ").append(getName()).toString());
            }
	}
	
	/**
	 * Creates the dynamic UI for the page
	 * @param parent
	 * @return
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {		

		//create sash form
		main_ = J2CUIHelper.instance().getJ2CUIWidgetFactory().createSashFrom(parent,SWT.VERTICAL);
		GridLayout layout = new GridLayout();
		main_.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		main_.setLayoutData(gd);
				
		//Create scroller
		scroller_ = factory.createScrolledComposite(main_,SWT.V_SCROLL | SWT.H_SCROLL);   
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0; 	
		scroller_.setLayout(layout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		scroller_.setLayoutData(gd);
		
		//Create Canvas
		Composite composite = factory.createComposite(main_,SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0; 	
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gd);	
		
		Label sep = factory.createSeparator(composite, SWT.HORIZONTAL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan =2;
		sep.setLayoutData(gd);
	
		Label label = factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_FUNCTIONS"), SWT.NONE);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.horizontalSpan = 2;	
		label.setLayoutData(gd);

		
		// Used to toggle the display of the result tree
		treeViewerBook_ = new PageBook(composite, SWT.NULL);
		
		//Default Result Viewer
		emptyTreeViewer_ = factory.createTreeViewer(treeViewerBook_,factory.getBorderStyle());
		emptyTreeViewer_.setContentProvider(new LanguageElementContentProvider());
		emptyTreeViewer_.setLabelProvider(new LanguageElementLabelProvider());
		Control treeWidget = emptyTreeViewer_.getTree();
		GridData data = new GridData(GridData.FILL_BOTH);
		data.verticalSpan = 3;
		treeWidget.setLayoutData(data);
	
		//Result Tree		
		treeViewer_ = J2CUIHelper.instance().getJ2CUIWidgetFactory().createExtendedCheckboxTreeViewer(treeViewerBook_,factory.getBorderStyle());
		treeViewer_.setContentProvider(new LanguageElementContentProvider());
		LanguageElementLabelProvider lp = new LanguageElementLabelProvider();
		lp.setElementType(LanguageElementLabelProvider.ELEMENT_PORT_TYPE);
		treeViewer_.setLabelProvider(lp);
		treeViewer_.addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event){
				TreeItem item = ((ExtendedCheckboxTreeViewer)event.getSource()).getLastClickedTreeItem();
				TreeItem rootParent = getRootParent(item);
				if (item.getChecked()){ // user is attempting to check a tree item
					// Only one top-level tree may be checked at a time. When something is already
					// selected and the user checks a root, or an item under a root that is not
					// checked, the first other checked root is unchecked and removed from the
					// selection. Only one is cleared because at most one can be checked.
					if (resultNodeSelection_.getSelection().length > 0 && (!rootParent.getChecked() || item == rootParent)){ // user is attempting to check the first tree's root item or an equivalent root item
						// unselect existing queried item
						TreeItem[] items = rootParent.getParent().getItems();
						for (int i=0, l=items.length; i<l; i++){
							if (items[i].getChecked() && items[i] != item) { // found the previous queried item
								setCheckTreeItem(items[i],false,true); // this will set the previous selected item to unchecked and remove it from the resultnodeselection
								break; // done
							}
						}
					}
					// Kept for the configuration parameters page, which receives the root of the
					// last checked item.
					selectedRoot_ = (IResultNode) rootParent.getData();
					treeItemChecked(item);
				}else{ // user is attempting to uncheck a tree item
					treeItemUnchecked(item);
				}
				// Any change in the checked set makes an earlier import stale, so the next page
				// change imports again.
				needReimport(true);
				setPageComplete(validatePage());
			}
		});
		treeWidget = treeViewer_.getTree();
		data = new GridData(GridData.FILL_BOTH);
		data.verticalSpan = 3;
		treeWidget.setLayoutData(data);
		treeViewerBook_.setLayoutData(data);
		
		resetFunctionsViewer(); // set viewer to be empty 
		
		//Query Button		
		query_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_QUERY"), SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = GridData.CENTER;
		query_.setLayoutData(gd);
		
		query_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The query runs synchronously on the UI thread. The null display means the busy
				// cursor is shown on the current display.
				BusyIndicator.showWhile(null, new Runnable() {
					public void run() {
						updateTreeViewer(searchParams_);
						setPageComplete(validatePage());
					}
				});
			}				
		});	
		return main_;
	}	
	
	public void displayPage(final IPropertyGroup properties) {
		if (properties == null)
		{
			// With no properties, no layout is generated and the query still runs with null.
			updateTreeViewer(properties);
			setPageComplete(validatePage());
		}
		else {
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {

				// reset the functions viewer as soon as the page comes up
				resetFunctionsViewer();
				generateLayout("PRIMARY", properties);
				// Saved values are restored only when a different property group arrives, so
				// showing the same group again keeps the user's edits.
				if (!properties.equals(searchParams_))
				{
					searchParams_ = properties;
					restoreFromStore(Widgets_, properties);
				}
				// The search area is never made shorter than 170 + 88 = 258 pixels, which leaves
				// room for the result viewer below it.
				Point p = updateParentScroller(null);
				if (p.y < (maxSearchAreaHeight_+minViewerHeight_)) {

					p.y = maxSearchAreaHeight_+minViewerHeight_;
					}
				updateParentScroller(p);
				// Forcing once again the validation since the fields may have
				// been pre-populated
				setPageComplete(validatePage());
			}
		});
		}
	}
			
	public void generateLayout(String key, IPropertyGroup properties) {

	    PropertyUIFactory uiFactory = PropertyUIFactory.instance();
	    String contextIdPrefix = null;
	    J2CWizard wizard = (J2CWizard) getWizard();
	    if (wizard != null && wizard.getCategoryPage() != null
		    && wizard.getCategoryPage().selectedRA_ != null)
		contextIdPrefix = wizard.getCategoryPage()
			.selectedRA_
			.getContextHelp("DASearchQueryContextId");

	    if (contextIdPrefix != null)
		uiFactory.setHelpContextIdPrefix(contextIdPrefix);
	    PropertyUIComposite uiComposite = uiFactory.generatePropertyUI(
		    scroller_, properties);

	    Composite main = uiComposite.getComposite();		

	    GridLayout layout = (GridLayout) main.getLayout();
	    layout.verticalSpacing = 2;

	    main.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    
	    Widgets_ = uiComposite.getUIWidgets();
	    uiComposite.addPropertyUIChangeListener(this);

	    scroller_.setContent(main);
	    
	    Point p=main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	    main.setSize(p.x, p.y);
	    // The minimum size makes the scroller show scrollbars once its area is smaller than the
	    // generated widgets.
	    scroller_.setMinSize(p);
	    resizeSashForm(p);
	    Button advanced = uiComposite.getAdvancedButton();
	    if (advanced != null) {

		    advanced.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			    //show all advanced button is pressed, relayout the search area
				firstOpens(false);
				Composite main = (Composite) scroller_.getContent();
				Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);							
			    main.setSize(p.x, p.y);
			    resizeSashForm(p);
			    setPageComplete(validatePage());
			}
		    });
		}

	}
	
	
	/**
	 * Update result viwer using an input.  
	 * @param properties
	 */
	public void updateTreeViewer(IPropertyGroup properties)
	{		
		J2CWizard wizard = (J2CWizard)getWizard();
		// Input is cleared first, so a failed or empty query leaves it null and the check after
		// the try block falls back to the hint viewer.
		treeViewer_.setInput(null);
		try {
			 IResultNodeResponse result = wizard.DAInitializePage_.searchTree_.performQuery(
					properties,
					wizard.J2CUIInfo_.Environment_);
			 // A response without an iterator leaves the input null, which is treated as no
			 // result.
			 if (result.getResultNodeIterator() != null) treeViewer_.setInput(result);
			
			// The old selection refers to nodes of the previous result tree, so it is dropped once
			// a new result is shown.
			if (resultNodeSelection_ != null && resultNodeSelection_.getSelection().length > 0) J2CUIHelper.instance().clearResultNodeSelection(resultNodeSelection_);
			
			treeViewerBook_.showPage(treeViewer_.getControl());
		}
		catch (ImportException ie){ // Discovery Agent is misbehaving but we attempt to handle it gracefully
			J2CUIHelper.instance().showExceptionMessage(ie,getShell(),J2CUIHelper.instance().getMessageFromImportException(ie));
			
		}
		catch (Exception e){
			J2CUIHelper.instance().showExceptionMessage(e,getShell(),e.getMessage());
		}
		if (treeViewer_.getInput() == null) resetFunctionsViewer();
		needReimport(true);
	}
	
	
	/**
	 * Verifies if it is possible to flip to the next page
	 * Should only be allowed if input has been entered and query has been performed 
	 */
    public boolean canFlipToNextPage(){
    	// Moving on is allowed only when validation has passed, which requires a non-empty
    	// selection.
    	return isPageComplete();
    }	
    
    public void needReimport(boolean newValue){
    	needReimport_ = newValue;
    }
	
	/**
	 * Reset the functions viewer to an empty viewer (similar to how it looks on startup)
	 */	
	public void resetFunctionsViewer(){
		// show the "press query" hint in the empty viewer
		ArrayList list = new ArrayList(1);		
		String element = J2CUIPlugin.getMessage("WARNING_WIZARDS_PRESS_QUERY");
		list.add(element);
		emptyTreeViewer_.setInput(list);
		
		if (resultNodeSelection_ != null) J2CUIHelper.instance().clearResultNodeSelection(resultNodeSelection_); // clear any selections on it
		
		treeViewerBook_.showPage(emptyTreeViewer_.getControl());
	}

	/**
	 * Determines if this page is complete.
	 * 
	 * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
	 */
	public boolean determinePageCompletion() {
		// until we decide if we want to do extra validation on the
		// page, we should indicate the page is OK.
		hasWarning_ = false;
		return validatePage();
	}

	
	public boolean validatePage(){
		boolean valid = validateWidgets(Widgets_, true);		
		
		// The fields can be valid while the page is still incomplete, because at least one result
		// node must be selected.
		if (valid && (resultNodeSelection_ == null || resultNodeSelection_.getSelection().length < 1)){
			setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_FUNCTION_SELECTION_CANNOT_BE_EMPTY"));
			valid = false;
		}			
		
		if (valid){
			if (getErrorMessage() != null) setErrorMessage(null); 
	        if (getMessage() != null) setMessage(null);
		}		
		return valid;
	}
	public IWizardPage getNextPage(){
		
		J2CWizard wizard = (J2CWizard)getWizard();
		// Stays on this page unless a next page is chosen without an exception.
		IWizardPage nextPage = this;
		Shell shell = getShell();
		Cursor cursor = null;
		if (shell != null){
			Display d = shell.getDisplay();			
			cursor = new Cursor(d,SWT.CURSOR_WAIT);
			shell.setCursor(cursor);
		}
		try {
			J2CWizard_JavaInterfacePage wrwPage = wizard.getJIBindingPage();
			if (checkConfigurationParameters()) {
				wizard.ConfigurationParametersPage_.displayPage(agent_, resultNodeSelection_, selectedRoot_);
				nextPage = wizard.ConfigurationParametersPage_;
			} else
				nextPage = wizard.DAImportParametersPage_.getPage(agent_, resultNodeSelection_, wrwPage);
			
			// An import runs only when the next page is the Java interface page and the selection
			// has changed since the last import.
			if (needReimport_ && nextPage == wrwPage)
			{
				IImportResult importRes = agent_.performImport(wizard.J2CUIInfo_.Environment_,
						resultNodeSelection_);
				
				wizard.J2CUIInfo_.writeProperties_ = wizard.J2CUIInfo_.writer_.initialize(wizard.J2CUIInfo_.Environment_, importRes);
				needReimport(false);
				
				wrwPage.displayPage(wizard.J2CUIInfo_.writeProperties_);
			}
		}
		catch (ImportException ie){ // Discovery Agent is misbehaving but we attempt to handle it gracefully
			J2CUIHelper.instance().showExceptionMessage(ie,getShell(),J2CUIHelper.instance().getMessageFromImportException(ie));
			// An ImportException below ERROR severity is only shown, and nextPage keeps the page
			// already chosen. If performImport itself threw, needReimport_ stays true and the
			// interface page is not refreshed.
			if (ie.getStatus().getSeverity() == IStatus.ERROR) nextPage = this;
		}
		catch (Exception e){
			J2CUIHelper.instance().showExceptionMessage(e,getShell(),e.getMessage());
			nextPage = this;
		}
		// Runs after both success and caught exceptions, so the wait cursor is always restored and
		// the cursor resource disposed.
		if (shell != null) shell.setCursor(null);
		if (cursor != null) cursor.dispose();
		return nextPage;
	}	

	/**
	 * Verifies the configuration parameters for the RA
	 * @return whether a selected node has configuration parameters
	 */
	private boolean checkConfigurationParameters( ){
		
		// An empty selection returns false. Otherwise the result is true as soon as any selected
		// node has configuration properties.
		int size = resultNodeSelection_.getSelection().length;
				
		if (size < 1){
			return false;
		}
		for (int i = 0; i < size; i++)
			if (resultNodeSelection_.getSelection()[i].getConfigurationProperties() != null) return true;
		return false;
		
	}	
	
	/**
	 * A top-level item is returned unchanged.
	 */
	private TreeItem getRootParent(TreeItem item){
		TreeItem parent = item;
		TreeItem parentItem = parent.getParentItem();
		while (parentItem != null){
			parent = parentItem;
			parentItem = parent.getParentItem();
		}
		return parent;
	}
	
	/**
	 * Check a TreeItem and perform any necessary UI adjustments
	 * @param item
	 */
	private void treeItemChecked(TreeItem item){
		// The parent is checked and shown grayed unless every sibling, including this item, is now
		// checked.
		setCheckParentTreeItem(item, true, !allSiblingsSelected(item,true), true);
		setCheckTreeItem(item,true,true);		
	}
	
	/**
	 * Uncheck a TreeItem and perform any necessary UI adjustments
	 * @param item
	 */
	private void treeItemUnchecked(TreeItem item){
		// When every sibling is unchecked, the parent becomes unchecked and ungrayed. Otherwise it
		// stays checked and grayed.
		boolean allSiblingsSelected = allSiblingsSelected(item, false);
		setCheckParentTreeItem(item, !allSiblingsSelected, !allSiblingsSelected, true);
		setCheckTreeItem(item,false,true);		
	}
	
	
	/**
	 * determine if all the siblings of item are checked are expected value
	 * @param item
	 */
	private boolean allSiblingsSelected(TreeItem item, boolean type){
		
		// A top-level item has no siblings to compare and counts as all selected.
		TreeItem parent = item.getParentItem();
		if (parent != null){
			TreeItem[] siblings = parent.getItems();
			for  (int index=0, l=siblings.length; index<l; index++){
				if (siblings[index].getChecked() != type){
					return false;
				}
			}
			
			return true;
		}
		return true;
		
	}
	
	/**
	 * Sets the checkmark on the item and recurively sets it's parents. 
	 * @param item
	 * @param check
	 * @param gray
	 * @param deep
	 */
	private void setCheckParentTreeItem(TreeItem item, boolean check, boolean gray, boolean deep){
		TreeItem parent = item.getParentItem();
		if (parent != null){
			parent.setChecked(check);
			parent.setGrayed(gray);
			J2CUIHelper.instance().addToResultNodeSelection(resultNodeSelection_, (IResultNode)parent.getData(), check);
			// Propagation upward continues only while all of the parent's own siblings are
			// checked. Otherwise the ancestors above are left as they are.
			if (allSiblingsSelected(parent,true)){
				setCheckParentTreeItem(parent,check,gray,true);
			}
		}
	}
	
	/**
	 * sets the checkmark on the item to check and sets value gray boolean value on this item.  
	 * if deep is true, checks all the children for the check item
	 * @param item
	 * @param check
	 * @param deep
	 */
	private void setCheckTreeItem(TreeItem item, boolean check, boolean deep){
		// expand one level so the item's children are available
		treeViewer_.expandToLevel(item.getData(),1);
		item.setChecked(check);
		item.setGrayed(false);
		J2CUIHelper.instance().addToResultNodeSelection(resultNodeSelection_, (IResultNode)item.getData(), check);
		if (deep){ // is deep check all the children 
			TreeItem[] children = item.getItems();
			for (int i=0,l=children.length; i<l; i++){
				// Each level is expanded in turn, so a deep check opens the whole subtree.
				setCheckTreeItem(children[i], check, deep);
			}
		}
	}
	
       void resizeSashForm(Point searchViewerSize) {
        Point formSize = main_.getSize();
        // The +5 is extra room added below the search area.
        int height = searchViewerSize.y + 5;
		// The search pane is capped so the viewer keeps at least minViewerHeight_. For example, a
		// form of 400 and a search area of 350 gives weights {317, 83}, while a search area of 100
		// gives {105, 295}.
		if (searchViewerSize.y > (formSize.y-minViewerHeight_))
			height = formSize.y - minViewerHeight_ + 5;

        // Weights - integer array which determines children widget
        // attributes size ratio in the sashform.
		main_.setWeights(new int[] {height, formSize.y - height });
	}
}
