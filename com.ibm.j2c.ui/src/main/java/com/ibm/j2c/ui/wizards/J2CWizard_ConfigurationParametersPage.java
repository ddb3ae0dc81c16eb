/*
 * Wizard page that shows discovered result nodes in a tree and, for the node picked, generates a
 * property editor for its configuration properties inside a scrolled panel. createContents must
 * run first to build the tree and an empty placeholder panel. displayPage then feeds the tree a
 * one-element list holding the chosen root, and each tree selection calls displayDetails, which
 * swaps the panel content and revalidates. The content provider hides branches that lack an
 * earlier-selected leaf with configuration properties. Going forward asks the import-parameters
 * page for the next page and, when that is the Java interface page, performs the import and hands
 * the write properties to it.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.providers.LanguageElementContentProvider;
import com.ibm.j2c.ui.providers.LanguageElementLabelProvider;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class J2CWizard_ConfigurationParametersPage extends J2CWizardDynamicPage {
	/**
	 * Set by displayPage and used by getNextPage for the import; it is null until displayPage
	 * runs.
	 */
	private IDiscoveryAgent agent_   = null;
	private IPropertyUIWidgetFactory factory_;
	/**
	 * Nodes chosen earlier: the content provider shows a leaf only if it is among them, and
	 * getNextPage imports exactly this selection.
	 */
	IResultNodeSelection resultNodeSelection_ = null;
	IResultNode selectedRoot_ = null;
    private int Max_Height_ =  136;
	/**
	 * Holds either the empty dynMain panel or the most recently generated property panel.
	 */
	ScrolledComposite scroller_ = null;
	private TreeViewer treeViewer_;
	/**
	 * Empty placeholder shown when the selected node has no configuration properties.
	 */
	private Composite dynMain;

	public J2CWizard_ConfigurationParametersPage(String pageName) {
		super(pageName);
	}
	
	/**
	 * Builds the label, the tree viewer and the scrolled details panel, and keeps the factory so
	 * that displayDetails can create later panels with it.
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
		factory_ = factory;
		Composite main = factory.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		main.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);	
		main.setLayoutData(gd);	
		 
		Label label = factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_FUNCTIONS"), SWT.NONE); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		label.setLayoutData(gd);

		treeViewer_ = factory.createTreeViewer(main, factory.getBorderStyle());
		treeViewer_.setContentProvider(new LanguageElementContentExtendProvider()); 
		LanguageElementLabelProvider lp = new LanguageElementLabelProvider();
		lp.setElementType(LanguageElementLabelProvider.ELEMENT_PORT_TYPE);
		treeViewer_.setLabelProvider(lp);

		treeViewer_.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				Object selected = ((StructuredSelection)event.getSelection()).getFirstElement();
				if(selected != null && selected instanceof IResultNode) {
			   	 	displayDetails((IResultNode)selected);
				}
			 }
		});

		// Expanding every level on input makes the viewer walk the whole result tree through the
		// content provider, including its recursive checks.
		treeViewer_.setAutoExpandLevel(TreeViewer.ALL_LEVELS);

		Control treeWidget = treeViewer_.getTree();
		treeWidget.setLayoutData(new GridData(GridData.FILL_BOTH));

		scroller_ = factory.createScrolledComposite(main, SWT.H_SCROLL | SWT.V_SCROLL);
		layout = new GridLayout(); 
		layout.marginHeight = 0;
		layout.marginWidth		= 0;
		
		scroller_.setLayout(layout);
		
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment   = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
         // A fixed height hint of 100 keeps the details area from growing with its content, so
         // larger property panels scroll instead.
         gd.heightHint = 100;
		scroller_.setLayoutData(gd);

		dynMain = factory.createComposite(scroller_, SWT.NONE);
		dynMain.setLayout(new GridLayout());
		dynMain.setLayoutData(new GridData(GridData.FILL_BOTH));
		
	    // Compute the size for the panel
	    Point p = dynMain.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	    dynMain.setSize (p.x, p.y);
	    scroller_.setMinSize(p);
	    
		scroller_.setContent(dynMain);
		return main;
	}

	/**
	 * Stores the agent, the earlier selection and the root before setting input, because the
	 * content provider reads resultNodeSelection_ while the tree is filled.
	 */
	public void displayPage(IDiscoveryAgent agent, IResultNodeSelection selectedResult, IResultNode selectedRoot) {
		agent_ = agent;
		resultNodeSelection_ = selectedResult;
		selectedRoot_ = selectedRoot;
		// Resetting to null first discards the previous tree before the new input is built.
		treeViewer_.setInput(null);
        // Wrapping the root in a list makes getChildren return it as the single top-level item, so
        // the root itself is visible.
        final ArrayList parent = new ArrayList(1);
        parent.add(selectedRoot);
		treeViewer_.setInput(parent);
	}

	public void displayDetails(IResultNode selectedNode) {
        if (selectedNode == null) return;
		IPropertyGroup properties = selectedNode.getConfigurationProperties();
        // No properties are resolved for the node, so the empty panel is shown
        if (properties == null){  
	        // Swaps back only when a generated panel is showing, which avoids needless re-layout
	        // when the placeholder is already there.
	        if (scroller_.getContent() != dynMain){
	            Point p = dynMain.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	            dynMain.setSize(p.x, p.y);
	            scroller_.setMinSize(p);
	            scroller_.setContent(dynMain);
	        }
            return;
        }	
        PropertyUIFactory uiFactory = PropertyUIFactory.instance();
		uiFactory.setMainCompositeType(1);


		// The help prefix comes from the adapter selected on the category page when there is one;
		// otherwise the shared factory keeps whatever prefix it was last given.
		String contextIdPrefix = null;
		J2CWizard wizard = (J2CWizard)getWizard();
		if (wizard != null) {
			if (wizard.getCategoryPage() != null && wizard.getCategoryPage().selectedRA_ != null) {
				contextIdPrefix = wizard.getCategoryPage().selectedRA_.getContextHelp("ConfigParamContextId");
			}
		}

		if (contextIdPrefix != null) {
			uiFactory.setHelpContextIdPrefix(contextIdPrefix);               
		}

        // A new panel is built for every selection, and it replaces the previous one as the
        // scroller content below.
        Composite main = factory_.createComposite(scroller_,SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
        PropertyUIComposite uiInfo = uiFactory.generatePropertyUI(main, properties);                                       
        uiInfo.addPropertyUIChangeListener(this); 
        // The cast relies on the generated composite being a Group, whose title is then set to the
        // property group's display name.
        Group group = (Group)uiInfo.getComposite();
        group.setText(properties.getDisplayName());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
	
		// Update the dynamic widgets
		Widgets_ = uiInfo.getUIWidgets();
		scroller_.setContent(main); 
	    // Compute the size for the panel
	    Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	    main.setSize (p.x, p.y);
	    scroller_.setMinSize(p); 
		
		// When the group has an advanced toggle, each press clears the first-opens state, resizes
		// the current content and revalidates, since showing or hiding fields changes both the
		// size and what must be valid.
		Button advanced = uiInfo.getAdvancedButton(); // Show Advanced 
		if (advanced != null) {
			advanced.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e){
					firstOpens(false);
					// The content is read back from the scroller at press time instead of being
					// captured, so the press resizes whichever panel is current.
					Composite main = (Composite) scroller_.getContent();
					Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					main.setSize(p.x, p.y);
					scroller_.setMinSize(p);
					setPageComplete(determinePageCompletion());
		    	}
			});
		}
		setPageComplete(determinePageCompletion());
	}
	
	/**
	 * Overrides the default, which would call getNextPage, and with it the import, just to decide
	 * whether Next is enabled.
	 */
	public boolean canFlipToNextPage() {
		return isPageComplete();
	}
	public boolean determinePageCompletion() {
		// The warning flag is reset before each validation, so a warning from an earlier run does
		// not carry over.
		hasWarning_ = false;
		return validatePage();
	}
	
	public boolean validatePage() {
		// On success any leftover error or message is cleared; on failure they are left as they
		// are.
		boolean valid = validateWidgets(Widgets_, true);
		if(valid){
			if(getErrorMessage() != null)
				setErrorMessage(null);
			if(getMessage() != null)
				setMessage(null);
		}
		return valid;
	}
	
	/**
	 * Shows a wait cursor while it asks the import-parameters page which page follows. Only when
	 * that answer is the Java interface page does it run the import and pass the write properties
	 * on. Any caught failure shows a dialog and keeps the wizard on this page.
	 */
	public IWizardPage getNextPage() {
		J2CWizard wizard = (J2CWizard) getWizard();               
		
		// Default is current page
		IWizardPage nextPage = this;
		
		Shell shell = getShell();
		Cursor cursor = null;
		if(shell != null){
			Display d = shell.getDisplay();
			cursor = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(cursor);	
		}
			
		try {
			J2CWizard_JavaInterfacePage wrwPage = wizard.getJIBindingPage();
			nextPage = wizard.DAImportParametersPage_.getPage(agent_, resultNodeSelection_, wrwPage);
			// Any other page returned by getPage goes back to the wizard without an import here.
			if (nextPage == wrwPage) {
			IImportResult importRes = agent_.performImport(wizard.J2CUIInfo_.Environment_, resultNodeSelection_);
			// The writer is initialised from the environment and the import result, and its
			// properties are stored on the shared UI info before the interface page displays them.
			wizard.J2CUIInfo_.writeProperties_ = wizard.J2CUIInfo_.writer_.initialize(wizard.J2CUIInfo_.Environment_, importRes);
			wrwPage.displayPage(wizard.J2CUIInfo_.writeProperties_);
			nextPage = wrwPage;
			}
		} catch (ImportException ie){
			// For import errors the helper builds the message from the exception; other exceptions
			// use their own message.
			J2CUIHelper.instance().showExceptionMessage(ie, getShell(), J2CUIHelper.instance().getMessageFromImportException(ie));
			nextPage = this;
		} catch (Exception e){
			J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getMessage());
			nextPage = this;
		}
		
		if(shell != null){
		  shell.setCursor(null);		   
		}
		// SWT cursors hold system resources, so the wait cursor is disposed once the shell no
		// longer uses it.
		if (cursor!=null) cursor.dispose();
		
		return nextPage;
	}
	
	/**
	 * Supplies tree children. The input list yields the root, a response yields all of its nodes,
	 * and a result node yields only those children whose subtree holds an earlier-selected leaf
	 * with configuration properties.
	 */
	private class LanguageElementContentExtendProvider extends LanguageElementContentProvider {
		LanguageElementContentExtendProvider(){
		}
		/** This method return the list of children for a selected object
		 * @param parentElement the selected object in viewer
		 * @return children nodes
		 */
		public Object[] getChildren(Object parentElement){
			if(parentElement instanceof ArrayList) {    
				return ((ArrayList) parentElement).toArray();
			} else if(parentElement instanceof IResultNodeResponse) {
				IResultNodeResponse node = (IResultNodeResponse) parentElement;
				ArrayList children = new ArrayList(); 
				IResultNodeIterator iterator = node.getResultNodeIterator();
				while(iterator.hasNext()){
					IResultNode child = iterator.nextResultNode();
						children.add(child);
				}
				return children.toArray();
			} else if(parentElement instanceof IResultNode) {
				IResultNode node = (IResultNode) parentElement;
				if(node.hasChildren()){
					ArrayList children =  new ArrayList();
					try {
						IResultNodeResponse nodeResponse = node.getChildren(node.getAppliedFilter(),null); //You must pass the current filter that has been applied (or null) 
						IResultNodeIterator iterator = nodeResponse.getResultNodeIterator();
						while(iterator.hasNext()){
							IResultNode child = iterator.nextResultNode();
							
						       // keep only children that pass the configuration parameter check
					       		if( checkConfigurationParameters(child))   
					       	  		children.add(child);
						}
					} catch(Exception e) 
					{
					  ; // Do nothing
					}				
					return children.toArray();
				} else {
					return new Object[0];
				}
			}  
			return new Object[0];
		} 
		/**
		 * Returns true for a leaf that was selected earlier and has configuration properties, or
		 * for an inner node with at least one such descendant, stopping at the first match. For
		 * example, a folder whose only selected leaf has null properties is hidden. Null input and
		 * listing failures both give false.
		 */
		private boolean checkConfigurationParameters(IResultNode selected) {
			if(selected == null)
				return false;
			if(selected.isLeafNode())
				return checkSelectedNode(selected) && selected.getConfigurationProperties() != null;
			try {
				if(selected.hasChildren()){
					IResultNodeResponse children =  selected.getChildren(selected.getAppliedFilter(),null); //You must pass the current filter that has been applied (or null) 
					IResultNodeIterator iterator = children.getResultNodeIterator();
					while(iterator.hasNext()){
						IResultNode child = iterator.nextResultNode();
						if(checkConfigurationParameters(child))
							return true;
					}		
				}
			} catch(Exception e) {
				;
			}
			return false;
		}
		/**
		 * Matches with equals against each node of the earlier selection; an empty selection
		 * matches nothing.
		 */
		private boolean checkSelectedNode(IResultNode node) {
			IResultNode[] nodes = resultNodeSelection_.getSelection();
			for(int i=0; i< nodes.length; i++) {
				if(node.equals(nodes[i]))
					return true;
			}
			return false;
		}
	}
}
