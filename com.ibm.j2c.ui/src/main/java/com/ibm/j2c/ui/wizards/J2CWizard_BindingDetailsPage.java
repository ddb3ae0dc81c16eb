/*
 * Shows the wizard's binding operations as a flat tree and, for the selected operation, an editor
 * of its interaction-spec properties generated from its property group. Selecting a tree node
 * calls displayDetails, which reuses or builds a PropertyUIComposite cached in Layouts_ under a
 * "class label:spec name" key. displayDetails then validates through determinePageCompletion,
 * which sets each operation's status and the wizard's finish flag. Before another operation is
 * shown, saveOperationErrorInfo keeps the rejected widget values of the one being left, and
 * setErrorValues puts them back later. createContents must run before any selection or edit event,
 * since it creates every control those handlers use.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.j2c.ui.datastore.connection.eis.ImportStore;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.model.OperationErrorInfo;
import com.ibm.j2c.ui.model.OperationSpecInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.providers.J2CUIDecorator;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.utilities.ResourceUtils;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

/**
 * The page is its own tree content provider, the tree's selection listener and the modify listener
 * of the spec-class combo.
 */
public class J2CWizard_BindingDetailsPage extends J2CWizardDynamicPage implements ITreeContentProvider,
		ISelectionChangedListener, ModifyListener {
	/**
	 * Caches one Image per icon path; getImageObject fills it and dispose releases every entry.
	 */
	private Hashtable AllocatedImages_ = new Hashtable();
	/**
	 * When true, the add, edit and remove buttons are hidden and getNextPage skips the project
	 * setup of the following page.
	 */
	private boolean hideButtons = false;
	/**
	 * Maps a layout key such as "<class label>:MySpec" to the PropertyUIComposite generated for
	 * it, so operations with the same key share one editor.
	 */
	Hashtable Layouts_;

	/**
	 * The tree's input; getChildren turns each element into a top-level node.
	 */
	Vector BindingOperations_ = null;

	/**
	 * The operation owning the last selected node; selectionChanged leaves it set when the
	 * selection becomes empty, and propertyUIChange and determinePageCompletion read it without a
	 * null check.
	 */
	public BindingOperationInfo SelectedOperation_ = null;
	/**
	 * Key of the layout now in the scroller, or null; displayDetails compares against it to avoid
	 * swapping content needlessly.
	 */
	String ShowingLayout_ = null;
	/**
	 * Key of an interaction-spec layout that is validated and error-checked together with the
	 * shown widgets; null unless a connection-spec node was selected.
	 */
	StringBuffer UpdatedLayoutKey_ = null;
	protected String methodName_ = null;
	/**
	 * Last non-empty interaction-spec name seen by displayDetails; generateLayout uses it as the
	 * store key and as the help-context lookup.
	 */
	protected String specName_ = null;
	protected ImportStore istore_ = null;
	/**
	 * Maps spec name to property group, filled by generateLayout and written by saveToStore.
	 */
	protected Hashtable bindingDetailTable_ = null;
	/**
	 * Maps layout key to property group, filled by generateLayout and written by saveToStore.
	 */
	protected Hashtable methodDetailTable_ = null;

	public TreeViewer OperationViewer_;
	protected Button AddButton_;
	protected Button OEditButton_;
	protected Button PEditButton_;
	protected Button RemoveButton_;

	Label ClassLabel_;
	Combo ClassName_;
	TableViewer PropertyViewer_;
	ScrolledComposite Scroller_;

	/**
	 * Set by createContents and used later by generateLayout, so layouts can only be generated
	 * after the page is built.
	 */
	IPropertyUIWidgetFactory Factory_;
	protected J2CUIInfo UIInfo_; 
	Cursor BusyCursor_;
	/**
	 * Recomputed on every setVisible(true) from the resource adapter's connection-spec names.
	 */
	boolean SupportConnectionSpec_ = true;

	/**
	 * Both constructors start with an empty operation list and empty caches; this one keeps the
	 * buttons visible.
	 */
	public J2CWizard_BindingDetailsPage(String name, J2CUIInfo uiInfo) {
		super(name);

		BindingOperations_ = new Vector(6);
		UIInfo_ = uiInfo;
		Layouts_ = new Hashtable();
		istore_ = new ImportStore();
		bindingDetailTable_ = new Hashtable();
		methodDetailTable_ = new Hashtable();
	}

	public J2CWizard_BindingDetailsPage(String name, J2CUIInfo uiInfo,
			boolean hideButtons) {
		super(name);
		this.hideButtons = hideButtons;
		BindingOperations_ = new Vector(6);
		UIInfo_ = uiInfo;
		Layouts_ = new Hashtable();
		istore_ = new ImportStore();
		bindingDetailTable_ = new Hashtable();
		methodDetailTable_ = new Hashtable();
	}

	/**
	 * Builds a two-column grid: the operations label across the top, the tree on the left beside a
	 * stacked add, edit and remove button column, then a row with the spec-class combo and finally
	 * the scrolled area that later holds a generated property editor.
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory,
			Composite parent) {
		// create main group and add a label
		Factory_ = factory;

		Shell shell = this.getShell();
		if (shell != null) {
			Display d = shell.getDisplay();
			// Shown by displayDetails while a layout is generated; released in dispose.
			BusyCursor_ = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setSize(550, 550);
		}

		Composite main = factory.createComposite(parent, SWT.NULL);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = factory.createLabel(main, J2CUIPlugin
				.getMessage("J2C_UI_WIDGETS_LABEL_OPERATIONS"), SWT.NULL);

		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Tree Viewer
		Tree tree = factory.createTree(main, SWT.SINGLE | factory.getBorderStyle());
		OperationViewer_ = factory.createTreeViewer(tree);

		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;

		data.grabExcessHorizontalSpace = true;
		data.heightHint = 80;
		// Spanning four rows lets the tree stand beside the three buttons stacked in the second
		// column.
		data.verticalSpan = 4;

		OperationViewer_.getTree().setLayoutData(data);
		OperationViewer_.addSelectionChangedListener(this);
		OperationViewer_.setLabelProvider(new OperationLabelProvider());
		// The content provider must be in place before setInput, because setting the input makes
		// the viewer ask getElements for its nodes.
		OperationViewer_.setContentProvider(this); // interface implement method
		OperationViewer_.setInput(BindingOperations_);

		AddButton_ = factory.createButton(main,
				J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_ADD_MORE"),
				SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.BEGINNING;
		AddButton_.setLayoutData(gd);
		AddButton_.addSelectionListener(new J2CWizardBindingDetailsPageAddOperationListener(this));

		OEditButton_ = factory.createButton(main,
				J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_EDIT_MORE"),
				SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		OEditButton_.setLayoutData(gd);
		OEditButton_.addSelectionListener(new J2CWizardBindingDetailsPageEditOperationListener(this));
		// Edit and remove stay disabled until selectionChanged sees a selectable node.
		OEditButton_.setEnabled(false);

		RemoveButton_ = factory.createButton(main, J2CUIPlugin
				.getMessage("J2C_UI_WIDGETS_BUTTON_REMOVE"), SWT.PUSH | SWT.CENTER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		RemoveButton_.setLayoutData(gd);
		RemoveButton_.addSelectionListener(new J2CWizardBindingDetailsPageRemoveOperationListener(this));
		RemoveButton_.setEnabled(false);

		Composite classMain = factory.createComposite(main, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 2;
		layout.marginWidth = 0;
		classMain.setLayout(layout);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.horizontalSpan = 2;
		classMain.setLayoutData(gd);

		ClassLabel_ = factory.createLabel(classMain, J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_INTERACTIONSPEC_CLASS"), SWT.NULL);
		ClassName_ = factory.createNormalCombo(classMain, SWT.DROP_DOWN
				| factory.getBorderStyle() | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		ClassName_.setLayoutData(gd);
		ClassName_.addModifyListener(this);
		// The class row stays hidden until displayDetails finds a spec with properties.
		ClassLabel_.setVisible(false);
		ClassName_.setVisible(false);

		// Scrolled
		Scroller_ = factory.createScrolledComposite(main, SWT.H_SCROLL
				| SWT.V_SCROLL);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		Scroller_.setLayout(layout);

		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;

		gd.heightHint = 100;
		gd.horizontalSpan = 2;

		Scroller_.setLayoutData(gd);

		// An empty placeholder so the scroller has content before the first selection;
		// displayLayout and generateLayout replace it.
		Composite dynMain = factory.createComposite(Scroller_, SWT.NULL);
		dynMain.setLayout(new GridLayout());
		dynMain.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		if (hideButtons) {
			AddButton_.setVisible(false);
			RemoveButton_.setVisible(false);
			OEditButton_.setVisible(false);
		}
		

		// The scroller needs the content's preferred size as its minimum size to know when to show
		// scroll bars.
		Point p = dynMain.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		dynMain.setSize(p.x, p.y);

		Scroller_.setMinSize(p);
		Scroller_.setContent(dynMain);
		
		String pageName = this.getName();
		// The help context package depends on which wizard family the page name belongs to.
		if (pageName.startsWith(J2CInfoPopHelper.J2CMIG_WIZARD_PACKAGE)) {
			J2CInfoPopHelper.instance().setInfoHelp(dynMain, pageName,
					J2CInfoPopHelper.J2CMIG_WIZARD_PACKAGE);
		} else {
			J2CInfoPopHelper.instance().setInfoHelp(dynMain, pageName,
					J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		}
		J2CInfoPopHelper.instance().setInfoHelp(classMain, pageName,
				"InteractionClass");
		J2CInfoPopHelper.instance().setInfoHelp(ClassName_, pageName,
				"InteractionClass");
		J2CInfoPopHelper.instance().setInfoHelp(AddButton_, pageName,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(OEditButton_, pageName,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(PEditButton_, pageName,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		J2CInfoPopHelper.instance().setInfoHelp(RemoveButton_, pageName,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if (OperationViewer_ != null) {
			J2CInfoPopHelper.instance().setInfoHelp(
					OperationViewer_.getControl(), pageName,
					J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		}
		if (PropertyViewer_ != null) {
			if (pageName.startsWith(J2CInfoPopHelper.J2CMIG_WIZARD_PACKAGE)) {
				J2CInfoPopHelper.instance().setInfoHelp(
						PropertyViewer_.getControl(), pageName,
						J2CInfoPopHelper.J2CMIG_WIZARD_PACKAGE);
			} else {
				J2CInfoPopHelper.instance().setInfoHelp(
						PropertyViewer_.getControl(), pageName,
						J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
			}
		}
		if (Scroller_ != null) {
			if (pageName.startsWith(J2CInfoPopHelper.J2CMIG_WIZARD_PACKAGE)) {
				J2CInfoPopHelper.instance().setInfoHelp(
						Scroller_.getParent(), pageName,
						J2CInfoPopHelper.J2CMIG_WIZARD_PACKAGE);
			} else {
				J2CInfoPopHelper.instance()
						.setInfoHelp(Scroller_.getParent(),
								pageName,
								J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
			}
		}
		
		return main;

	}

	/**
	 * Releases resources the page owns after the superclass: each cached image not yet disposed,
	 * then the busy cursor.
	 */
	public void dispose() {
		super.dispose();

		Enumeration ims = AllocatedImages_.elements();
		while (ims.hasMoreElements()) {
			Image i = (Image) ims.nextElement();
			if (!i.isDisposed()) {
				i.dispose();
			}
		}
		if (BusyCursor_ != null) {
			if (!BusyCursor_.isDisposed()) {
				BusyCursor_.dispose();
			}
		}
	}

	// *********************************************************
	// ITreeContentProvider Implementation
	// *********************************************************

	public Object[] getChildren(Object parentElement) {
		// Only a Vector has children, so the operations list yields its elements and every element
		// is a leaf.
		if (parentElement instanceof Vector) {
			return ((Vector) parentElement).toArray();
		} else
			return new Object[] {};
	}

	public Object getParent(Object element) {
		return null;
	}

	/**
	 * Builds the child array just to test its length.
	 */
	public boolean hasChildren(Object element) {
		if (getChildren(element).length > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	/**
	 * Nothing is cached per input, so a new input needs no work.
	 */
	public void inputChanged(Viewer v, Object old, Object nw) {
		return;
	}

	// **********************************************************
	// ISelectionChangedListener Implementation
	// **********************************************************

	public void selectionChanged(SelectionChangedEvent event) {
		// Worked case: selecting an OperationSpecInfo enables Edit, disables Remove and makes its
		// owning operation the selected one; selecting nothing disables both buttons and leaves
		// SelectedOperation_ unchanged.
		if (event.getSource() == OperationViewer_) {
			Object selected = ((StructuredSelection) event
					.getSelection()).getFirstElement();
			
			// The previous operation is kept so its rejected values can be saved before
			// displayDetails swaps Widgets_ to the new layout.
			BindingOperationInfo oldOperation = null;
			if (SelectedOperation_!=null)
			{
				oldOperation=SelectedOperation_;
			}
			if (selected != null
					&& (selected instanceof BindingOperationInfo || selected instanceof OperationSpecInfo)) {
				OEditButton_.setEnabled(true);
				if (selected instanceof OperationSpecInfo)
					RemoveButton_.setEnabled(false);
				else
					RemoveButton_.setEnabled(true);
				if (selected instanceof BindingOperationInfo)
					SelectedOperation_ = (BindingOperationInfo) selected;
				else if (selected instanceof OperationSpecInfo)
					SelectedOperation_ = ((OperationSpecInfo) selected)
							.getOperation();
			} else {
				OEditButton_.setEnabled(false);
				RemoveButton_.setEnabled(false);
			}
			if (SelectedOperation_ != null)
			{
				if (oldOperation!=null)
				{
					// Saving happens only when the operation changes; moving between an operation
					// and its own spec node keeps the current error information.
					if (!oldOperation.equals(SelectedOperation_)) {
						saveOperationErrorInfo(oldOperation);
					}
				}
			}
			displayDetails(selected);
		} // end if
	}

	// **********************************************************
	// ModifyListener Implementation
	// **********************************************************

	public void modifyText(ModifyEvent me) {
		// Only the spec-class combo is handled; the change is written to the selected operation's
		// method definition.
		if (me.widget == ClassName_) {
			// Save the Interaction Spec Name
			Object selection = ((StructuredSelection) OperationViewer_
					.getSelection()).getFirstElement();
			OutboundMethodDefinition method = SelectedOperation_
					.getOperation();

			String newSpecName = ClassName_.getText().trim();
			// For a connection-spec node the old name is set equal to the new one, so the check
			// below skips any update.
			String oldSpecName = newSpecName;
			int specType; // 0:ispec 1:cspec
			if (selection instanceof OperationSpecInfo)
				specType = 1;
			else {
				oldSpecName = method.getInteractionSpecName();
				specType = 0;
			}

			if (!newSpecName.equals(oldSpecName)) {
				try {
					if (specType == 0) {
						method.setInteractionSpecName(newSpecName);
					}
					// Refreshing and reselecting fires selectionChanged again, so displayDetails
					// rebuilds the editor for the renamed spec class.
					OperationViewer_.refresh();
					OperationViewer_.expandToLevel(SelectedOperation_, 1);
					selectItem(selection);
				} catch (ImportException ie) {
					J2CUIHelper.instance().showExceptionMessage(ie, getShell(),
							J2CUIHelper.instance().getMessageFromImportException(ie));
				} catch (Exception e) {
					J2CUIHelper.instance().showExceptionMessage(e, getShell(),
							e.getMessage());
				}
			}
		}
	}

	/**
	 * Chooses what the property area shows for a tree node. For an operation node the key is the
	 * interaction-spec class label, a colon and the spec name, and the properties are the
	 * operation's interaction-spec group; an operation with no spec name leaves the key null. For
	 * a connection-spec node neither key nor properties is assigned, only UpdatedLayoutKey_ and
	 * updateProperties, so the editor is hidden below.
	 */
	public void displayDetails(Object selected) {

		StringBuffer key = null;

		IResourceAdapterDescriptor rad = UIInfo_.JavaInterface_.getResourceAdapter();
		String[] classNames = null;
		String defaultName = null;
		String groupLabel = null;
		IPropertyGroup properties = null;
		IPropertyGroup updateProperties = null;
		OperationErrorInfo errorInfo = null;

		Shell shell = this.getShell();

		if (shell != null) {
			shell.setCursor(BusyCursor_);
		}

		if (selected instanceof BindingOperationInfo) {
			BindingOperationInfo operation = (BindingOperationInfo) selected;
			errorInfo = operation.getErrorInfo();

			groupLabel = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_INTERACTIONSPEC_PROPERTIES",
					J2CUIHelper.instance().getDisplayString(operation.getOperation().getMethodName()));

			String isLabel = J2CUIPlugin.getMessage("J2C_UI_WIZARDS_INTERACTIONSPEC_CLASS");
			ClassLabel_.setText(isLabel);
			classNames = rad.getInteractionSpecNames();
			String isName = operation.getOperation().getInteractionSpecName();
			// A null or empty spec name leaves key and properties null, which hides the class row
			// and editor.
			if (isName != null && isName.length() > 0) {
				specName_ = isName;
				defaultName = isName;
				key = new StringBuffer(isLabel).append(":").append(isName);
				properties = operation.getOperation()
						.getInteractionSpecProperties();
			}
			UpdatedLayoutKey_ = null;

		} else if (selected instanceof OperationSpecInfo) {
			BindingOperationInfo operation = ((OperationSpecInfo) selected)
					.getOperation();
			errorInfo = operation.getErrorInfo();

			groupLabel = J2CUIPlugin.getMessage(
					"J2C_UI_WIZARDS_LABEL_CONNECTIONSPEC_PROPERTIES",
					J2CUIHelper.instance().getDisplayString(
							operation.getOperation().getMethodName()));

			String csLabel = J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_CONNECTIONSPEC_CLASS");
			ClassLabel_.setText(csLabel);

			classNames = rad.getConnectionSpecNames();
			String isName = operation.getOperation().getInteractionSpecName();
			if (isName != null) {
				UpdatedLayoutKey_ = new StringBuffer(J2CUIPlugin
						.getMessage("J2C_UI_WIZARDS_INTERACTIONSPEC_CLASS"))
						.append(":").append(isName);
				updateProperties = operation.getOperation()
						.getInteractionSpecProperties();
			} else {
				UpdatedLayoutKey_ = null;
			}
		}

		// With nothing to edit, the class row and editor are cleared and no layout counts as
		// shown.
		if (properties == null || key == null || key.length() <= 0) {
			ClassLabel_.setVisible(false);
			ClassName_.setVisible(false);
			Scroller_.setContent(null);
			ShowingLayout_ = null;
		} else { // otherwise
			ClassLabel_.setVisible(true);
			ClassName_.setVisible(true);

			// Set the interactionSpec Class Name
			// *********************************
			ClassName_.removeModifyListener(this);
			ClassName_.removeAll();
			for (int i = 0; i < classNames.length; i++) {
				ClassName_.add(classNames[i]);
			}
			if (defaultName != null) {
				ClassName_.setText(defaultName);
			} else {
				ClassName_.setText(classNames[0]);
			}
			ClassName_.addModifyListener(this);
			// **********************************

			PropertyUIComposite info = (PropertyUIComposite) Layouts_
					.get(key.toString());

			// If showing different properties than showing now
			if (key.toString().equals(ShowingLayout_) == false) {
				if (info != null) {
					displayLayout(info);
				} else {
					generateLayout(key.toString(), properties);
				}

				ShowingLayout_ = key.toString();
			}

			// If the first widget's property is not the group's first property, the shared layout
			// is bound to another operation with the same spec class, so it is rebound to this
			// operation's group and any saved rejected values are restored, which marks the page
			// incomplete.
			boolean status = true;
			if (!((PropertyUIWidget) Widgets_.get(0))
					.getProperty().equals(properties.getProperties()[0])) {
				// Up date to a new Spec Property set
				// **********************************
				info.setPropertyGroup(properties);

				if (errorInfo != null) {
					setErrorValues(info, errorInfo);
					status = false;
					setErrorMessage(errorInfo.getMessage());

				}
			}

			// Set the ConnectionSpec Property Group.
			// ***************************************************
			if (UpdatedLayoutKey_ != null) {
				info = (PropertyUIComposite) Layouts_
						.get(UpdatedLayoutKey_.toString());
				if (info != null) {
					ArrayList widgets = info.getUIWidgets();
					if (!((PropertyUIWidget) widgets
							.get(0)).getProperty()
							.equals(updateProperties.getProperties()[0])) {
						// Up date to a new Spec Property set
						// **********************************
						info.setPropertyGroup(updateProperties);
					}
				}
			}
			// ***********************************************************

			// Set the Group Title
			// *****************************************************************
			if (Widgets_ != null && Widgets_.size() > 0 && groupLabel != null) {
				PropertyUIWidget widget = (PropertyUIWidget) Widgets_.get(0);

				// Get the Widget's Group and set the Title
				Group group = null;
				Composite parent = widget.getWidgetContainer();
				while (parent != null) {
					if (parent instanceof Group) {
						group = (Group) parent;
						break;
					} else {
						parent = parent.getParent();
					}
				}

				if (group != null) {
					group.setText(groupLabel);
				}
			}
			// *****************************************************************
			// determine the completion status here
			if (status) {
				status = determinePageCompletion();
			}
			if (status == false)
			{
				// focus the widgets in error
				for (int i = 0; i < Widgets_.size(); i++) {
					PropertyUIWidget widget;
					widget = (PropertyUIWidget) Widgets_.get(i);
					int widgetStatus = widget.getStatus();

					if (widgetStatus == IStatus.ERROR) {
						widget.getDefaultFocusControl().setFocus();
					}
				}
			} 
			setPageComplete(status);
		}

		// The busy cursor is removed on every path that reaches the end, including the
		// hidden-editor case.
		if (shell != null) {
			shell.setCursor(null);
		}
	}
	
	/**
	 * The composite generated by generateLayout sits inside a "main" composite; that parent
	 * becomes the scroller content again, its widgets become current and the scroll size is
	 * recomputed.
	 */
	public void displayLayout(PropertyUIComposite info) {
		Composite main = info.getComposite().getParent();
		Widgets_ = info.getUIWidgets();

		Scroller_.setContent(main);
		Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		main.setSize(p.x, p.y);
		Scroller_.setMinSize(p);
		Scroller_.update();
	}

	/**
	 * Creates a composite in the scroller, generates property widgets for the group, restores
	 * saved values from the import store by spec name and key, shows the result and caches it in
	 * Layouts_ under key.
	 */
	public void generateLayout(String key, IPropertyGroup properties) {

		PropertyUIFactory uiFactory = PropertyUIFactory.instance();
		uiFactory.setMainCompositeType(1);

		Composite main = Factory_.createComposite(Scroller_, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		String contextIdPrefix = null;
		IWizard wz = this.getWizard();
		if (wz instanceof J2CWizard) {
			J2CWizard wizard = (J2CWizard) this.getWizard();
			// The help prefix comes from the selected resource adapter for the current spec name;
			// if that gives none, a generic interaction or connection context is looked up by the
			// key's start.
			if (wizard.getCategoryPage().selectedRA_ != null) {
				contextIdPrefix = wizard.getCategoryPage().selectedRA_
						.getContextHelp(specName_);
				istore_.dump(contextIdPrefix);
			}
			// Set the Context ID.
			if (contextIdPrefix == null && wizard.getCategoryPage().selectedRA_ != null) {
				if (key.startsWith("InteractionSpec")) {
					contextIdPrefix = wizard.getCategoryPage().selectedRA_
							.getContextHelp("interactionspeccontext");
				} else {
					contextIdPrefix = wizard.getCategoryPage().selectedRA_
							.getContextHelp("connectionspeccontext");
				}
				istore_.dump(contextIdPrefix);
			}

			istore_.dump(new StringBuffer("generateLayout=").append(
					contextIdPrefix).append(" key=").append(key).toString());
			if (contextIdPrefix != null && contextIdPrefix.length() > 0) {
				uiFactory.setHelpContextIdPrefix(contextIdPrefix);
			}
		}

		PropertyUIComposite uiInfo = uiFactory.generatePropertyUI(main,
				properties);
		// After this, every widget edit reaches propertyUIChange.
		uiInfo.addPropertyUIChangeListener(this);

		// The generated composite is cast to a Group, which displayDetails also relies on when it
		// sets the title.
		Group group = (Group) uiInfo.getComposite();
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);

		// Widgets_ must point at the new widgets before restoreFromStore fills them and before
		// validation reads them.
		Widgets_ = uiInfo.getUIWidgets();
		restoreFromStore(specName_, key, Widgets_, properties);

		Scroller_.setContent(main);

		Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		main.setSize(p.x, p.y);
		Scroller_.setMinSize(p);
		Scroller_.update();

		Layouts_.put(key, uiInfo);

		// Both tables are recorded here so saveToStore can later write them out.
		bindingDetailTable_.put(specName_, properties);
		methodDetailTable_.put(key, properties);

		final Button advancedButton = uiInfo.getAdvancedButton();

		// The advanced button exists only when the generated editor offers one.
		if (advancedButton != null) {
			advancedButton.addSelectionListener(new J2CWizardBindingDetailsPageAdvancedListener(this, advancedButton,
					key, properties));
		}
	}

	/**
	 * Opens the operation wizard to add an operation when given null, or to edit the given one.
	 * Before opening, the J2C wizard's interface page is told to write its properties to the
	 * model.
	 */
	public void updateOperation(BindingOperationInfo operation) {
			IWizard wizard = this.getWizard();
			if (wizard instanceof J2CWizard) {
				((J2CWizard) wizard).JIBindingPage_.setWriteProperties2Model();
			}
		BindingOperationWizard wiz = new BindingOperationWizard(UIInfo_,
				BindingOperations_, operation);

		WizardDialog dialog = new WizardDialog(getShell(), wiz);
		if (operation == null)
			wiz.setWindowTitle(J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_WIN_TITLE_METHOD_ADD"));
		else
			wiz.setWindowTitle(J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_WIN_TITLE_METHOD_EDIT"));

		dialog.open();
		// Only a non-cancelled dialog changes anything; a new operation is taken from the
		// operation wizard.
		if (dialog.getReturnCode() != WizardDialog.CANCEL) {
			if (operation == null) {
				operation = wiz.Operation_;
			}
			// indexOf stops an edited operation from being added a second time.
			if (BindingOperations_.indexOf(operation) == -1) {
				BindingOperations_.add(operation);
			}
			OperationViewer_.refresh();
			// Selecting the node fires selectionChanged, which shows and validates the operation's
			// details.
			selectItem(operation);
		}

	}

	protected void selectItem(Object selection) {
		// Set the selection to the specified object
		StructuredSelection selected = new StructuredSelection(selection);
		OperationViewer_.setSelection(selected);

	}

	/**
	 * With an empty list this returns at once and leaves selection state and the layout cache as
	 * they are; otherwise it clears the list, the selection, both layout keys and the layout
	 * cache.
	 */
	public void cleanup() {
		if (BindingOperations_.size() < 1)
			return;

		BindingOperations_.clear();
		OperationViewer_.refresh();
		SelectedOperation_ = null;
		OperationViewer_.setSelection(null);
		ShowingLayout_ = null;
		UpdatedLayoutKey_ = null;

		Layouts_.clear();
	}

	/**
	 * Each time the page is shown, connection specs count as supported only if the resource
	 * adapter reports at least one connection-spec name.
	 */
	public void setVisible(boolean visible) {


		super.setVisible(visible);
		if (visible) {
			if ((UIInfo_ == null) ||
				(UIInfo_.JavaInterface_ == null) ||
				(UIInfo_.JavaInterface_.getResourceAdapter() == null))
			{
				SupportConnectionSpec_ = false;
			} else {
				String[] csNames = UIInfo_.JavaInterface_.getResourceAdapter()
						.getConnectionSpecNames();
				if (csNames != null && csNames.length > 0) {
					SupportConnectionSpec_ = true;
				} else {
					SupportConnectionSpec_ = false;
				}
			}
		} else {
			return;
		}

	}
	/**
	 * Fills widgets from the import store; a null store leaves them unchanged.
	 */
	public void restoreFromStore(String speckey, String methodNamekey,
			ArrayList Widgets, IPropertyGroup properties) {
		if (istore_ != null) {
			istore_.restoreFromStore(speckey, methodNamekey, Widgets, properties);
		}
	}

	/**
	 * Writes the key-indexed groups under "InteractionSpecClass" and the spec-name-indexed groups
	 * under "InteractionSpec".
	 */
	public void saveToStore() {
		if (istore_ != null) {
			istore_.dump(new StringBuffer("dump Hashtable length=").append(
					Layouts_.size()).append(" bindingtable=").append(
					bindingDetailTable_.size()).toString());
			istore_.saveBindingDetails("InteractionSpecClass", methodDetailTable_);
			istore_.saveBindingDetails("InteractionSpec", bindingDetailTable_);
		}
	}

	/**
	 * Inside a J2C wizard, moving on depends only on the completion state this page sets.
	 */
	public boolean canFlipToNextPage() {
		if (getWizard() instanceof J2CWizard) {
			return isPageComplete();
		}
		return super.canFlipToNextPage();
	}

	/**
	 * Labels tree nodes: an operation gets its label and an operation icon passed through the
	 * decorator, falling back to the plain icon if the decorator returns null; a spec node gets
	 * its label and a bean icon; anything else gets empty text and no image.
	 */
	private class OperationLabelProvider implements ILabelProvider {
		private J2CUIDecorator Decorator_ = new J2CUIDecorator();

		OperationLabelProvider() {
		}

		public String getText(Object object) {
			if (object instanceof BindingOperationInfo) {
				return ((BindingOperationInfo) object).getOperationLabel();
			} else if (object instanceof OperationSpecInfo) {
				return ((OperationSpecInfo) object).getLabel();
			} else {
				return "";
			}

		}

		public Image getImage(Object object) {
			Image decoratedImage;
			if (object instanceof BindingOperationInfo) {
				Image image = getImageObject("icons/operation_obj.gif"); //$NON-NLS-1$
				decoratedImage = Decorator_.decorateImage(image, object);
				if (decoratedImage != null) {
					return decoratedImage;
				} else {
					return image;
				}
			} else if (object instanceof OperationSpecInfo) {
				return getImageObject("icons/J2CBean.gif"); //$NON-NLS-1$
			}
			return null;

		}

		/**
		 * @see ILabelProvider#addListener
		 */
		public void addListener(ILabelProviderListener listener) {
		}

		/**
		 * @see ILabelProvider#dispose
		 */
		public void dispose() {
			// The decorator is released with the label provider.
			if (Decorator_ != null) {
				Decorator_.dispose();
			}
		}

		/**
		 * @see ILabelProvider#isLabelProperty
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		/**
		 * @see ILabelProvider#removeListener
		 */
		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Returns one shared Image per icon path, created from the plugin's descriptor on first
	 * request; a null path gives null.
	 */
	public Image getImageObject(String iconPath) {
		if (iconPath != null) {
			Image im = (Image) AllocatedImages_.get(iconPath);
			if (im != null) {
				return im;
			} else {
				im = J2CUIPlugin.getImageDescriptor(iconPath).createImage();
				AllocatedImages_.put(iconPath, im);
				return im;
			}
		} else {
			return null;
		}
	}

	// *************************
	// PropertyUIChangeListener
	// *************************

	public void propertyUIChange(PropertyUIChangeEvent evt) {
		// A valid change revalidates the page; an error shows the widget's message, marks the
		// selected operation ERROR and refreshes its node only when its status actually changes,
		// then marks the page incomplete.
		if (evt.getSource() instanceof PropertyUIWidget) {
			PropertyUIWidget widget = (PropertyUIWidget) evt.getSource();

			int status = widget.getStatus();

			if (status != IStatus.ERROR) {
				setPageComplete(determinePageCompletion());
			} else {
				setErrorMessage(widget.getErrorMessage());

				// Set the selected operation to have a error status
				if (SelectedOperation_.getStatus() != IStatus.ERROR) {
					SelectedOperation_.setStatus(IStatus.ERROR);
					OperationViewer_.refresh(SelectedOperation_);
				}

				setPageComplete(false);
			}
		}
	}

	/**
	 * Validates the shown widgets and, if set, the widgets under UpdatedLayoutKey_, and sets the
	 * selected operation to OK, WARNING or ERROR, refreshing its node only when that status
	 * changed. Then every operation is scanned: the first in ERROR makes the page invalid and
	 * shows its message, while the first other non-OK one with a message is shown as a warning.
	 * Example: A valid with B in ERROR gives B's message and disables finish.
	 */
	public boolean determinePageCompletion() {
		// Cleared first so a warning from an earlier pass does not carry over.
		hasWarning_ = false;

		boolean valid = validateWidgets(Widgets_, true);
		if (valid && UpdatedLayoutKey_ != null) {
			PropertyUIComposite info = (PropertyUIComposite) Layouts_
					.get(UpdatedLayoutKey_.toString());
			if (info != null) {
				valid = validateWidgets(info.getUIWidgets(), true);
			}
		}
		int status = SelectedOperation_.getStatus();
		if (valid) {
			if (hasWarning_) {
				SelectedOperation_.setStatus(IStatus.WARNING);
			} else {
				SelectedOperation_.setStatus(IStatus.OK);
			}
		} else {
			SelectedOperation_.setStatus(IStatus.ERROR);
		}
		if (status != SelectedOperation_.getStatus()) {
			OperationViewer_.refresh(SelectedOperation_);
		}
		// **********************************************
		// check the other binding operations for failures

		if (valid) {
			for (int i = 0; i < BindingOperations_.size(); i++) {
				BindingOperationInfo operation = (BindingOperationInfo) BindingOperations_
						.get(i);
				if (operation.getStatus() != IStatus.OK) {
					// Retrieve the operation error information
					OperationErrorInfo errorInfo = operation.getErrorInfo();
					String message = null;
					if (errorInfo != null) {
						message = errorInfo.getMessage();
					}
					if (operation.getStatus() == IStatus.ERROR) {
						if (errorInfo != null) {
							setErrorMessage(message);
						}
						valid = false;
						break;
					} else if (hasWarning_ == false && message != null) {
						setMessage(message);
						hasWarning_ = true;
					}
				}
			}
		}
		// A valid page drops any old error text, and drops the info message too unless a warning
		// was just set.
		if (valid) {
			// Reset the Error message and warning
			if (getErrorMessage() != null) {
				setErrorMessage(null);
			}
			if (hasWarning_ == false && getMessage() != null) {
				setMessage(null);
			}
		}

		setCanFinish(valid);

		return valid;
	}

	/**
	 * Forwards only to a J2C wizard; other wizards are left as they are.
	 */
	protected void setCanFinish(boolean canFinish) {
		IWizard wizard = this.getWizard();
		if (wizard instanceof J2CWizard) {
			((J2CWizard) this.getWizard()).setCanFinish(canFinish);
		}

	}

	// ********************************************************************************
	// This method will save the specific operation error information
	// that would have the connection spec error information.
	// ********************************************************************************

	public void saveOperationErrorInfo(BindingOperationInfo operation) {
		// Check the shown property set and the updated interaction spec
		// property set

		if (Widgets_ == null || operation == null)
			return;
		// Retrieve the operation error information
		OperationErrorInfo errorInfo = operation.getErrorInfo();

		// An existing error object is reused after clearing, so an operation's earlier rejected
		// values are replaced.
		if (errorInfo == null) {
			errorInfo = new OperationErrorInfo();
		} else {
			errorInfo.clear();
		}

		String message1;
		String message2 = null;

		// The shown layout is checked first, and its message wins over the one from
		// UpdatedLayoutKey_'s layout.
		message1 = checkWidgets(ShowingLayout_, Widgets_, errorInfo);

		if (UpdatedLayoutKey_ != null) {

			PropertyUIComposite info = (PropertyUIComposite) Layouts_
					.get(UpdatedLayoutKey_.toString());
			if (info != null) {
				message2 = checkWidgets(UpdatedLayoutKey_.toString(), info
						.getUIWidgets(), errorInfo);
			}
		}
		// Example: method "getCustomer" with a widget message "Value required" stores "getCustomer
		// - Value required"; if neither check finds a message, the error object is removed so
		// displayDetails restores nothing.
		StringBuffer msg = new StringBuffer(operation.getOperation().getMethodName());
		msg.append(" - ");

		// If any issue is found then assign the error information
		if (message1 != null) {
			msg.append(message1);
			errorInfo.setMessage(msg.toString());
			operation.setErrorInfo(errorInfo);
		} else if (message2 != null) {
			msg.append(message2);
			errorInfo.setMessage(msg.toString());
			operation.setErrorInfo(errorInfo);
		} else {
			errorInfo.clear();
			operation.setErrorInfo(null);
		}

	}

	/**
	 * Returns the message of the first widget in ERROR, or, if there is none, of the first in INFO
	 * or WARNING. Example: statuses WARNING "w", ERROR "e", ERROR "f" give "w", then "e", and "f"
	 * is ignored. Each ERROR widget also stores its typed value under "id:propertyName".
	 */
	public String checkWidgets(String id, ArrayList widgets,
			OperationErrorInfo errorInfo) {

		String message = null;
		int status;
		int retStatus = IStatus.OK;
		for (int i = 0; i < widgets.size(); i++) {

			PropertyUIWidget widget = (PropertyUIWidget) widgets.get(i);
			status = widget.getStatus();

			switch (status) {
			case IStatus.ERROR:
				// Only the first error message is kept; later errors are ignored.
				if (retStatus != IStatus.ERROR) {
					message = widget.getErrorMessage();
					retStatus = status;
				}
				break;
			case IStatus.INFO:
			case IStatus.WARNING:
				// A warning or info message counts only while nothing worse has been seen.
				if (retStatus == IStatus.OK) {
					message = widget.getErrorMessage();
					retStatus = status;
				}
				break;
			default:
				break;
			}

			if (status == IStatus.ERROR) {

				// Add to the error information.
				String widgetValue = widget.getWidgetValue();
				String value = PropertyUtil.getValueAsString(widget.getProperty());
				// Only typed text that the property did not accept is recorded, since the property
				// already holds any value equal to its own.
				if (widgetValue != null && widgetValue.equals(value) == false) {
					StringBuffer key = new StringBuffer(id).append(":").append(
							widget.getProperty().getName());
					errorInfo.setUnsetValue(key.toString(), widgetValue);
				}
			}
		}
		return message;
	}

	public Vector getBindingOperations() {
		return BindingOperations_;
	}

	public void setBindingOperations(Vector vec) {
		BindingOperations_ = vec;
	}

	/**
	 * Puts values saved by checkWidgets back into the shown widgets. Keys are built from
	 * ShowingLayout_ plus a colon and must match the id used when they were saved; displayDetails
	 * sets ShowingLayout_ before calling this.
	 */
	void setErrorValues(PropertyUIComposite info, OperationErrorInfo errorInfo) {
		errorInfo.getUnsetValues();
		StringBuffer unsetValueKey = new StringBuffer(ShowingLayout_).append(
				":");
		String uvkey = unsetValueKey.toString();

		Button advancedButton = info.getAdvancedButton();
		// With the advanced section collapsed, a saved value for any expert property would stay
		// out of sight, so the section is opened and the scroll size recomputed.
		if ((advancedButton != null) && !advancedButton.getSelection()) {
			// Find out if any of the expert properties should be shown
			IPropertyGroup group = info.getPropertyGroup();
			IPropertyDescriptor[] properties = group.getProperties();
			boolean needShowAll = false;
			for (int i = 0; i < properties.length; i++) {
				IPropertyDescriptor property = properties[i];
				if (PropertyUtil.isExpert(property)) {
					StringBuffer tmpKey = new StringBuffer(uvkey).append(
							property.getName());
					if (errorInfo.getUnsetValue(tmpKey.toString()) != null) {
						// Need to show all
						needShowAll = true;
						break;
					}
				}
			} // for property

			if (needShowAll == true) {
				info.showAdvancedProperties(true);

				Composite main = (Composite) Scroller_.getContent();
				Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				main.setSize(p.x, p.y);
				Scroller_.setMinSize(p);
			}
		}

		// Widgets without a saved value keep whatever they show now.
		for (int i = 0; i < Widgets_.size(); i++) {
			PropertyUIWidget widget = (PropertyUIWidget) Widgets_.get(i);

			// Get the value from the errorInfo
			String name = widget.getProperty().getName();
			StringBuffer tmpKey = new StringBuffer(uvkey).append(name);
			String value = errorInfo.getUnsetValue(tmpKey.toString());
			if (value != null) {
				widget.setWidgetValue(value);
			}
		}
	}
	
	/**
	 * Returns the UIInfo.
	 */
	public J2CUIInfo getUIInfo_() {
		return UIInfo_;
	}

	/**
	 * Sets the UIInfo.
	 * 
	 * @param info_
	 */
	public void setUIInfo_(J2CUIInfo info_) {
		UIInfo_ = info_;
	}

	/**
	 * With buttons shown, derives the project from the interface page's project name by dropping a
	 * leading "/" and cutting at the next one, so "/MyProj/src" gives "MyProj". The project goes
	 * to the wizard and to the following page, which is cast to the bean deployment page and told
	 * to display itself.
	 */
	public IWizardPage getNextPage() {
		IWizardPage nextPage = super.getNextPage();
		
		if (hideButtons == false) {
			J2CWizard wizard = (J2CWizard) this.getWizard();
			J2CWizard_JavaInterfacePage intrPage = wizard.getJIBindingPage();
			String projectName = intrPage.getProject().getName();
			if (projectName.startsWith("/")) { //$NON-NLS-1$
				projectName = projectName.substring(1);
				int ind = projectName.indexOf("/"); //$NON-NLS-1$
				if (ind > 0) {
					projectName = projectName.substring(0, ind);
				}
			}

			IWorkspace workspace = ResourceUtils.getWorkspace();
			IProject proj = workspace.getRoot().getProject(
					projectName);
			((J2CBaseWizard) this.getWizard()).originalProj = proj;
			J2CWizard_BeanDeploymentPage selectionPage = (J2CWizard_BeanDeploymentPage) super
					.getNextPage();
			selectionPage.genProj = proj;
			selectionPage.displayPage();

			nextPage = selectionPage;
		}
		return nextPage;
	}


}
