package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.etools.j2ee.common.presentation.temp.ExtendedCheckboxTreeViewer;
import com.ibm.j2c.ui.datastore.connection.eis.ImportStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.providers.LanguageElementContentProvider;
import com.ibm.j2c.ui.providers.LanguageElementLabelProvider;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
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

/**
 * Runs the data structure query and lets the user pick one node (single viewer) or check several
 * (multi-ply occurrence import). The choice is kept in resultNodeSelection_ and
 * selectedResultNodes_.
 */
public class LanguageImportWizard_ImporterPage extends J2CWizardDynamicPage
{

        /**
         * Main composite
         */
        protected SashForm   main_;
        
        
        /**
         * Parent for the generated property UI
         */
        protected ScrolledComposite Scroller_;
        
        
        /**
         * TreeViewer
         */
        protected ExtendedCheckboxTreeViewer multiSelectionTreeViewer_;  // Tree viewer to handle multi selected nodes if used by MPO scenario
        
        /**
         * TreeViewer
         */
        protected TreeViewer singleSelectionTreeViewer_;
        
        /**
         * Switch between MPO - or single selection tree viewer. Note, the tree viewers also provide the input - for selecting the Data Structure
         */
        protected PageBook treeViewerBook_;  

        /**
         * Query Button which launches EIS search
         */
        protected Button                 Query_;

        
        /**
         * Factory
         */
        protected IPropertyUIWidgetFactory Factory_;

        
        /**
         * Wizard
         */
        protected LanguageImportWizard Wizard_;
        
        
        /**
         * User Model - which is stored in persistent storage
         */
        protected IPropertyGroup Properties_;
        
        
        /**
         * wait cursor for query button
         */
        protected Cursor         BusyCursor_;
        
        /** * result node selection (temp) */
        protected IResultNodeSelection resultNodeSelection_;

        /** * Need reimport flag */
        protected boolean needReimport_ = true;
        
        /** selected result nodes for multi selection case */
        protected ArrayList selectedResultNodes_;
        
    protected ImportStore ipstore = null; // for persistence
    
        

    /**
     * set needReimport_ flag to true or false
     * @param newValue
     */
    public void needReimport(boolean newValue)
    {
        needReimport_ = newValue;

        // Wizard_ is set in createContents, so this must not run before it. Outside multi-ply
        // occurrence import, a pending reimport disables the saving page until getNextPage imports
        // again.
        if (newValue && !Wizard_.IsForMPOData_)
        {
            //  disable save and finish button if next is not selected
        LanguageImportWizard wizard = (LanguageImportWizard) this.getWizard();
            wizard.SavingPage_.setPageComplete(false);
            setPageComplete(isPageComplete());
        }
    }
    

    public LanguageImportWizard_ImporterPage(String Name)
    {
        super(Name);

        setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CIMPORTER"));
        setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CIMPORTER_DESC"));
        
        ipstore = new ImportStore();
    
        // Never null afterwards; the listeners and updateTreeViewer only clear and refill it.
        selectedResultNodes_ = new ArrayList(6);

    }
    
        
    /** max. search area height */
    private int maxSearchAreaHeight_ = 170;
    
    /**
     * Together with maxSearchAreaHeight_ this sets the minimum page height used in displayPage:
     * 170 + 88 = 258.
     */
    private int minViewerHeight_     = 88;
    
    
    
    /**
     * createContents
     * Create and initialize the component for the page
     * 
     * @param Factory
     * @param parent
     * @return Composite
     */
    public Composite createContents(IPropertyUIWidgetFactory Factory, Composite parent)
    {

        Factory_ = Factory;
        Wizard_ = (LanguageImportWizard) getWizard();
        Shell shell = getShell();
        if (shell != null)
        {
            Display d = shell.getDisplay();
            // Created once and reused by getNextPage, then released in dispose. It stays null when
            // no shell exists.
            BusyCursor_ = new Cursor(d, SWT.CURSOR_WAIT);
        }

        // sash form holding the property area and the data structure area
        main_ = J2CUIHelper.instance().getJ2CUIWidgetFactory().createSashFrom(parent, SWT.VERTICAL);

        GridLayout layout = new GridLayout();
        main_.setLayout(layout);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
        main_.setLayoutData(gd);

        // create scrolling composite
        Scroller_ = Factory.createScrolledComposite(main_, SWT.H_SCROLL | SWT.V_SCROLL);
        layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        Scroller_.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        Scroller_.setLayoutData(gd);

        // composite holding the data structure viewer and the query button
        Composite composite = Factory_.createComposite(main_, SWT.NONE);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        // Two columns: the viewers on the left and the Query button on the right. The separator
        // and label span both.
        gridLayout.numColumns = 2;
        composite.setLayout(gridLayout);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
        composite.setLayoutData(gd);
        // create visual separator
        Label sep = Factory.createSeparator(composite, SWT.HORIZONTAL);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 2;
        sep.setLayoutData(gd);
        // create Data Structure label
        Label label = Factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_DSTRUCTURES"),
                SWT.NONE);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.horizontalSpan = 2;
        label.setLayoutData(gd);

        // page book switching between the single and multi selection viewers
        treeViewerBook_ = new PageBook(composite, SWT.NONE);
        // create list
        singleSelectionTreeViewer_ = Factory.createTreeViewer(treeViewerBook_, Factory.getBorderStyle());
        // setup model and content providers
        singleSelectionTreeViewer_.setContentProvider(new LanguageElementContentProvider());
        singleSelectionTreeViewer_.setLabelProvider(new LanguageElementLabelProvider());
        
        singleSelectionTreeViewer_.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {

                StructuredSelection selection = (StructuredSelection) event.getSelection();
                Object selected = selection.getFirstElement();
                
                // always clear the current selection on the result node.
                if(resultNodeSelection_ != null && resultNodeSelection_.getSelection().length > 0)
                {
                    // Any earlier node is dropped first, so the single viewer never leaves more
                    // than one node in the selection.
                    J2CUIHelper.instance().clearResultNodeSelection(resultNodeSelection_);
                    selectedResultNodes_.clear();
                }

                // Selecting the placeholder text, or anything that is not a node, leaves the
                // selection empty and the page incomplete.
                if(selected != null && selected instanceof IResultNode)
                {
                    IResultNode resultNode = (IResultNode) selected;
                    // add result node to selection
                    J2CUIHelper.instance().addToResultNodeSelection(resultNodeSelection_, resultNode, true);
                    // and add to the selected resultnodes array.
                    selectedResultNodes_.add(resultNode);
                    // need re-import cuz new data struct selection
                    needReimport(true);                    
                }
                setPageComplete(validatePage());
            }
        }); // end addSelectionChangedListener
        
        singleSelectionTreeViewer_.addDoubleClickListener(new IDoubleClickListener()
        {
            public void doubleClick(DoubleClickEvent event)
            {
                StructuredSelection selection = (StructuredSelection) event.getSelection();
                Object selected = selection.getFirstElement();

                if(selected != null && selected instanceof IResultNode)
                {
                    // getNextPage also runs the import, so a double-click acts like pressing Next.
                    getContainer().showPage(getNextPage());
                }
            }

        });// end addDoubleClickListener
        
        Control treeWidget = singleSelectionTreeViewer_.getTree();
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
        data.verticalSpan = 3;
        treeWidget.setLayoutData(data);
        
        // add a multiSelectionTreeViewer used for the MPO case
        multiSelectionTreeViewer_ = J2CUIHelper.instance().getJ2CUIWidgetFactory().createExtendedCheckboxTreeViewer(treeViewerBook_, Factory.getBorderStyle());
        // setup model and content providers
        multiSelectionTreeViewer_.setContentProvider(new LanguageElementContentProvider());
        multiSelectionTreeViewer_.setLabelProvider(new LanguageElementLabelProvider());
        
        multiSelectionTreeViewer_.addCheckStateListener(new ICheckStateListener() 
        {
            public void checkStateChanged(CheckStateChangedEvent event)
            {
                // The last clicked item is used rather than the event element, and its data must
                // be an IResultNode.
                TreeItem item = ((ExtendedCheckboxTreeViewer)event.getSource()).getLastClickedTreeItem();
                IResultNode data = (IResultNode) item.getData();

                
                // The count is read before this event changes the selection, so the branches below
                // see the earlier state.
                int selectedNodesNo = resultNodeSelection_.getSelection().length;
                
                // Unchecking the node held in resultNodeSelection_ replaces it with the first node
                // still checked, or leaves the selection empty when none remain.
                if(item.getChecked()) 
                {
                    // node is checked. If it's the first checked node, it needs to be set as
                    // default data structure for the case that no MPO is used for the following import process
                    if(selectedNodesNo < 1)
                    {
                        // Only the first checked node enters resultNodeSelection_. Later ones go
                        // only into selectedResultNodes_, which performFinish iterates.
                        J2CUIHelper.instance().addToResultNodeSelection(resultNodeSelection_, data, true);
                    }                        
                    // The indexOf guard keeps a node from being listed twice when its checked
                    // state is reported again.
                    if(selectedResultNodes_.indexOf(data) == -1)
                        selectedResultNodes_.add(data);                    
                }
                else 
                {
                    // node is unchecked. Remove from selectedResultNodes array list
                    selectedResultNodes_.remove(data);

                    // in the current single selected case and in the case that the unselected node has been selected earlier, set
                    // selected result node selection to first checked tree item, independent if its new or not 
                    if(selectedNodesNo == 1 && resultNodeSelection_.getSelection()[0] == data)
                    {
                        // clear current result node selection
                        J2CUIHelper.instance().clearResultNodeSelection(resultNodeSelection_);
                        
                        // get first selected node of selectedResultNode array 
                        if(selectedResultNodes_.size() > 0)
                            J2CUIHelper.instance().addToResultNodeSelection(resultNodeSelection_, (IResultNode) selectedResultNodes_.get(0), true);
                    }
                }
                
                setPageComplete(validatePage());
            }});
        
        // setlayout of multiSelectionTreeViewer_
        treeWidget = multiSelectionTreeViewer_.getTree();
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
        data.verticalSpan = 3;
        treeWidget.setLayoutData(data);
        
        // setlayout of treeViewerBook_ (main input on this page)
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL);
        data.verticalSpan = 3;
        // Keeps the viewer area 488 pixels wide regardless of the tree content.
        data.widthHint = 488;
        treeViewerBook_.setLayoutData(data);
        
        // Shows the placeholder until the first query. resultNodeSelection_ may still be null
        // here, and resetDataStructureViewer checks for that.
        resetDataStructureViewer();

        
        
        // Query button - runs the query with the current properties (Properties_)
        // and refills the tree viewer
        Query_ = Factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_QUERY"), SWT.PUSH | SWT.CENTER);
        gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.verticalAlignment = GridData.CENTER;
        Query_.setLayoutData(gd);

        Query_.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                BusyIndicator.showWhile(null, new Runnable()
                {
                    public void run()
                    {
                        // Queries with Properties_ as last set by displayPage; before that it is
                        // null.
                        updateTreeViewer(Properties_);
                        
                        // set Pagecomplete based on whether user selected Data Structure or not
                        setPageComplete(validatePage());
                    }
                });
            }
        });

        String pageName = getName();
        J2CInfoPopHelper.instance().setInfoHelp(composite, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(Query_, pageName, "Query", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        
        J2CInfoPopHelper.instance().setInfoHelp(main_, pageName,J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        
        if(singleSelectionTreeViewer_ != null)
        {
            J2CInfoPopHelper.instance().setInfoHelp(singleSelectionTreeViewer_.getControl(), pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        }
        if(multiSelectionTreeViewer_!= null)
        {
            J2CInfoPopHelper.instance().setInfoHelp(multiSelectionTreeViewer_.getControl(), pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        }
        
        return main_;
    }

    
    
    /**
     * Display Page :
     * 
     * 1. If the property group passed in is null, update the data structure
     * viewer with it and validate the page. 2. Otherwise reset the data
     * structure viewer and generate the layout for the properties. If the
     * property group is not the same as the previous one (Properties_), restore
     * the stored values and set the Properties_ data member. 3. Resize the
     * parent scroller and set the page complete value.
     * 
     * @param properties
     */
    public void displayPage(final IPropertyGroup properties)
    {
        // the result node selection is created once from the init page's search tree
        if (resultNodeSelection_ == null)
        {
            // Created on the first display from the init page's search tree and reused afterwards;
            // later code clears it rather than replacing it.
            LanguageImportWizard_InitPage initPage = Wizard_.InitPage_;
            resultNodeSelection_ = initPage.searchTree_.createResultNodeSelection();
        }
        // 1. If the data passed in is null, update the data structure viewer
        if (properties == null)
        {
            // A null group still runs the query, passing null properties.
            updateTreeViewer(properties);
            setPageComplete(validatePage());
            return;
        }

        // now Busy indicator, place in a runnable
        BusyIndicator.showWhile(null, new Runnable()
        {
            public void run()
            {
                // The property widgets are rebuilt on every call with a non-null group.
                resetDataStructureViewer();

                generateLayout("PRIMARY", properties);

                // Stored values are restored only when the group differs from the previous one, so
                // returning with the same group keeps the user's edits.
                if (!properties.equals(Properties_))
                {
                    LanguageImportWizard_InitPage initPage = Wizard_.InitPage_;
                    String selectedInterface = initPage.currentMapping_;

                    restoreFromStore("Mapping", selectedInterface, Widgets_, properties);
                    Properties_ = properties;

                }

                // now we need to allow the user to click Next right away when
                // MPO data is being returned
                if (Wizard_.IsForMPOData_)
                {
					LanguageImportWizard wizard = (LanguageImportWizard)getWizard();
                    // In multi-ply occurrence import the saving page is marked complete here so
                    // Finish is enabled.
                    wizard.SavingPage_.setPageComplete(true);
                }

                Point p = updateParentScroller(null);

                // set default size if composite's current size is undefined
                // (too small).
                if (p.y < maxSearchAreaHeight_ + minViewerHeight_)
                {
                    // For example, a measured height of 200 is raised to 258.
                    p.y = maxSearchAreaHeight_ + minViewerHeight_;
                }

                updateParentScroller(p);

                setPageComplete(validatePage());
            }
        });
    }


    public void generateLayout(String key, IPropertyGroup properties)
    {
        PropertyUIFactory uiFactory = PropertyUIFactory.instance();
        String pageName = getName();
        String contextIdPrefix = J2CInfoPopHelper.instance().getHelpPrefix(pageName,
                J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        uiFactory.setHelpContextIdPrefix(contextIdPrefix);

        PropertyUIComposite uiComposite = uiFactory.generatePropertyUI(Scroller_, properties);
        Composite main = uiComposite.getComposite();

       // The cast requires the generated composite to use a GridLayout.
       GridLayout layout = (GridLayout) main.getLayout(); 
       layout.verticalSpacing = 2; 
       GridData layoutData = new GridData(GridData.FILL_HORIZONTAL ); 
       main.setLayoutData(layoutData); 

        Widgets_ = uiComposite.getUIWidgets();
        Wizard_ = (LanguageImportWizard) getWizard();
        uiComposite.addPropertyUIChangeListener(this);

        // displays layout (and make scroller_ parent of layout)
        Scroller_.setContent(main);

        Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // The preferred size also becomes the scroller's minimum size, so scrollbars appear when
        // the area is smaller.
        main.setSize(p);
        // reset minimum size for scrolled composite
        Scroller_.setMinSize(p);
        // need to resize the sashform as well
        resizeSashForm(p);

        // resize the layout whenever the advanced button is pressed
        Button advanced = uiComposite.getAdvancedButton();
        if (advanced != null)
        {
            advanced.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    // set FirstOpens_ to false
                    FirstOpens_ = false;
                    // make the scrollbar work properly after a click on the advanced button.

                    Composite main = (Composite) Scroller_.getContent();
                    // Toggling the advanced properties changes the content height, so the size and
                    // the sash weights are recomputed.
                    Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                    // update the minSize from current size
                    main.setSize(p);

                    resizeSashForm(p);
                    setPageComplete(validatePage());
                }
            });
        }
    }// end generateLayout
    
    
    /**
     * Restore the latest values from the last session from persistent storage. 
     */
    public void restoreFromStore(String mappingLabel, String mappingValue, ArrayList Widgets, IPropertyGroup properties)
    {
        if (ipstore != null)
        {
            ipstore.dump("LanguageImportWizard_ImporterPage  restoreFromStore ");
            ipstore.restoreFromStore(mappingLabel, mappingValue, Widgets, properties);
        }
    }

    /**
     * Update tree viewer with the query result for the properties passed in.
     * Reset the Data Structure viewer if no result could be set.
     *
     * @param properties
     */
    public void updateTreeViewer(IPropertyGroup properties)
    {
        Object o = null;
        try
        {
            // Multi-ply occurrence import uses the checkbox viewer; otherwise the single selection
            // viewer is used.
            if(Wizard_.IsForMPOData_ )
                o = multiSelectionTreeViewer_;
            else 
                o = singleSelectionTreeViewer_;  
            
            ((TreeViewer)o).setInput(null);
            
            // The input was cleared just before, so a failed query leaves it null and the viewer
            // is reset below.
            IResultNodeResponse result = Wizard_.InitPage_.searchTree_.performQuery(properties, Wizard_.UIInfo_.Environment_);
            
            // Input is set only when the response has an iterator; otherwise the viewer stays
            // empty and is reset below.
            if (result.getResultNodeIterator() != null)
            {
                ((TreeViewer)o).setInput(result);
            }

            // each time a new query is pressed, the current selection from a data structure
            // should be cleared to avoid any async viewer behaviours
            if(resultNodeSelection_.getSelection().length > 0)
                J2CUIHelper.instance().clearResultNodeSelection(resultNodeSelection_);
                        
            // clean up the selectedResultNodes_ list as well
            selectedResultNodes_.clear();
            // Both selections were cleared before this auto-selection, so the first item, added
            // through the selection listener, stays selected. Multi-ply occurrence import starts
            // with nothing checked.
            if (!Wizard_.IsForMPOData_)
            {
                // select the first item by default
                TreeItem[] items  = ((TreeViewer)o).getTree().getItems();
                if (items.length > 0)
                {
                    ((TreeViewer)o).setSelection(new StructuredSelection(items[0].getData()), true);
                    ((TreeViewer)o).getTree().setFocus();
                }   
            }   
            // This is the only place the checkbox viewer is brought to the front.
            treeViewerBook_.showPage(((TreeViewer)o).getControl());
        }

        catch (ImportException ie)
        {
            J2CUIHelper.instance().showExceptionMessage(ie, getShell(), J2CUIHelper.instance().getMessageFromImportException(ie));
        }
        catch (Exception e)
        {
            J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getMessage());
        }
        // If the query failed, the viewer has no input
        if(o != null && ((TreeViewer)o).getInput() == null)
            resetDataStructureViewer();

        // now need to mark the page for reimport as a new data structure got 
        // possibly selected
        needReimport(true);
    }

    // decide whether the wizard page can be flipped to next.
    public boolean canFlipToNextPage()
    {
        if (Wizard_.IsForMPOData_)
            return false;

        return isPageComplete();
    }

    public IWizardPage getNextPage()
    {
        //  page to return
        IWizardPage nextPage = this;

        LanguageImportWizard_InitPage initPage = Wizard_.InitPage_;
        
        //  wait cursor
        Shell shell = getShell();
        if (shell != null) 
            shell.setCursor(BusyCursor_);

        try
        {
            //  if not MPO case
            if (!Wizard_.IsForMPOData_)
            {
                //  if we need a reimport (data structure changed etc.)
                if (needReimport_)
                {
                    // Imports only when the selection changed since the last import; otherwise the
                    // previous result and write properties are reused.
                    Wizard_.ImportResult_ = initPage.Agent_.performImport(Wizard_.UIInfo_.Environment_, resultNodeSelection_);

                    // and re-get writer info storage
                    Wizard_.writer_ = Wizard_.ImportConfiguration_.getWorkspaceResourceWriter();
                    //  initialize page with import result
                    Wizard_.WriteProperties_ = Wizard_.writer_.initialize(Wizard_.UIInfo_.Environment_, Wizard_.ImportResult_);
                    
                    //  display writer property group
                    Wizard_.SavingPage_.displayPage(Wizard_.WriteProperties_);

                    //  reset reimport flag
                    needReimport(false);
                }
                // get next page
                nextPage = Wizard_.SavingPage_;
            }
            // return null for MPO data case
            else
            {
                // Null means there is no next page in multi-ply occurrence import.
                nextPage = null;
            }
        }
        catch (ImportException ie)
        {
            J2CUIHelper.instance().showExceptionMessage(ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
            if (ie.getStatus().getSeverity() == IStatus.ERROR)
            {
                nextPage = this;
            }
        }
        catch (Exception e)
        {
            J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage());
            // Other failures keep the wizard on this page.
            nextPage = this;
        }

        // reset cursor
        if (shell != null)
            shell.setCursor(null);

        return nextPage;
    }


    /**
     * Save Page's properties to storage under the current mapping. 
     */
    public void saveToStore()
    {
        if (ipstore != null)
        {	LanguageImportWizard_InitPage initPage = Wizard_.InitPage_;
            String selectedMapping = initPage.currentMapping_;
            // Saved under "Mapping", keyed by the init page's current mapping, which is the same
            // key displayPage restores from.
            ipstore.saveToStore("Mapping", selectedMapping, Properties_);
        }
    }

    /**
     * To check to see if the page is complete or not.
     * 
     * @return true - the page is complete			
     *         false otherwise
     */
    public boolean determinePageCompletion()
    {
        return validatePage();
    }

    /**
     * Validation. The page is valid if a data structure has been selected.
     */
    public boolean validatePage()
    {
        // No check here sets a warning, so when the page is valid any existing message is cleared.
        hasWarning_ = false;

        // by default we are valid
        boolean valid = true;

        // Check Data Structure.
        // Either one of single selected source or multi selected source should be chosen!
        if (valid && (resultNodeSelection_ == null || resultNodeSelection_.getSelection().length < 1))
        {
            // The page is complete only when resultNodeSelection_ holds at least one node;
            // selectedResultNodes_ is not consulted.
            setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DS_CANNOT_BE_EMPTY"));

            // no data structure selected
            valid = false;
        }

        if (valid)
        {
            // everything ok, reset errorMessage / message if unset here
            if (getErrorMessage() != null)
            {
                setErrorMessage(null);
            }

            if (!hasWarning_  && getMessage() != null)
            {
            setMessage(null);
        }
        }

        return valid;
    }


    public void resetDataStructureViewer()
    {
            // The placeholder is a plain string, which the selection listener ignores.
            ArrayList list = new ArrayList(1);
            String element = J2CUIPlugin.getMessage("WARNING_WIZARDS_PRESS_QUERY");
            list.add(element);
            // Always switches back to the single selection viewer, even in multi-ply occurrence
            // import.
            singleSelectionTreeViewer_.setInput(list);

            // the current selection from a data structure
        // should be cleared to avoid any async viewer behaviours
            if (resultNodeSelection_ != null && resultNodeSelection_.getSelection().length > 0)
            {
                J2CUIHelper.instance().clearResultNodeSelection(resultNodeSelection_);
        }
        
        // show the single select viewer
        treeViewerBook_.showPage(singleSelectionTreeViewer_.getControl());
    }

    /**
     * Resize sash form given the new size.
     * @param searchViewerSize
     */
    void resizeSashForm(Point searchViewerSize)
    {
        Point formSize = main_.getSize();

        // Example: a form height of 400 with content height 200 gives weights {205, 195}. Content
        // height 350 exceeds 400 - 88 = 312, so the height is capped at 317 and the weights are
        // {317, 83}.
        int height = searchViewerSize.y + 5;

        // set max value for search viewer height.
        if (searchViewerSize.y > formSize.y - minViewerHeight_)
        {
            height = formSize.y - minViewerHeight_ + 5;
        }

        main_.setWeights(new int[] { height, formSize.y - height });
    }
    
    /**
     * Dispose this object. An important step is to release any newly created resources (cursor etc.) 
     * for this page. 
     */
    public void dispose()
    {
        // BusyCursor_ is null when no shell existed in createContents, hence the null check.
        super.dispose();
        
        // dispose cursor only when is not disposed
        
        if (BusyCursor_ != null && !BusyCursor_.isDisposed())
            BusyCursor_.dispose();
        
    }

    }
