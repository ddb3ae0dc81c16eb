package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.j2c.ui.model.IOMessageSubInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.model.JavaMethodInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard. Shows an initial page, the importer page, the import
 * properties page and the saving page. Subclass this wizard for specific
 * languages and replace the pages as necessary with language specific
 * implementations.
 */
public class LanguageImportWizard extends Wizard implements INewWizard {
    /**
     * UI information used by the wizard.
     */
    protected J2CUIInfo UIInfo_; 
    
    //For method binding
    Vector ExistingOperations_;
    JavaMethodInfo CurrentMethod_;
    IImportConfiguration ImportConfiguration_;
    IWorkspaceResourceWriter writer_;

    /**
     * Result of the import performed by the importer page.
     */
    protected IImportResult ImportResult_;
    
    IPropertyGroup WriteProperties_;
    ArrayList DataTypes_;
    
    /**
     * For Multi-ply Occurrence Import
     */
    ArrayList mpoImportedData_;
    ArrayList originalImportedData_;
    boolean SupportMPO_ = false;
    boolean IsForMPOData_ = false;
    IResource importFile_;
    
    /**
     * Initialization page for the wizard,
     *  if null not created yet.
     */
    protected LanguageImportWizard_InitPage InitPage_ = null;
    
    /**
     * Importer page for the wizard, if null
     * then not created yet.
     */
    protected LanguageImportWizard_ImporterPage ImporterPage_ = null;
    
    /**
     * Properties page used for additional required information for the import
     * operation.
     */
    protected LanguageImportWizard_ImportPropertiesPage ImportPropertiesPage_ = null;

    /**
     * Save page used for storing the import operation imported data nodes.
     */
    protected LanguageImportWizard_SavingPage SavingPage_ = null;

    /**
     * Default constructor.
     */
    public LanguageImportWizard() {
        // The three-argument constructor stores its null UI info into UIInfo_, so the field has to
        // be assigned after the delegation or it would end up null.
        this(null, null, null);       
        UIInfo_ = new J2CUIInfo();

        /*
         * Create an import environment up front so the pages have one to work with.
         */
        UIInfo_.Environment_ = new ImportEnvironment();
    }

    /**
     * Constructor to be used for the Method Binding import.
     * 
     * @param _uiInfo UI information used by the wizard
     * @param existingOperations existing operations
     * @param currentMethod current method
     */
    public LanguageImportWizard(J2CUIInfo _uiInfo, Vector existingOperations, JavaMethodInfo currentMethod) {
        setNeedsProgressMonitor(true);

        setWindowTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_WIN_TITLE_CIMPORT"));
        ImageDescriptor descriptor = J2CUIPlugin.getImageDescriptor("icons/import_wiz.gif");
        setDefaultPageImageDescriptor(descriptor);

        // Save the information we got passed in constructor...
        UIInfo_ = _uiInfo;
        ExistingOperations_ = existingOperations;
        CurrentMethod_ = currentMethod;
        // DataTypes_ is never null after construction; performFinish adds to it and
        // rollBackImportResult clears it.
        DataTypes_ = new ArrayList(4);
    }
    
    /**
     * Adds the init, importer, import properties and saving pages.
     */
    public void addPages() {
        InitPage_ = new LanguageImportWizard_InitPage("com.ibm.j2c.ui.wizards.LanguageImportWizard_InitPage");
        addPage(InitPage_);

        ImporterPage_ = new LanguageImportWizard_ImporterPage("com.ibm.j2c.ui.wizards.LanguageImportWizard_ImporterPage");
        addPage(ImporterPage_);

        ImportPropertiesPage_ = new LanguageImportWizard_ImportPropertiesPage("com.ibm.j2c.ui.wizards.LanguageImportWizard_ImportPropertiesPage");
        addPage(ImportPropertiesPage_);

        SavingPage_ = new LanguageImportWizard_SavingPage("com.ibm.j2c.ui.wizards.LanguageImportWizard_SavingPage");
        addPage(SavingPage_);
	}

    /**
     * Method init.
     * 
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) {
    }
    
    /**
     * Handle finishing of the wizard
     * 
	 *  May call the wizard api and that may in turn throw some errors...
	 */
    public boolean performFinish() {
        // If the intended data type already exists, ask the user whether to overwrite it.
        if(!IsForMPOData_) {
		    // FileExists_ holds the overwrite prompt text. Null or empty means there is nothing to
		    // confirm. The prompt is skipped entirely for multi-ply occurrence import.
		    String overwriteMessage = SavingPage_.FileExists_;
		    // If the message isn't short, we'll ask.
		    if(overwriteMessage != null && overwriteMessage.length() > 0) {
		        MessageDialog dialog = new MessageDialog(getShell(),
		            J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CONFIRM_OVERWRITE"), null, // title image
		            overwriteMessage, MessageDialog.QUESTION, new String[] {
		                IDialogConstants.YES_LABEL,
		                IDialogConstants.NO_LABEL
		            }, 0);
		        int dialogResult = dialog.open();
		        /*
		         * Return from 'open' has two significant values..."0" is for Yes; closing the dialog counts as No
		         */ 
		        switch(dialogResult) {
		            // Yes (index 0) falls through to finishing. No, or closing the dialog, returns
		            // false so the wizard stays open on the saving page and nothing is written.
		            case SWT.DEFAULT: // the dialog was closed without an answer
		            case 1: // 1 is for No
		                // Display the page for the user to adjust things:
		                getContainer().showPage(SavingPage_);
		                // Stay until they've had time to decide...
		                return false;
		            default:
		        }   
		    }
        }
        // Stays true unless the multi-ply occurrence import fails; the page stores below are saved
        // either way.
        boolean status = true;
        
        /*
         * Display a wait cursor when getting ready to do all the extra stuff needed by the UI
         */
        Shell shell = getShell();
        Display d = null;
        Cursor fWaitCursor = null;
        if (shell != null) {
            d = shell.getDisplay();
            // The wait cursor is created only when a shell exists, and it is disposed at the end
            // of this method after the shell stops using it.
            fWaitCursor = new Cursor(d, SWT.CURSOR_WAIT);
            shell.setCursor(fWaitCursor);
        }

        if (this.IsForMPOData_) {
            // ArrayList for storing multply occurrence import data
            ArrayList importedData;
            if (originalImportedData_ != null) {
                // Starting from a copy of the data present before this finish makes
                // getImportedData skip those objects and report only what each import adds.
                importedData = (ArrayList)originalImportedData_.clone();
            } else {
                importedData = new ArrayList(6);
            }
            try {
	            IResultNodeSelection resultNodeSelection = InitPage_.searchTree_.createResultNodeSelection();
	            IResultNode node = null;
                // Import each selected node on its own
                for (int i = 0; i < ImporterPage_.selectedResultNodes_.size(); i++) {
                    // Removing the previous node keeps exactly one node in the selection, so each
                    // performImport call imports only the current node.
                    if (node != null) {
                        resultNodeSelection.remove(node);
                    }
                    node = (IResultNode)ImporterPage_.selectedResultNodes_.get(i);
                    resultNodeSelection.add(node);
                    ImportResult_ = InitPage_.Agent_.performImport(UIInfo_.Environment_, resultNodeSelection);
                    Object data = getImportedData(importedData);
                    // A node whose import adds no new object gets no entry in either DataTypes_ or
                    // mpoImportedData_, so the two lists stay aligned entry for entry.
                    if (data != null) {
                        DataTypes_.add(new IOMessageSubInfo(node.getName()));
                        if (mpoImportedData_ == null) {
                            mpoImportedData_ = new ArrayList(6);
                        }
                        mpoImportedData_.add(data);
                    }
                }
            } catch (ImportException ie) {
                J2CUIHelper.instance().showExceptionMessage(ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
                // Undoes every node imported so far in this loop, not just the one that failed.
                rollBackImportResult();
                status = false;
            } catch (Exception e) {
                J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage());
                rollBackImportResult();
                status = false;
            }
        } else {
            // Outside multi-ply occurrence import the saving page adds the data types itself.
            SavingPage_.addDataTypes();
        }
        
        InitPage_.saveToStore();
        ImporterPage_.saveToStore();
        ImportPropertiesPage_.saveToStore();
        SavingPage_.saveToStore();
       
		// The default cursor is restored before the wait cursor is disposed.
		if (shell != null)
			shell.setCursor(null);
		
		if (fWaitCursor != null)
			fWaitCursor.dispose();
        
        return status;
    }
    
    /**
     * Returns the first imported object not yet in the given list, adding it to the list.
     */
    private Object getImportedData(ArrayList importedData) {
        // Example: original data [a]. After the first node's import the data is [a, b], so b is
        // returned and the list becomes [a, b]. After the second import, [a, b, c] gives c. Import
        // data that is not a Collection yields null.
        if (ImportResult_ != null) {
            Object data = ImportResult_.getImportData();
            if (data instanceof Collection) {
                for (Iterator i = ((Collection)data).iterator(); i.hasNext();) {
                    Object tmp = i.next();
                    if (!importedData.contains(tmp)) {
                        importedData.add(tmp);
                        return tmp;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Empties both per-node lists, then removes from the import data every object not in the
     * snapshot taken by setImportResult. With no snapshot, the whole collection is emptied. Only
     * Collection import data is rolled back.
     */
    private void rollBackImportResult() {
        if (DataTypes_ != null) {
            DataTypes_.clear();
        }
        if (mpoImportedData_ != null) {
            mpoImportedData_.clear();
        }
        if (ImportResult_ != null) {
            Object data = ImportResult_.getImportData();
            if (data instanceof Collection) {
                // roll back ImportResult_
                if (originalImportedData_ != null) {
                    for (Iterator i = ((Collection)data).iterator(); i.hasNext();) {
                        Object tmp = i.next();
                        if (!originalImportedData_.contains(tmp)) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the same collection.
                            i.remove();
                        }
                    }
                } else {
                    ((Collection)data).clear();
                }
            }
        }
    }
    
    /**
     * Method setImportConfiguration.
     * 
     * @param aConfig
     */
    public void setImportConfiguration(IImportConfiguration aConfig) {
        ImportConfiguration_ = aConfig;
    }
    
    /**
     * Method supportMPO.
     * 
     * @param newValue
     */
    public void supportMPO(boolean newValue) {
        SupportMPO_ = newValue;
    }

    public void isForMPO(boolean newValue) {
        IsForMPOData_ = newValue;
    }
    
    /**
     * Method setImportResult.
     * 
     * @param aResult
     */
    public void setImportResult(IImportResult aResult) {
        ImportResult_ = aResult;
        if (ImportResult_ != null) {
            Object data = ImportResult_.getImportData();
            if (data instanceof Collection) {
                // This copy is the snapshot that rollBackImportResult and performFinish compare
                // against. Later growth of the import data does not change it.
                originalImportedData_ = new ArrayList(((Collection)data).size());
                originalImportedData_.addAll((Collection)data);
            } else {
                // Import data that is not a Collection, including null, is kept as a one-element
                // list.
                originalImportedData_ = new ArrayList(1);
                originalImportedData_.add(data);
            }
        }
    }
    
    public boolean isMPODiscoveryAgent() {
        // True only when the init page has no Properties_.
        if (InitPage_.Properties_ == null) {
            return true;
        }
        return false;
    }
    
    public J2CUIInfo getJ2CUIInfo() {
    	return UIInfo_;
    }
    
    public void setImportFile(IResource fileName){
    	importFile_ = fileName;
    }
    
    /**
     * Method getSelectedNodeName.
     * 
     * @return String
     */
    public String getSelectedNodeName() {
        if (ImporterPage_.resultNodeSelection_ != null) {
            IResultNode[] nodes = ImporterPage_.resultNodeSelection_.getSelection();
            // Only the first selected node is considered. An empty selection or an unnamed first
            // node gives "".
            if (nodes.length > 0 && nodes[0].getName() != null) {
                return nodes[0].getName();
            }
        }
        return "";
    }
    
}
