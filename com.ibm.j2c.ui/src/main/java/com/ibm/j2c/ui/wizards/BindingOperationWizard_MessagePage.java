/*
 * Builds a wizard page where the user picks the input and output messages of a binding operation,
 * either by browsing for an existing Java type or by running a nested language import wizard. The
 * choices are kept in Input_ and Output_, while OutputDataTypes_ holds OutputTypeInfo nodes that
 * the page itself feeds to the output tree as its content provider, with ListLabelProvider naming
 * them. createContents builds the widgets, then calls loadDefaultValues, updateOutputWidgets and
 * initUI in that order. When the use-input-for-output box is checked, Output_ is the same object
 * as Input_ and the output controls are disabled.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IImportConfiguration;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.IOMessageInfo;
import com.ibm.j2c.ui.model.IOMessageSubInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.model.JavaMethodInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.plugin.J2CUIPluginConstants;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

/**
 * Wizard page for choosing the input and output messages of a binding operation.
 * Also serves as content provider and selection listener of the output message tree.
 */
public class BindingOperationWizard_MessagePage extends J2CWizardPage implements ISelectionChangedListener, ITreeContentProvider
{

	protected Label      outputMessageLabel_;

	//Message Widgets
	protected Text   InputMessage_;
	protected Button imBrowseButton_;
	protected Button omBrowseButton_;
	protected Button imImportButton_;
	protected Button omImportButton_;
	/**
	 * Checkbox that, when selected, makes Output_ share the Input_ object and disables the output
	 * browse button, output import button and output tree.
	 */
	protected Button useForOutput_;

	//Output Message Widgets
	protected TreeViewer OutputMessage_;

	//Data
	protected IOMessageInfo Input_;
	/**
	 * Chosen output message; null until set, and the same instance as Input_ while useForOutput_
	 * is selected.
	 */
	protected IOMessageInfo Output_;

	/**
	 * Backing list and viewer input of the output tree; each update clears it and then adds at
	 * most one OutputTypeInfo root.
	 */
	protected java.util.ArrayList OutputDataTypes_;

	//Data passed in through my parent
	protected IResourceAdapterDescriptor ResourceAdapter_;

	/**
	 * Creates the page with the given name and sets the title and description
	 */
	public BindingOperationWizard_MessagePage(String name)
	{
		super(name);
		setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_OBINDING"));
		setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_OBINDING_DESC_2"));

		// The list must exist before createContents passes it to setInput, because the viewer
		// reads its roots from it through getElements.
		if(OutputDataTypes_ == null)
		{
			OutputDataTypes_ = new ArrayList();
		}

	} //End New

	/**
	 * Create the control of this wizard
	 * 
	 * @param factory  the control factory to use
	 * @param parent   the parent control
	 * 
	 * @return the created control
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent)
	{

		// Three columns: a label, a field in the middle, and a button column; rows that need less
		// fill the rest with column spans or an empty label.
		Composite composite = factory.createComposite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 6;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The page name keys both the help context prefix and the info pop help attached to each
		// control at the end of this method.
		String pageName = getName();
		String contextHelpId = J2CInfoPopHelper.instance().getHelpPrefix(pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		setHelpContextIdPrefix(contextHelpId);

		//Input Message
		factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_IMESSAGE"), SWT.NONE);

		InputMessage_ = factory.createText(composite, factory.getBorderStyle());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		InputMessage_.setLayoutData(gd);
		InputMessage_.setEditable(false);  //Not editable
		InputMessage_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_IMESSAGE_TOOLTIP"));

		imBrowseButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"), SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		imBrowseButton_.setLayoutData(gd);
		imBrowseButton_.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// A busy cursor shows while the type search and dialog run; with a null display,
				// BusyIndicator uses the current display.
				BusyIndicator.showWhile(null, new Runnable()
				{
					public void run()
					{
						browseDataType(true);
						setPageComplete(validatePage());
					}
				});
			} //End widgetSelected
		});

		// Empty filler spanning two columns, so the input import button lands under the browse
		// button in the third column.
		Label l = factory.createLabel(composite, SWT.NULL);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		l.setLayoutData(gd);

		imImportButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"), SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		imImportButton_.setLayoutData(gd);
		imImportButton_.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{

				languageImport(true);
				setPageComplete(validatePage());
			}
		});

		useForOutput_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_USEIFO"), SWT.CHECK);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		useForOutput_.setLayoutData(gridData);
		useForOutput_.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_USEIFO_TOOLTIP"));

		useForOutput_.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{

				// Runs first so that, when checked, Output_ is pointed at Input_ and the tree is
				// refilled; when unchecked, the lines below drop that shared output so a separate
				// one must be picked.
				updateOutputWidgets();
				if (!useForOutput_.getSelection())
				{
					Output_ = null;
					OutputDataTypes_.clear();
					OutputMessage_.refresh();
				}
				OutputMessage_.getTree().setFocus();

				setPageComplete(validatePage());
			}
		});

		Label sep = factory.createSeparator(composite, SWT.HORIZONTAL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.horizontalSpan = 3;
		sep.setLayoutData(gd);

		//Output Message
		outputMessageLabel_ = factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_OMESSAGE"), SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 3;
		outputMessageLabel_.setLayoutData(gd);

		Tree tree = factory.createTree(composite, SWT.SINGLE | factory.getBorderStyle());
		OutputMessage_ = factory.createTreeViewer(tree);

		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		// Spanning four rows lets the output browse and import buttons stack beside the tree in
		// the third column.
		gd.verticalSpan = 4;
		gd.horizontalSpan = 2;
		OutputMessage_.getTree().setLayoutData(gd);
		OutputMessage_.addSelectionChangedListener(this);

		OutputMessage_.setLabelProvider(new ListLabelProvider(this));
		OutputMessage_.setContentProvider(this);
		// setInput comes after setContentProvider; the viewer then reads the list through
		// getElements, and later changes to the same list show only after refresh.
		OutputMessage_.setInput(OutputDataTypes_);

		tree.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_OMESSAGE_TOOLTIP"));

		omBrowseButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_2"), SWT.PUSH | SWT.CENTER);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		omBrowseButton_.setLayoutData(gd);
		omBrowseButton_.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				BusyIndicator.showWhile(null, new Runnable()
				{
					public void run()
					{
						browseDataType(false);
						setPageComplete(validatePage());
					}
				});
			} //End widgetSelected
		});

		omImportButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"), SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		omImportButton_.setLayoutData(gd);
		omImportButton_.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent e)
			{
				languageImport(false);
				setPageComplete(validatePage());
			}
		});

		// Order matters: defaults load the operation's messages and checkbox state,
		// updateOutputWidgets applies that state to the output controls and data, and initUI runs
		// last so it can disable the output import button even if updateOutputWidgets enabled it.
		loadDefaultValues();
		updateOutputWidgets();
		initUI();
		setPageComplete(validatePage());
		J2CInfoPopHelper.instance().setInfoHelp(parent, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(composite, pageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(imBrowseButton_, pageName, "InputBrowse", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(useForOutput_, pageName, "UseInAsOut", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(omBrowseButton_, pageName, "OutputBrowse", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(omImportButton_, pageName, "OutputImport", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(imImportButton_, pageName, "InputImport", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(InputMessage_, pageName, "InputType", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(OutputMessage_.getControl(), pageName, "OutputType", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

		return composite;
	} //End createContents

	/**
	 * Initialize UI widgets based on data passed in from my Wizard
	 */
	public void initUI()
	{

		// Import is possible only when the wizard has interface info whose resource adapter offers
		// at least one data import configuration; any missing link leaves status false.
		boolean status = false;
		BindingOperationWizard wizard = (BindingOperationWizard)getWizard();
		J2CUIInfo j2cui = null;

		if ((wizard.J2CUIInfo_ != null) && (wizard.J2CUIInfo_.JavaInterface_ != null))
		{
			j2cui = wizard.J2CUIInfo_;
			// Stored for languageImport, which returns at once while this is null.
			ResourceAdapter_ = j2cui.JavaInterface_.getResourceAdapter();

			if (ResourceAdapter_ != null)
			{
				IImportConfiguration dataImportConfigurations[] = ResourceAdapter_.getSupportedDataImportConfigurations();

				if ((dataImportConfigurations != null) && (dataImportConfigurations.length > 0))
				{
					status = true;
				}
			}
		}

		if (status == false)
		{
			imImportButton_.setEnabled(false);
			omImportButton_.setEnabled(false);
		}
	} //End initUI

	/**
	 * Loads default values into the UI Widgets based on data passed in from my Wizard
	 */
	public void loadDefaultValues()
	{

		BindingOperationWizard wizard = (BindingOperationWizard)getWizard();
		BindingOperationInfo operation = wizard.Operation_;

		//There is a BindingOperation getting modified
		if (operation != null)
		{
			// setSelection does not fire the checkbox listener, so createContents calls
			// updateOutputWidgets afterwards to apply this state.
			useForOutput_.setSelection(operation.useInputForOutput());

			//Determine Input Data Type and Set
			if (operation.getInputMessage() != null)
			{
				Input_ = operation.getInputMessage();

				InputMessage_.setText(Input_.getName());
				J2CUIPluginConstants.debug("  >>>loadDefaultValues:input2:" + Input_.getName());

			} //End if Input Exists

			//Determine Output Data Type and Set
			IOMessageInfo output = operation.getOutputMessage();
			// The output is wrapped in one OutputTypeInfo root, whose children come from the
			// message's sub-message list.
			if (output != null)
			{
				Output_ = output;

				OutputDataTypes_.clear();
				OutputDataTypes_.add(new OutputTypeInfo(output));
				OutputMessage_.refresh();
			}
		} //End if Operation Exists
	} //End loadDefaultValues



/**
 * Protected factory for the nested import wizard, which lets a subclass return a different
 * LanguageImportWizard.
 */
protected LanguageImportWizard createLanguageImportWizard(J2CUIInfo	j2cui,	Vector existingOperations,	JavaMethodInfo	currentMethod){
   return new LanguageImportWizard(j2cui,	existingOperations,	currentMethod);
}
	/**
	 * Performs the work for the ImportButton
	 */
	public void languageImport(boolean isInput)
	{
		BindingOperationWizard wizard = (BindingOperationWizard)getWizard();
		// Import needs the wizard environment and the adapter found by initUI; without them the
		// button does nothing.
		if (wizard.J2CUIInfo_ == null || wizard.J2CUIInfo_.Environment_ == null || ResourceAdapter_ == null)	{return;}

		Vector existingOperations = (((BindingOperationWizard)getWizard())).ExistingOperations_;

		// The fresh method info carries the operation name and, set below, the message of the
		// other side, so the import wizard sees what is already chosen.
		JavaMethodInfo currentMethod = new JavaMethodInfo();

		currentMethod.setMethodName(getOperationName());
		LanguageImportWizard wiz = createLanguageImportWizard(wizard.J2CUIInfo_, existingOperations, currentMethod);

		// Only output import allows multiple parts (SupportMPO_ true); the side being imported is
		// cleared and the other side is passed in as it stands.
		if (isInput)
		{
			wiz.SupportMPO_ = false;
			wiz.CurrentMethod_.setInputMessage(null);
			wiz.CurrentMethod_.setOutputMessage(Output_);
		}
		else {
			wiz.SupportMPO_ = true;
			wiz.CurrentMethod_.setInputMessage(Input_);
			wiz.CurrentMethod_.setOutputMessage(null);
		}
		

		WizardDialog dialog = new WizardDialog(this.getShell(), wiz);
		dialog.setMinimumPageSize(300, 350);
		dialog.open();
		// Cancel leaves Input_, Output_ and the widgets unchanged.
		if (dialog.getReturnCode() == WizardDialog.CANCEL){ return; }

		// The name comes from the first imported data type when the wizard produced any, otherwise
		// from its selected node name.
		String dataName = "";
		if ((wiz.DataTypes_ == null) || (wiz.DataTypes_.size() < 1))
		{ 			dataName = wiz.getSelectedNodeName();		}
		else 
		{ 
			IOMessageSubInfo iosuinfo = ((IOMessageSubInfo) wiz.DataTypes_.get(0));
			dataName = iosuinfo.getName();	
		}

		if (isInput == true)
		{
			InputMessage_.setText(dataName);

			if (Input_ == null)
			{
				Input_ = new IOMessageInfo();
			}

			// Input_ is reused when present, so a message shared with Output_ updates both sides
			// at once.
			Input_.setName(InputMessage_.getText());
			Input_.setResourceWriter(wiz.writer_);
			Input_.setWriteProperties(wiz.WriteProperties_);

			//    check for combine input/output check box
			if (useForOutput_.getSelection())
			{
				// With the checkbox on, the output becomes the same object and the tree is rebuilt
				// around it.
				Output_ = Input_;
				OutputDataTypes_.clear();
				OutputDataTypes_.add(new OutputTypeInfo(Output_));
				if (OutputMessage_ != null)
				{
					OutputMessage_.refresh();
				}
			} //If Output Also Here
		}
		else
		{
			if (Output_ == null)
			{
				Output_ = new IOMessageInfo();
			}

			Output_.setName(dataName);
			Output_.setResourceWriter(wiz.writer_);
			Output_.setWriteProperties(wiz.WriteProperties_);
			// Sub-messages are reset, so those of an earlier multi-part import are not kept when
			// the new one has only one type.
			Output_.setSubMessageInfo(null);

			OutputDataTypes_.clear();
			OutputTypeInfo root = new OutputTypeInfo(Output_);
			OutputDataTypes_.add(root);

			ArrayList outputList = wiz.DataTypes_;

			// Multi-part output: the first data type names the root and the rest become its
			// children, both in the tree and in the message. Example: types A, B, C give root A
			// with children B and C; a single type, or an agent without multi-part support, gives
			// a root with none.
			if (outputList != null && outputList.size() > 1 && wiz.isMPODiscoveryAgent())
			{
				ArrayList outputChildren = new ArrayList(outputList.size() - 1);
				for (int i = 1; i < outputList.size(); i++)
					outputChildren.add(outputList.get(i));

				root.Children = outputChildren;
				Output_.setSubMessageInfo(outputChildren);
			}

			if (OutputMessage_ != null)
				OutputMessage_.refresh();
		} //End isInput else
	} //End languageImport

	/**
	 * Input or output data type browse operation.
	 */
	public void browseDataType(boolean isInput)
	{

		//Determine Search Projects
		IResource [] projs = J2CUIHelper.instance().getSearchProjects(((BindingOperationWizard)getWizard()).J2CUIInfo_.ProjectName_);

		//Display Browse Dialog
		IType [] itypes = J2CUIHelper.instance().browseDataType(projs, this.getShell(), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_SELECT_DATATYPE"), J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_SELECT_DATATYPE"), false);

		//If Selection Chosen
		if ((itypes != null) && (itypes.length > 0))
		{
			// Only the first selected type is used; its element name becomes the message name and
			// its path the file path.
			String dataTypeName = itypes[0].getElementName();
			String path = itypes[0].getPath().toString();

			if (isInput == true)
			{
				InputMessage_.setText(dataTypeName);

				if (Input_ == null)
				{
					Input_ = new IOMessageInfo();
				}

				Input_.setName(dataTypeName);
				Input_.setFilePath(path);
				// Writer and write properties from an earlier import are cleared because the
				// message now refers to the browsed type.
				Input_.setResourceWriter(null);
				Input_.setWriteProperties(null);

				//    check for combine input/output check box
				if (useForOutput_.getSelection())
				{
					Output_ = Input_;
					OutputDataTypes_.clear();
					OutputDataTypes_.add(new OutputTypeInfo(Output_));
					if (OutputMessage_ != null)
					{
						OutputMessage_.refresh();
					}
				} //If Output Also Here
			}
			else
			{
				if (Output_ == null)
				{
					Output_ = new IOMessageInfo();
					OutputDataTypes_.add(Output_);
				}

				Output_.setName(dataTypeName);
				Output_.setFilePath(path);
				Output_.setResourceWriter(null);
				Output_.setWriteProperties(null);
				Output_.setSubMessageInfo(null);

				// The tree is rebuilt with a single root, built after the sub-messages were set to
				// null.
				OutputDataTypes_.clear();
				OutputTypeInfo root = new OutputTypeInfo(Output_);
				OutputDataTypes_.add(root);

				if (OutputMessage_ != null)
				{
					OutputMessage_.refresh();
				}
			} //End isInput else
		} //If Selection Chosen
	} //End browseDataType

	/**
	 * Enables / disables Output widgets based on current Output selection
	 */
	public void updateOutputWidgets()
	{
		// Checked: output controls are disabled and Output_ is tied to Input_, leaving the tree
		// empty while no input is chosen. Unchecked: controls are only re-enabled, and dropping
		// the shared output is left to the checkbox listener.
		if (useForOutput_.getSelection())
		{
			omBrowseButton_.setEnabled(false);
			omImportButton_.setEnabled(false);
			OutputMessage_.getTree().setEnabled(false);

			//  check for combine input/output check box
			Output_ = Input_;
			OutputDataTypes_.clear();
			if (Output_ != null)
			{
				OutputDataTypes_.add(new OutputTypeInfo(Output_));
			}
			OutputMessage_.refresh();
		}
		else
		{
			omBrowseButton_.setEnabled(true);
			omImportButton_.setEnabled(true);
			OutputMessage_.getTree().setEnabled(true);
		}
	} //End updateOutputWidgets

	/**
	 * Returns the input message data
	 */
	public IOMessageInfo getInputData()
	{
		return Input_;
	} //End getInputData

	/**
	 * Returns the same object as getInputData while use-input-for-output is checked.
	 */
	public IOMessageInfo getOutputData()
	{
		return Output_;
	} //End getOutputData

	/**
	 *  implement interface method : listener for selection in OutputMessage_
	 */
	public void selectionChanged(SelectionChangedEvent selectionEvent)
	{
	}

	/**
	 * Implement interface method
	 */
	public Object getParent(Object element)
	{
		// No parent links are kept; OutputTypeInfo nodes and sub-message objects do not record
		// their root.
		return null;
	}

	public Object[] getChildren(Object parentElement)
	{
		// The list is the viewer input, so its elements become the roots; a root's Children list
		// supplies the next level, and any other object, such as an IOMessageSubInfo, is a leaf.
		if (parentElement instanceof ArrayList)
		{
			return ((ArrayList)parentElement).toArray();
		}

		if (parentElement instanceof OutputTypeInfo)
		{
			if (((OutputTypeInfo)parentElement).Children != null && ((OutputTypeInfo)parentElement).Children.size() > 0)
			{
				return ((OutputTypeInfo)parentElement).Children.toArray();
			}
			return new Object[0];
		}

		return new Object[0];
	}

	public boolean hasChildren(Object element)
	{
		// Computed by building the children array, so a root with a null or empty Children list
		// shows no expand arrow.
		if (getChildren(element).length > 0)
		{
			return true;
		}
		return false;
	}

    public Object[] getElements(Object inputElement) 
    {
       // The roots are the children of the input list.
       return getChildren(inputElement);
    }
    
	public void inputChanged(Viewer v, Object old, Object nw)
	{
	}

	/**
	 * Validates the current state of the wizard.
	 * 
	 * @return the status of the validation
	 */
	public boolean validatePage()
	{
		// Returns true in every state, so the setPageComplete calls in the listeners never hold
		// this page back; the check that both messages exist is in validateMessage.
		return true;
	} //End validatePage

	/**
	 * Checks that both input and output message are set
	 * 
	 * @return the status of the validation
	 */
	public boolean validateMessage()
	{
		// Fails if either side is missing and shows the error on the page; with
		// use-input-for-output checked, a chosen input satisfies both.
		if (getInputData() == null || getOutputData() == null)
		{
			setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_IOMESSAGE_EMPTY"));
			return false;
		}
		
		return true;
	} //End validateMessage

	/**
	 * A label provider for the tree viewer
	 */
	public static class ListLabelProvider extends LabelProvider
	{
		final BindingOperationWizard_MessagePage page;

		public ListLabelProvider(BindingOperationWizard_MessagePage page)
		{
			this.page = page;
		}

		public org.eclipse.swt.graphics.Image getImage(Object element)
		{
			return null;
		}

		public String getText(Object element)
		{
			// Roots show the name copied when the OutputTypeInfo was built, sub-messages show
			// their own name, and anything else shows its toString.
			if (element instanceof OutputTypeInfo)
			{
				return ((OutputTypeInfo)element).DataTypeName;
			}
			else if (element instanceof IOMessageSubInfo)
			{
				return ((IOMessageSubInfo)element).getName();
			}

			return element == null ? "" : element.toString();
		} //End getText

	} //End ListLabelProvider

	protected String getOperationName()
	{	
		// Delegates to the owning wizard, so the import wizard's method carries the operation's
		// name.
		return ((BindingOperationWizard)getWizard()).getOperationName();
	}
	
	/**
	 * Output Type Info container
	 */
	protected class OutputTypeInfo
	{
		String DataTypeName;
		java.util.ArrayList Children;

		/**
		 * Default Constructor
		 */
		public OutputTypeInfo()
		{
		}

		/**
		 * Takes the message's current name and sub-message list for this tree node.
		 */
		public OutputTypeInfo(IOMessageInfo newInfo)
		{
			DataTypeName = newInfo.getName();
			Children = newInfo.getSubMessageInfo();
		}

		/**
		 * Node named only by a type name, with no children.
		 */
		public OutputTypeInfo(String newType)
		{
			DataTypeName = newType;
			Children = null;
		}

	} //End OutputTypeInfo

}//End BindingOperationWizard_MessagePage
