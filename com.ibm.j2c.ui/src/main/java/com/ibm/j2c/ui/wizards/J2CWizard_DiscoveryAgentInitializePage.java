/*
 * Drives the discovery agent's initialization step of the J2C wizard. setAgent shows the agent's
 * initialize properties, and loadDefaultValues fills them from values cached per resource adapter
 * and connection key, or else from the ConnectionStore. getNextPage initializes the agent with
 * those values and passes its search tree's filter properties to the search query page.
 * propertyGroups_ caches one property group per key, and showingID_ records which key the
 * displayed group belongs to. saveToStore writes the widgets and properties back to the store
 * under the connection name read from the widgets.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.api.registry.IImportRegistry;
import com.ibm.adapter.framework.common.RegistryFactory;
import com.ibm.j2c.ui.datastore.connection.eis.ConnectionStore;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.utilities.J2CUIPropertyUtil;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Wizard page for Connection Information page.
 */
public class J2CWizard_DiscoveryAgentInitializePage extends J2CWizardDynamicPage_PropertyGroup {

	// *************** Fields *************** 
	String RAName_;
	// *************** Fields *************** 

	IDiscoveryAgent agent_ = null;
	/**
	 * Replaced from the agent after each successful initialize in getNextPage.
	 */
	ISearchTree searchTree_ = null;
    /**
     * Maps a key of raID or raID:connectionName to the property group filled for it. An entry is
     * added only on the first visit to a key, after restoring from the store.
     */
    Hashtable propertyGroups_ = new Hashtable();
    /**
     * Key of the group currently displayed; setAgent compares it with the new key to decide
     * whether fresh initialize properties are needed.
     */
    String showingID_;
	//restore and save code.
	ConnectionStore dstore;
	/**
	 * Connection name that restoreFromStore reads. It is set by setAgent and replaced in
	 * saveToStore by the name taken from the widgets.
	 */
	String connectionSectionName_= null;
	String HelpPrefix;

	/**
	 * Constructs the discovery agent initialization wizard page.
	 * 
	 * @param name
	 *            the name of the page
	 */
	public J2CWizard_DiscoveryAgentInitializePage(String name) {

		super(name);
		dstore = new ConnectionStore();
		//Get the help prefix based on the name
		HelpPrefix = J2CInfoPopHelper.instance().getHelpPrefix(getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		dstore.dump(new StringBuffer("J2CWizard_DiscoveryAgentInitializePage:").append(HelpPrefix).append(" pagename:").append(name).toString());
		super.setHelpContextIdPrefix(HelpPrefix);
	}

	/**
	 * Get the agent
	 */
	public IDiscoveryAgent getAgent() {
		return agent_;
	}

	/**
	 * Set the agent
	 */
	public void setAgent(final IDiscoveryAgent agent, final String raID, final String connectionName) throws ImportException {

		// A null agent leaves the page, its agent and its key untouched.
		if (agent == null) {
			return;
		}
		RAName_ = raID;
		connectionSectionName_ = connectionName;

		// The runnable runs synchronously with a busy cursor shown; a null display means the
		// current one.
		BusyIndicator.showWhile(null, new Runnable() {

			public void run() {
				try {
					// For example, raID "RA1" with connection "Conn" gives key "RA1:Conn", and
					// with no connection the key is just "RA1".
					StringBuffer key = new StringBuffer(raID);
					if (connectionName != null) {
						key.append(":");
						key.append(connectionName);
					}
					// a different agent or no properties shown yet
					if (!agent.equals(agent_) || Properties_ == null) {
						agent_ = agent;
						IImportRegistry registry = RegistryFactory.getFactory().getAPIImportRegistry();
						// The first writer registered for the agent's import kind becomes the
						// wizard's writer, which the import parameters page later initializes.
						IWorkspaceResourceWriter[] writers = registry.getWorkspaceResourceWriterByImportKind(agent_.getMetaData().getImportKind());
						((J2CWizard) getWizard()).J2CUIInfo_.writer_ = writers[0];

						displayPage(agent_.getInitializeProperties());
						// Recording the key here makes the check below fall through to Properties_
						// instead of asking the agent again.
						showingID_ = key.toString();
					}
					IPropertyGroup pg=null;
					// Same agent but a new key, such as moving from "RA1:Conn" to "RA1:Other": a
					// fresh group is fetched so each connection has its own values.
					if (!key.toString().equals(showingID_)) {
						pg = agent_.getInitializeProperties();
						showingID_ = key.toString();
					}else
						pg = Properties_;
					loadDefaultValues(pg,key.toString());
				} catch (ImportException exc) {
					J2CUIHelper.instance().showExceptionMessage(exc, getShell(), J2CUIHelper.instance().getMessageFromImportException(exc));
					// After a failure the property composite is disabled, so values for an agent
					// that failed to set up cannot be edited.
					if (uiComposite_ != null) {
						J2CUIHelper.instance().enableComposite(uiComposite_.getComposite(), false);
					}
				}
			}
		});
	}

	/**
	 * Does nothing; values are loaded by
	 * loadDefaultValues(IPropertyGroup, String).
	 */
	public void loadDefaultValues() {

	}
	
	/**
	 * Makes properties the displayed group, then either copies the cached values for key into it
	 * or, on a first visit, restores it from the store. In both cases it then reattaches context
	 * help and recomputes completion.
	 */
	void loadDefaultValues(IPropertyGroup properties,String key) {

		if (properties == null) {
			return;
		}
		dstore.dump(new StringBuffer("loadDefaultValues.key=").append(key).toString());
		// The composite is rebound only when the group actually changes.
		if (properties != Properties_) {
			uiComposite_.setPropertyGroup(properties);
			Properties_ = properties;
		}
		IPropertyGroup values = (IPropertyGroup)propertyGroups_.get(key);
			if (values != null) {
				// If the cached group is the displayed one, its values are already in place and
				// nothing is copied.
				if (values != Properties_) {
					IPropertyDescriptor[] props = values.getProperties();
					// Values are matched by property name from the cached group into the displayed
					// one.
					for (int i = 0; i < props.length; i++) {
						IPropertyDescriptor spd = props[i];
						IPropertyDescriptor tpd = Properties_.getProperty(spd.getName());
						try {
							J2CUIPropertyUtil.assignValue(spd, tpd);
						} catch (CoreException e) {
						}
					}

				}
			} else {
				// First visit to this key: values are filled from the saved connection and the
				// group is cached, so later visits copy from memory instead of rereading the
				// store.
				restoreFromStore(RAName_,Widgets_,Properties_);
				propertyGroups_.put(key, Properties_);
			}
			HelpPrefix = J2CInfoPopHelper.instance().getHelpPrefix(getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
			String contextIdPrefix = null;
			
			//Get the current wizard
			J2CWizard wizard = (J2CWizard)this.getWizard();
			
			if (wizard != null && wizard.getCategoryPage() != null && wizard.getCategoryPage().selectedRA_ != null) {
	
				/* *************************************************************
				 * The category page has valid information. Get the resource
				 * adapter from the category page and use the context help id 
				 * prefix from the resource adapter.
				 * *************************************************************/
				contextIdPrefix = wizard.getCategoryPage().selectedRA_.getContextHelp("DAInitializationContextId");
				dstore.dump(contextIdPrefix);	
			}
			
			// The resource adapter's own help context id is used when it is non-empty; otherwise
			// the page's name-based prefix applies.
			if (contextIdPrefix != null && contextIdPrefix.length() > 0 ) {
				J2CInfoPopHelper.instance().setInfoHelp(contextIdPrefix, Widgets_);
			} else {
				J2CInfoPopHelper.instance().setInfoHelp(HelpPrefix, Widgets_);
			}
			setPageComplete(determinePageCompletion());

	}
	
	/**
	 * Initializes the agent only when the page has changed since the last success, then returns
	 * the search query page. It returns null when initialization fails.
	 */
	public IWizardPage getNextPage() {
		// Get the wizard
		J2CWizard wizard = (J2CWizard) getWizard();
		
		// Remember the Search Query page
		J2CWizard_DiscoveryAgentSearchQueryPage nextPage = wizard.getDASearchQueryPage();

		// Perform initialize
		if (agent_ != null && isModified()) {				
			try {
				agent_.initialize(wizard.J2CUIInfo_.Environment_, Properties_);
				
				// Pass the search tree's filter properties to the search query page
				searchTree_ = agent_.getSearchTree();
				IPropertyGroup searchParams = searchTree_.getFilterProperties();
				nextPage.setSearchParameters(agent_, searchParams);
				// Cleared only after success, so a failed attempt runs again on the next Next.
				isModified(false);
			}
			catch(ImportException exc) {
				J2CUIHelper.instance().showExceptionMessage(exc, getShell(), J2CUIHelper.instance().getMessageFromImportException(exc));
				// A warning or info status is shown but still lets the wizard move on to the
				// search query page.
				if (exc.getStatus().getSeverity() == IStatus.ERROR) { 
					nextPage = null;
				}
			}
			catch(Exception e) {
				J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getMessage());
				nextPage = null;
			}
		}		

		return nextPage;
	}	

	public void saveToStore() {
		// The name is taken from the widgets before saving, so later restores on this page use the
		// same name.
		connectionSectionName_ = dstore.getConnectionName(Widgets_);
		dstore.dump(new StringBuffer("saveToStore.connectionSectionName_").append(connectionSectionName_).toString());
		dstore.saveConnection(RAName_, "Connections", connectionSectionName_, Widgets_, Properties_);
	}

		/**
		 * Fills the widgets and properties from the saved connection named connectionSectionName_
		 * for raName. The widget count is logged through the store before and after the restore.
		 */
		public void restoreFromStore(String raName,ArrayList Widgets, IPropertyGroup properties) {
			dstore.dump(new StringBuffer("begin >>>>>restore from store RAName=")
				.append(raName)
				.append(" widgets=")
				.append(Widgets.size())
				.append(" connectionName=")
				.append(connectionSectionName_)
				.toString());
			dstore.restoreConnection(raName, connectionSectionName_, Widgets, properties);
			dstore.dump(new StringBuffer("end >>>>>restore from store RAName=")
				.append(raName)
				.append(" widgets=")
				.append(Widgets.size())
				.toString());
	}
}
