/*
 * Provides the shared base for J2C deployment wizard pages, which collect a JNDI name and an
 * optional resource reference name for a connection factory. populateJNDIComposite builds a
 * Basic/Advanced toggle and, in advanced view, the two text fields plus Browse and New buttons
 * that open a JNDIResourceLookupWizard. Text edits and lookup results are copied into the owning
 * J2CBaseWizard fields sJndiName, sResourceRefName and sServerId, and then validatePage decides
 * completeness. Non-empty names are saved to a TestStore keyed by the page name and offered back
 * later as content-assist suggestions by restoreFromStore.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceRegistry;
import com.ibm.etools.jca.Connector;
import com.ibm.j2c.ui.datastore.connection.eis.TestStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;
import com.ibm.wtp.server.core.model.IModule;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public abstract class J2CDeploymentWizardPage extends J2CWizardPage implements Listener {

	/**
	 * Content-assist field for the JNDI name; it stays null until populateJNDIComposite runs with
	 * advancedView true, so every use here checks for null first.
	 */
	protected PropertyUIWidgetTextContentAssist JNDIName_;

	/**
	 * Content-assist field for the resource reference name; like JNDIName_, it is created only in
	 * advanced view.
	 */
	protected PropertyUIWidgetTextContentAssist JNDIResRefName_;

	protected Button bBrowse;

	protected Button bNew;

	protected IPropertyUIWidgetFactory factory;

	protected IModule currentEarModule;

	protected Composite dummyComposite;

	protected Button advancedButton;

	/**
	 * Survives page rebuilds: populateJNDIComposite reads it to pick the toggle label and to
	 * decide whether to create the name fields, and handleAdvancedButton updates it.
	 */
	protected boolean advancedView = false;

	protected Composite targetJNDIcomposite;

	/**
	 * Help page id passed to J2CInfoPopHelper; the constructor sets the same bean deployment page
	 * id whatever name the subclass passes in.
	 */
	protected String temppageName = null;

	/**
	 * Per-page history of entered names, keyed by the wizard page name; saveToStore recreates it
	 * if it is null.
	 */
	private TestStore dstore = null;

	protected Button ejbTransaction;

	/**
	 * The store is built from the same name that saveToStore falls back to via getName, so a
	 * lazily recreated store uses the same key.
	 */
	public J2CDeploymentWizardPage(String name) {
		super(name);
		dstore =new TestStore(name);
		this.temppageName="com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage";
	}

	/**
	 * Returns a filler composite holding one label with a 340-pixel height hint, which keeps space
	 * reserved for the page. It then loads stored suggestions and attaches context help to
	 * whichever widgets already exist.
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
		this.factory = factory;

		// Create a composite, add label to the composite
		dummyComposite = factory.createComposite(parent, SWT.NULL);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		dummyComposite.setLayout(layout);
		GridData dt = new GridData(GridData.FILL_BOTH);

		dummyComposite.setLayoutData(dt);
		Label lbl = factory.createLabel(dummyComposite, SWT.NONE);
		dt = new GridData(GridData.FILL_BOTH);
		dt.heightHint = 340;
		lbl.setLayoutData(dt);

		// Suggestions are applied only to fields that already exist, so names typed on earlier
		// runs appear only if the JNDI fields were built before this call.
		this.restoreFromStore();
		J2CInfoPopHelper.instance().setInfoHelp(this.dummyComposite, this.temppageName,J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(parent, this.temppageName,J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if(JNDIName_ != null)
			J2CInfoPopHelper.instance().setInfoHelp(this.JNDIName_.getTextField(), this.temppageName, "DeployJNDIName",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if(JNDIResRefName_!= null)
			J2CInfoPopHelper.instance().setInfoHelp(this.JNDIResRefName_.getTextField(), this.temppageName, "DeployJNDIResRefName",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if(advancedButton != null)
			J2CInfoPopHelper.instance().setInfoHelp(this.advancedButton, this.temppageName, "DeployadvancedButton",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if(targetJNDIcomposite!= null)
			J2CInfoPopHelper.instance().setInfoHelp(this.targetJNDIcomposite, this.temppageName, "DeploytargetJNDIcomposite",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(this.bBrowse, this.temppageName, "DeploybBrowse",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(this.bNew, this.temppageName, "DeploybNew",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		return dummyComposite;
	}
	
	
	/**
	 * Reads the saved name lists for the keys DeployJNDIName and DeployJNDIResRefName, the same
	 * keys saveToStore writes. It hands each list to its field only when the list is non-null and
	 * non-empty and the field exists, so an empty history leaves any earlier suggestions in place.
	 */
	public void restoreFromStore(){
		if(dstore==null)
			return;		
		dstore.dump("begin>>>>>>>>>>>>J2CWizard_DeploymentWizardPage: restoreFromStore()");
		ArrayList pJNDIName_ =dstore.restoreFromStore("DeployJNDIName");	
		if(pJNDIName_!=null){
			dstore.dump("pJNDIName_.size()="+pJNDIName_.size());
		}
		if(pJNDIName_!=null && pJNDIName_.size()>0 && JNDIName_!=null){
			JNDIName_.setSuggestions(pJNDIName_);
		}
		
		ArrayList pJNDIResRefName_ =dstore.restoreFromStore("DeployJNDIResRefName");	
		if(pJNDIResRefName_!=null){
			dstore.dump("pJNDIResRefName_.size()="+pJNDIResRefName_.size());
		}		
		if(pJNDIResRefName_!=null &&pJNDIResRefName_.size()>0 && JNDIResRefName_!=null){
			JNDIResRefName_.setSuggestions(pJNDIResRefName_);
		}		
		
		
		dstore.dump("begin>>>>>>>>>>>>J2CWizard_DeploymentWizardPage: restoreFromStore()");
	}
	
	/**
	 * Records the current JNDI name and resource reference name so later pages built with the same
	 * name can suggest them. Each value is saved only when its field, text widget and text are
	 * present and the text is at least one character long, so blank entries never reach the store.
	 */
	public void saveToStore(){
		 if(dstore==null){
			 dstore = new TestStore(getName());			 
		 }
		 
		dstore.dump("begin >>>>j2CWizard_DeploymentWizardPage.saveToStore"+this.JNDIName_);
		if(this.JNDIName_!= null && this.JNDIName_.getTextField()!=null && this.JNDIName_.getTextField().getText()!=null
				&& this.JNDIName_.getTextField().getText().length()>0){  
			  dstore.dump(this.JNDIName_.getTextField().getText());
			  dstore.saveToStore("DeployJNDIName", this.JNDIName_.getTextField().getText());
		}
		if(this.JNDIResRefName_!= null && this.JNDIResRefName_.getTextField()!=null && this.JNDIResRefName_.getTextField().getText()!=null
				&& this.JNDIResRefName_.getTextField().getText().length()>0){ 
			 dstore.dump(this.JNDIResRefName_.getTextField().getText());
			 dstore.saveToStore("DeployJNDIResRefName", this.JNDIResRefName_.getTextField().getText());
		}
		
		 dstore.dump("end >>>>2CWizard_DeploymentWizardPage.saveToStore"+this.JNDIName_);
	}

	public abstract Composite displayPage();

	public abstract boolean validatePage();

	/**
	 * Creates the Basic/Advanced button, and enterprise reference text box.
	 */

	public void populateJNDIComposite(Composite jndiComposite, boolean createNewLayout) {
		if (createNewLayout) {
			GridLayout layout = new GridLayout();
			layout.numColumns = 4;
			layout.verticalSpacing = 6;
			jndiComposite.setLayout(layout);
		}
		targetJNDIcomposite = jndiComposite;
		/*
		 * Disable all advanced options for discovery based EIS scenarios
		 */	
		boolean isDiscoveryBasedEIS = false;
		// When the EIS connector project has an import-service descriptor, the EIS is discovery
		// based. In that case no toggle and no name fields are created, so the JNDI widgets keep
		// whatever value they had before.
		if (this.getWizard() instanceof J2CWizard){
			J2CWizard wiz = (J2CWizard)this.getWizard();
			IImportServiceDescriptor eisDescriptor = ImportServiceRegistry.getInstance().getDescriptor(wiz.getCategoryPage().connectorProj.getName());
			if (eisDescriptor != null){
				isDiscoveryBasedEIS = true;
			}
		}
		
		if(!isDiscoveryBasedEIS){
			// Create Basic/Advanced Button
			if (advancedView) {
				advancedButton = factory.createToggleButton(jndiComposite, J2CUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_HIDE_ADVANCED"), SWT.NONE); //$NON-NLS-1$
			} else {
				advancedButton = factory.createToggleButton(jndiComposite, J2CUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED"), SWT.NONE); //$NON-NLS-1$
			}
			advancedButton.addSelectionListener(new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					handleAdvancedButton();
				}
	
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			// The toggle's checked state mirrors advancedView, so after a rebuild it still matches
			// the label chosen above.
			advancedButton.setSelection(advancedView);
			
			Label spacerLabel = factory.createLabel(jndiComposite, SWT.NONE);
			GridData gd = new GridData();
			gd.horizontalAlignment = GridData.FILL;
			gd.horizontalSpan = 3;
			spacerLabel.setLayoutData(gd);
	
			// Fields are created only in advanced view; in basic view the composite holds just the
			// toggle and the spacer.
			if (advancedView) {
				// Create Reference Name
				factory.createLabel(jndiComposite, J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_RESOURCE_REF_LABEL"), SWT.NONE); //$NON-NLS-1$
				JNDIResRefName_ = factory.createTextWithContentAssist(jndiComposite, factory.getBorderStyle(),null);
				gd = new GridData();
				gd.horizontalSpan = 2;
				gd.horizontalAlignment = GridData.FILL;
				// Pre-fills the field from the wizard so a value typed before a rebuild is
				// restored. The Modify listener is added after setText, so this pre-fill does not
				// trigger handleJNDIEvent.
				String sRes = ((J2CBaseWizard) this.getWizard()).sResourceRefName;
				if (sRes != null) {
				    this.JNDIResRefName_.getTextField().setText(sRes);
				}
	
				JNDIResRefName_.getTextField().addListener(SWT.Modify, this);
				JNDIResRefName_.getTextField().setLayoutData(gd);
	
				Label lbl = factory.createLabel(jndiComposite, SWT.NONE);
				gd = new GridData();
				gd.horizontalAlignment = GridData.FILL;
				gd.horizontalSpan = 1;
				lbl.setLayoutData(gd);
	
				// Create JNDI Name
				Label jndiNameLabel = factory.createLabel(jndiComposite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"), SWT.NONE); //$NON-NLS-1$
				gd = new GridData();
				jndiNameLabel.setLayoutData(gd);
				
				JNDIName_ = factory.createTextWithContentAssist(jndiComposite, factory.getBorderStyle(),null);
				gd = new GridData(GridData.FILL_HORIZONTAL);
				JNDIName_.getTextField().setLayoutData(gd);
				JNDIName_.getTextField().addListener(SWT.Modify, this);
				// Here the Modify listener is added before setText, so restoring a stored JNDI
				// name fires a Modify event and revalidates the page.
				String sValue = ((J2CBaseWizard) this.getWizard()).sJndiName;
				if (sValue != null) {
					this.JNDIName_.getTextField().setText(sValue);
				}
				
				// Create Browse button
				bBrowse = factory.createButton(jndiComposite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"), SWT.NONE); //$NON-NLS-1$
				bBrowse.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// The connector and project come from the category page for a J2CWizard,
						// or from the oid interface definition for a J2CDeploymentWizard. Any
						// other wizard type passes null for both.
						Connector connector = null;
						IProject connectorProj = null;
						if (getWizard() instanceof J2CWizard) {
							connector = ((J2CWizard) getWizard()).CategoryPage_.CurrentRA_.getConnector();
							connectorProj = ((J2CWizard) getWizard()).CategoryPage_.connectorProj;
		
						} else if (getWizard() instanceof J2CDeploymentWizard) {
							connector = ((J2CDeploymentWizard) getWizard()).oid.getResourceAdapter().getConnector();
							connectorProj = ((J2CDeploymentWizard) getWizard()).oid.getResourceAdapter().getConnectorProject();
						}
		
						JNDIResourceLookupWizard wiz = new JNDIResourceLookupWizard(connectorProj, connector);
						if (getWizard() instanceof J2CWizard) {
							J2CWizard j2cWiz = (J2CWizard) getWizard();
							if (j2cWiz.getUIInfo().JavaInterface_ != null) {
								wiz.setProperties(j2cWiz.getUIInfo().JavaInterface_.getMCFProperties());
								wiz.setClassName((j2cWiz.getUIInfo().JavaInterface_).getResourceAdapter().getManagedConnectionFactoryNames());
							} else {
		
								// If the discovery agent is missing or throws, the exception is
								// only printed and the lookup wizard opens without initial
								// properties or class names.
								try {
									IDiscoveryAgent agent = j2cWiz.getCategoryPage().CurrentRA_.getDiscoveryAgent();
									if (agent != null) {
										wiz.setProperties(agent.getInitializeProperties());
										wiz.setClassName(j2cWiz.CategoryPage_.CurrentRA_.getManagedConnectionFactoryNames());
									}
								} catch (Exception ed) {
									ed.printStackTrace();
								}
							}
							wiz.outboundInterfaceDef = ((J2CWizard) getWizard()).J2CUIInfo_.JavaInterface_;
						} else if (getWizard() instanceof J2CDeploymentWizard) {
							J2CDeploymentWizard deployWiz = (J2CDeploymentWizard) getWizard();
							wiz.setClassName(deployWiz.oid.getResourceAdapter().getManagedConnectionFactoryNames());
							wiz.setProperties(deployWiz.oid.getMCFProperties());
							wiz.outboundInterfaceDef = deployWiz.oid;
		
						}
						// browse mode
						wiz.mode = 1;
						WizardDialog dialog = new WizardDialog(getShell(), wiz);
						dialog.create();
						int res = dialog.open();
						// Only an OK result changes state: the chosen server id is always stored,
						// while the JNDI field and sJndiName are updated only when a name came
						// back. Setting the text also fires Modify, which revalidates the page.
						if (res == WizardDialog.OK) {
							((J2CBaseWizard) getWizard()).sServerId = wiz.getServerId();
							String newJNDIname = wiz.getJNDIName();
							if (newJNDIname != null) {
								JNDIName_.getTextField().setText(newJNDIname);
								((J2CBaseWizard) getWizard()).sJndiName = newJNDIname;
							}
						}
					}
				});
				gd = new GridData();
				gd.horizontalAlignment = GridData.FILL;
				bBrowse.setLayoutData(gd);
		
				// Create New button
				bNew = factory.createButton(jndiComposite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"), SWT.NONE); //$NON-NLS-1$
				// Same setup as Browse, except that the lookup wizard runs in mode 2 and is seeded
				// with the JNDI name currently typed.
				bNew.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Connector connector = null;
						IProject connectorProj = null;
						if (getWizard() instanceof J2CWizard) {
							connector = ((J2CWizard) getWizard()).CategoryPage_.CurrentRA_.getConnector();
							connectorProj = ((J2CWizard) getWizard()).CategoryPage_.connectorProj;
						} else if (getWizard() instanceof J2CDeploymentWizard) {
							connector = ((J2CDeploymentWizard) getWizard()).oid.getResourceAdapter().getConnector();
							connectorProj = ((J2CDeploymentWizard) getWizard()).oid.getResourceAdapter().getConnectorProject();
						}
						JNDIResourceLookupWizard wiz = new JNDIResourceLookupWizard(connectorProj, connector);
		
						if (getWizard() instanceof J2CWizard) {
							J2CWizard j2cWiz = (J2CWizard) getWizard();
							if (j2cWiz.getUIInfo().JavaInterface_ != null) {
								wiz.setProperties(j2cWiz.getUIInfo().JavaInterface_.getMCFProperties());
								wiz.setClassName(((J2CWizard) getWizard()).getUIInfo().JavaInterface_.getResourceAdapter().getManagedConnectionFactoryNames());
							} else {
								try {
									IDiscoveryAgent agent = j2cWiz.getCategoryPage().CurrentRA_.getDiscoveryAgent();
									if (agent != null) {
										wiz.setProperties(agent.getInitializeProperties());
										wiz.setClassName(j2cWiz.CategoryPage_.CurrentRA_.getManagedConnectionFactoryNames());
									}
								} catch (Exception ed) {
									ed.printStackTrace();
								}
							}
							wiz.outboundInterfaceDef = ((J2CWizard) getWizard()).J2CUIInfo_.JavaInterface_;
						} else if (getWizard() instanceof J2CDeploymentWizard) {
		
							J2CDeploymentWizard deployWiz = (J2CDeploymentWizard) getWizard();
							wiz.setClassName(deployWiz.oid.getResourceAdapter().getManagedConnectionFactoryNames());
							wiz.setProperties(deployWiz.oid.getMCFProperties());
							wiz.outboundInterfaceDef = deployWiz.oid;
						}
		
						// new-resource mode
						wiz.mode = 2;
						// The current text, which may be empty, is passed as the starting name for
						// the resource the user is about to define.
						wiz.setJNDIName(JNDIName_.getTextField().getText());
						WizardDialog dialog = new WizardDialog(getShell(), wiz);
						dialog.create();
						int res = dialog.open();
						if (res == WizardDialog.OK) {
							((J2CBaseWizard) getWizard()).sServerId = wiz.getServerId();
							String newJNDIname = wiz.getJNDIName();
							if (newJNDIname != null) {
								JNDIName_.getTextField().setText(newJNDIname);
								((J2CBaseWizard) getWizard()).sJndiName = newJNDIname;
							}
						}
					}
				});
				gd = new GridData();
				gd.horizontalAlignment = GridData.FILL;
				bNew.setLayoutData(gd);
				
				// The EJB transaction checkbox is added only on the page whose name matches this
				// id; on every other page ejbTransaction stays unset. The checkbox spans two cells
				// of the four-column grid.
				if(this.getName().equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage")){
					
					Composite ejbTransactionComposite = factory.createComposite(jndiComposite, SWT.NONE);
					gd = new GridData();
					gd.horizontalAlignment = GridData.FILL;
					gd.grabExcessHorizontalSpace = true;
					gd.horizontalSpan = 2;
					GridLayout layout = new GridLayout();
					layout.numColumns = 1;
					ejbTransactionComposite.setLayout(layout);
					ejbTransactionComposite.setLayoutData(gd);
					ejbTransaction = factory.createButton(ejbTransactionComposite, J2CUIPlugin.getMessage("J2C_UI_DISABLE_EJB_TRANSACTION"), SWT.CHECK);
					gd = new GridData();
					gd.horizontalAlignment = GridData.FILL;
					gd.grabExcessHorizontalSpace = true;
					ejbTransaction.setLayoutData(gd);
					
				}
				// Help is re-attached here because these fields are recreated on every rebuild,
				// after createContents has already run.
				if(JNDIName_ != null)
	    			J2CInfoPopHelper.instance().setInfoHelp(this.JNDIName_.getTextField(), this.temppageName, "DeployJNDIName",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
	    		if(JNDIResRefName_!= null)
	    			J2CInfoPopHelper.instance().setInfoHelp(this.JNDIResRefName_.getTextField(), this.temppageName, "DeployJNDIResRefName",J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
			}
		}
	}

	/*
	 * Change the status of advancedView and save it to the field.
	 */
	private void handleAdvancedButton() {
		// Guards against a call when no toggle exists, as on discovery-based EIS pages.
		if (advancedButton == null) {
			return;
		}
		boolean buttonState = advancedButton.getSelection();
		advancedView = buttonState;
		if (buttonState) {
			advancedButton.setText(J2CUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_HIDE_ADVANCED")); //$NON-NLS-1$
		} else {
			advancedButton.setText(J2CUIPlugin.getMessage("PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED")); //$NON-NLS-1$
		}

		// Flips the view and asks the subclass to redraw through displayPage, which is expected to
		// rebuild the widgets through populateJNDIComposite using the new advancedView.
		displayPage();
	}

	/**
	 * Copies an edited field into the wizard and revalidates the page. Events from other widgets
	 * pass through unchanged, so subclasses can route every Modify event here.
	 */
	protected void handleJNDIEvent(Event event) {
		if (JNDIResRefName_ != null && event.widget == JNDIResRefName_.getTextField()) {
			String stTemp = JNDIResRefName_.getTextField().getText();
			// An empty reference name is stored as null, while an empty JNDI name below is stored
			// as an empty string.
			if (stTemp.length() == 0) {
				stTemp = null;
			}
			((J2CBaseWizard) this.getWizard()).sResourceRefName = stTemp;
			setPageComplete(validatePage());
		}

		if (JNDIName_ != null && event.widget == JNDIName_.getTextField()) {
			((J2CBaseWizard) this.getWizard()).sJndiName = JNDIName_.getTextField().getText();
			setPageComplete(validatePage());
		}

	}

	/**
	 * Returns false and sets the shared JNDI error message in two cases. The first is a
	 * managed-only scenario with an empty JNDI name. The second is a non-empty reference name with
	 * an empty JNDI name; for example, reference "eis/ref" with a blank JNDI field fails. The
	 * method never clears an error message, so callers must do that when it returns true.
	 */
	protected boolean verifyJNDIInput() {
		boolean res = true;
		// When the fields were never built (basic view or a discovery-based EIS), both checks are
		// skipped and the result is true.
		if (JNDIName_ != null && ((J2CBaseWizard) this.getWizard()).managedScenarioOnly) {
			if (JNDIName_.getTextField().getText().length() == 0) {
				res = false;
				setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_RESOURCE_JNDI_ERROR")); //$NON-NLS-1$

			}
		}

		if (JNDIResRefName_ != null && JNDIResRefName_.getTextField().getText().length() > 0) {
			if (JNDIName_ != null && JNDIName_.getTextField().getText().length() == 0) {
				res = false;
				setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_RESOURCE_JNDI_ERROR")); //$NON-NLS-1$
			}
		}
		return res;
	}

	/**
	 * @return Returns the currentEarModule.
	 */
	public IModule getCurrentEarModule() {
		return currentEarModule;
	}

}
