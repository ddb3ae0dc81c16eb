package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.j2c.ui.datastore.connection.eis.ImportStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Import properties page for the wizard.
 * 
 */
public class LanguageImportWizard_ImportPropertiesPage extends J2CWizardDynamicPage {
    IPropertyUIWidgetFactory Factory_;
    ImportStore istore;
    
    /**
     * Properties displayed on this page.
     */
    IPropertyGroup Properties_;
    
    /**
     * Simply keep a safe & current version here instead of calling 'getWizard' on the fly and
     * having to cast it...
     */
    LanguageImportWizard Wizard_;
    
    /**
     * Default constructor.
     * 
     * @param pageName
     *            page name
     */
    public LanguageImportWizard_ImportPropertiesPage(String pageName) {
        super(pageName);
        
        setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CIPROPERTIES")); //$NON-NLS-1$
        setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CIPROPERTIES_DESC")); //$NON-NLS-1$

        setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/DataImport_wiz.gif")); //$NON-NLS-1$
    }

    /**
     * Called from the parent's createControl method. The widgets of this page are created later in
     * displayPage, so only the factory and the wizard are kept here.
     */
    public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
        Factory_ = factory;
        // Wizard_ is set here, so displayPage, canFlipToNextPage and isModified rely on
        // createContents having run first.
        Wizard_ = (LanguageImportWizard)getWizard();
        
        return null;
    }
    
    /**
     * Creates the widgets for the given properties, if not created yet, and updates the page completion.
     * 
     * @param newProperties
     */
    public void displayPage(IPropertyGroup newProperties) {
    	
        // Sanity check  
        if (newProperties == null) {
            // A null group leaves the page untouched, including its completion state.
            return;
        }
        
        /*
         * Only do widget creation once.
         */
        if (Widgets_ == null || Widgets_.size() < 1) {
	        // Save for subsequent passing down and testing...
	        Properties_ = newProperties;

	        // Create the fields based on the properties
	        PropertyUIFactory uiFactory = PropertyUIFactory.instance();
	        // The page control is cast to ScrolledComposite, so the parent page must have created
	        // that control type.
	        ScrolledComposite wizPage = (ScrolledComposite) getControl();
	        
	        /*
	         * Display a wait cursor when getting ready to show the UI for the properties...
	         */
	        Shell shell = this.getShell();
	        Display d = null;
	        Cursor cur = null;
	        if (shell != null) {
	            d = shell.getDisplay();
	            cur = new Cursor(d, SWT.CURSOR_WAIT);
	            shell.setCursor(cur);
	        }
	        
	        uiFactory.setHelpContextIdPrefix(J2CInfoPopHelper.instance().getHelpPrefix(this.getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE));
	        // Widgets are built only while none exist. Later calls keep the first property group
	        // and its widgets even when newProperties differs.
	        PropertyUIComposite uiComposite = uiFactory.generatePropertyUI(wizPage, Properties_);
	        
	        /*
	         * Once it's been created, we have to get at all the new controls from the 'uiComposite' object.
	         */
	        Widgets_ = uiComposite.getUIWidgets();
	        
	        /*
	         * This page listens to its fields so it knows when they have been modified.
	         */
	        Composite itemsContainer = uiComposite.getComposite();
	        
	        uiComposite.addPropertyUIChangeListener(this);
	        
	        /*
	         * Load the previous property stores into the input fields on this page.
	         */
	        restoreFromStore("somekindofname",Widgets_,Properties_);
	        
	        wizPage.setContent(itemsContainer);
	        
	        /*
	         * Set prefered size
	         */
	        Point p = itemsContainer.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	        
	        // The content is sized to its preferred size, and that size is used as the minimum, so
	        // the scrolled composite shows scrollbars when the page is smaller.
	        itemsContainer.setSize(p.x, p.y);
	        wizPage.setMinSize(p);
	        
	   		if (shell != null)
	   		    shell.setCursor(null);
	   		if (cur != null)
	   		    cur.dispose();
        }
        /*
         * For multi-ply occurrence import, mark the saving page complete so the finish button gets enabled.
         */
        if(Wizard_.IsForMPOData_) {
            // In multi-ply occurrence import the saving page is marked complete here, so Finish is
            // enabled without visiting it.
            Wizard_.SavingPage_.setPageComplete(true);
        }
        
        this.setPageComplete(determinePageCompletion());
    }
    
    /**
     * @see com.ibm.j2c.ui.wizards.J2CWizardDynamicPage#canFlipToNextPage()
     */
    public boolean canFlipToNextPage() {
        /*
         * For multi-ply occurrence import there is no next page to flip to.
         */
        if(Wizard_.IsForMPOData_) {
            // In multi-ply occurrence import, Finish is the only way forward.
            return false;
        }
        
        /*
         * Can go next if the page has been completely filled out.
         */
        return isPageComplete();
    }
    
    /**
     * Performs the import when the properties have been modified, initializes the writer and displays the
     * saving page with the write properties.
     */
    public IWizardPage getNextPage() {
    	LanguageImportWizard wizard = (LanguageImportWizard)getWizard();
        LanguageImportWizard_ImporterPage importerPage = wizard.ImporterPage_;
        // Defaults to this page, so any failure below keeps the wizard where it is.
        IWizardPage nextPage = this;
    
        /*
         * Display a wait cursor while importing...
         */
        Shell shell = getShell();
        Display d = null;
        Cursor cur = null;
        if (shell != null) {
            d = shell.getDisplay();
            cur = new Cursor(d, SWT.CURSOR_WAIT);
            shell.setCursor(cur);
        }
        
        try {
            if(isModified()) {
                isModified(false);
                
                // Perform the import with the information from the selected nodes.
                wizard.ImportResult_ = wizard.InitPage_.Agent_.performImport(wizard.UIInfo_.Environment_, 
                                                                importerPage.resultNodeSelection_);

                // The writer is fetched and initialized again after each import, so the write
                // properties always come from the latest import result.
                wizard.writer_ = wizard.ImportConfiguration_.getWorkspaceResourceWriter();
                
                wizard.WriteProperties_ = wizard.writer_.initialize(wizard.UIInfo_.Environment_, wizard.ImportResult_);
            
                nextPage = super.getNextPage();
                
                /*
                 * When the next page is being retrieved, we must display the write properties on the page.
                 */
                ((LanguageImportWizard_SavingPage)(nextPage)).displayPage(wizard.WriteProperties_);
            } else {
                // With unmodified properties, the previous import result and write properties are
                // reused.
                nextPage = super.getNextPage();
            }
        } catch (ImportException ie) {
            J2CUIHelper.instance().showExceptionMessage(ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
        } catch (Exception e) {
            J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage()); 
        }
        
        /*
         * Put the wait cursor away...
         */
   		if (shell != null)
   		    shell.setCursor(null);
   		
   		if (cur != null)
   		    cur.dispose();
        
        return nextPage;
    }
    
    /**
     * This method is called from displayPage to load the previous property stores into 
     * the input fields on this page.
     */
    public void restoreFromStore(String name, ArrayList Widgets, IPropertyGroup properties) {
        if (istore != null) {
        	// Restores under "AdvancedProperties" using the given name as key. Nothing happens
        	// while istore is null.
        	istore.restoreFromStore("AdvancedProperties", name, Widgets, properties);
        }
	}   
    
    /**
     * Saves the search properties of the wizard to the import store.
     */
    public void saveToStore() {
        if (istore != null) {
                istore.saveToStore("AdvancedProperties", "somekindofname", ((LanguageImportQueryWizard)getWizard()).SearchProperties_);
        }
    }
    
    /*
     * When the properties are modified outside multi-ply occurrence import, the saving page is no longer
     * complete until the import is performed again.
     */
    public void isModified(boolean newState) {
        super.isModified(newState);
        
        // Outside multi-ply occurrence import, a modification disables the saving page, so Finish
        // cannot run with an import made from the old properties.
        if(newState && !Wizard_.IsForMPOData_) {
            ((LanguageImportWizard)this.getWizard()).SavingPage_.setPageComplete(false);
            this.setPageComplete(isPageComplete());
        }
    }
    
}
