package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class BindingOperationWizard extends Wizard implements INewWizard {

    protected BindingOperationWizard_NamePage NamePage_ = null;
    protected BindingOperationWizard_MessagePage MessagePage_ = null;
    protected J2CUIInfo J2CUIInfo_;
    protected BindingOperationInfo Operation_;
    protected Vector ExistingOperations_;

    private Hashtable paramHashTable; // set in performFinish() and returned by getParams()

    /**
     * Constructor 
     */
    public BindingOperationWizard() {
        this( null, null, null);
    }

    /**
     * Constructor 
     */
    public BindingOperationWizard( J2CUIInfo uiinfo, Vector existings, BindingOperationInfo operation ) {
        super();
        setNeedsProgressMonitor(true);
        setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2Cmethod_wiz.gif"));
        J2CUIInfo_ = uiinfo;
        ExistingOperations_ = existings;
        Operation_ = operation;
    }

    /**
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        NamePage_ = new BindingOperationWizard_NamePage("com.ibm.j2c.ui.wizards.BindingOperationWizard_NamePage");
        addPage(NamePage_);
        MessagePage_ = new BindingOperationWizard_MessagePage("com.ibm.j2c.ui.wizards.BindingOperationWizard_MessagePage");
        addPage(MessagePage_);
    }

    /**
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {}

    /**
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() {
        Shell shell = getShell();
        Cursor cr = null;
        if( shell != null ) {
            Display d = shell.getDisplay();
            // The wait cursor is an SWT resource, so every exit path must reset the shell cursor
            // and dispose it.
            cr = new Cursor(d, SWT.CURSOR_WAIT);       
            shell.setCursor(cr);
        }

        // This is null when built with the no-argument constructor. It is created here so that
        // getBindingOperation returns an operation after a successful finish.
        if( Operation_ == null ) {
            Operation_ = new BindingOperationInfo();
        }

        // see if this input is used for output messages
        Operation_.useInputForOutput(MessagePage_.useForOutput_.getSelection());

        boolean status = true;
        try {
            OutboundMethodDefinition method = Operation_.getOperation();
            // A null method means this is a new operation and a definition is created for it.
            // Otherwise the existing definition is kept and only renamed to the name page's
            // current text.
            if( method == null ) {
                IResourceAdapterDescriptor descr = J2CUIInfo_.JavaInterface_.getResourceAdapter();
                String[] names  = descr.getInteractionSpecNames();
                // With no interaction spec names there is nothing to build the method from. The
                // cursor is restored here because this return skips the cleanup at the end of the
                // method, and returning false keeps the wizard open.
                if (names == null || names.length < 1){

                    // display message and return
                    MessageDialog.openError(shell, 
                            J2CUIPlugin.getMessage("J2C_UI_WIZARDS_ERRTITLE_UI_"), //$NON-NLS-1$
                            J2CUIPlugin.getMessage("ERROR_WIZARDS_ICSPEC_CANNOT_BE_EMPTY")); //$NON-NLS-1$

                    // restore the cursor to default
                    if( shell != null ) shell.setCursor(null);
                    if( cr != null ) cr.dispose();

                    // return false to prevent the wizard to finish
                    return false;
                }
                // Only the first interaction spec name is used when a new method definition is
                // built; any others the adapter reports are ignored.
                method = OutboundDefinitionFactory.getFactory().createMethodDefinition(getOperationName(), J2CUIInfo_.JavaInterface_, names[0]);
                Operation_.setOperation(method);
            } else {
                method.setMethodName(getOperationName());
            }

            // A null message is set explicitly so that a message kept from an earlier edit is
            // cleared rather than left in place.
            if( MessagePage_.Input_ != null )
                Operation_.setInputMessage(MessagePage_.Input_);
            else
                Operation_.setInputMessage( null );
            if( MessagePage_.Output_ != null )
                Operation_.setOutputMessage( MessagePage_.Output_ );
            else
                Operation_.setOutputMessage( null );

            // Setup the hashtable for return after operation is finished
            paramHashTable = new Hashtable();
            // This is reached only when the definition step did not throw. After a failed finish,
            // getParams keeps whatever it held before, which is null on a first attempt.
            String operationName = this.getOperationName();
            paramHashTable.put("operationName", operationName);

            // this should be the last step here
            // Save pull down selections to store after they select finish and
            // before the wizard disappears.
            if(NamePage_!=null)
            	NamePage_.saveToStore();
        } catch (ImportException ie)  {  
        	// Returning false after showing the error keeps the wizard open. The cursor is still
        	// restored below because neither handler returns early.
        	J2CUIHelper.instance().showExceptionMessage( ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
        	status = false;
        } catch( Exception e ) {
            J2CUIHelper.instance().showExceptionMessage( e, shell, e.getMessage() );
            status = false;
        }
        if( shell != null )
            shell.setCursor(null);
        if( cr != null )
            cr.dispose();
        return status;
    }

    public BindingOperationInfo getBindingOperation() {
        return Operation_;
    }

    // returns the parameter hashtable if requested by any external (non-Wizard)
    // objects.  The value is null until performFinish() has filled it.
    /**
     * Gets the Params attribute of the BindingOperationWizard object
     *
     * @return    The Params value
     */
    public Hashtable getParams() {
        return paramHashTable;
    }
    
    /**
     * Get the operation created or constructored by this
     * wizard
     * 
     * @return operation
     */
    public BindingOperationInfo getOperation() {
    	return Operation_;
    }
    
    /**
     * Setter for the operation
     * @param operation
     */
    public void setOperation(BindingOperationInfo operation) {
    	this.Operation_ = operation;
    }

    /**
     * This reads the live text field, so it needs the pages that addPages creates.
     */
    protected String getOperationName() {
        return NamePage_.OperationName_.getTextField().getText();
    }

}
