package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard page for the discovery agent import parameters.
 */
public class J2CWizard_DiscoveryAgentImportParametersPage extends J2CWizardDynamicPage_PropertyGroup {
	
	IDiscoveryAgent agent_ = null;
	IResultNodeSelection selectedNodes_ = null;
	
	/**
	 * Constructs the import parameters wizard page.
	 * 
	 * @param name
	 *            the name of the page
	 */
	public J2CWizard_DiscoveryAgentImportParametersPage(String name) {

		super(name);

		//Get the help prefix based on the name
		String helpPrefix = J2CInfoPopHelper.instance().getHelpPrefix(getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		String contextIdPrefix = null;

		//Get the current wizard
		J2CWizard wizard = (J2CWizard)this.getWizard();
		
		if (wizard != null && wizard.getCategoryPage() != null && wizard.getCategoryPage().selectedRA_ != null) {

			/* *************************************************************
			 * The category page has valid information. Get the resource
			 * adapter from the category page and use the context help id 
			 * prefix from the resource adapter.
			 * *************************************************************/
			contextIdPrefix = wizard.getCategoryPage().selectedRA_.getContextHelp("DAImportParamContextId");
			
			/* *************************************************
			 * If the context id prefix isn't NULL, use it, 
			 * otherwise use the default context id prefix.
			 * *************************************************/
			if(contextIdPrefix != null){
				super.setHelpContextIdPrefix(contextIdPrefix);
			}
			else{
				super.setHelpContextIdPrefix(helpPrefix);
			}

		}
		
		return;

	}

	/**
	 * Remembers the agent and the selected nodes and displays the given
	 * import parameters.
	 */
	public void setImportParameters(IDiscoveryAgent agent, IPropertyGroup importParams, IResultNodeSelection selectedNodes) {
		agent_ = agent;
		selectedNodes_ = selectedNodes;
		
		this.displayPage(importParams);
	}
	
	/**
	 * This page, showing the agent's import parameters for the selected nodes (imported on leaving it), or
	 * the given page if the agent has no import parameters.
	 */
	IWizardPage getPage(IDiscoveryAgent agent, IResultNodeSelection selectedNodes, IWizardPage otherPage) throws ImportException {
		IPropertyGroup importParams = agent.getImportProperties();
		if (importParams == null) {
			return otherPage;
		}
		isModified(true);
		setImportParameters(agent, importParams, selectedNodes);
		return this;
	}
	
	/**
	 * <p>
	 * Performs the import if the page was modified and passes the writer
	 * properties to the Java interface binding page.
	 * 
	 */
	public IWizardPage getNextPage() {
		
		/* ************************************
		 * We are moving to the Java interface
		 * binding page and retrieving the
		 * properties we need to write the
		 * artifacts to the workspace.
		 * ************************************/
		IWizardPage nextPage = null;
		
		// Get the wizard
		J2CWizard wizard = (J2CWizard)getWizard();

		// Set the cursor to busy
		Shell shell = this.getShell();
		Cursor cursor = null;
		if (shell != null) {
			Display d = shell.getDisplay();
			cursor = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(cursor);
		}

		try{
			/* ****************************************
			 * The operations that are being performed
			 * here will allow the next page that is 
			 * going to be displayed to have any data
			 * it needs in order to function correctly.
			 * ****************************************/
			J2CWizard_JavaInterfacePage wrwPage = wizard.getJIBindingPage();
			
			// Check to see if the page has been modified and needs to be updated.
			if(isModified()) {
				IImportResult  importRes = agent_.performImport(wizard.J2CUIInfo_.Environment_,selectedNodes_);
				wizard.J2CUIInfo_.writeProperties_ = wizard.J2CUIInfo_.writer_.initialize(wizard.J2CUIInfo_.Environment_,importRes);
				isModified(false);	
			}
			
			// Go to the next page
			wrwPage.displayPage(wizard.J2CUIInfo_.writeProperties_);
			nextPage = wrwPage;
			
		}
		catch(ImportException ie) {
			J2CUIHelper.instance().showExceptionMessage(ie, this.getShell(),J2CUIHelper.instance().getMessageFromImportException(ie));
		}
		catch(Exception e) {
			J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getMessage());
		}

		// Reset the shell cursor and do proper disposition
		if (shell != null) {
			shell.setCursor(null);
		}
		if (cursor != null) {
			cursor.dispose();
		}
		
		return nextPage;
		
	}

}
