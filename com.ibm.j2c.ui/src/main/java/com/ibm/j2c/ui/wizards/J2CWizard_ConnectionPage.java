/*
 * Builds and runs a wizard page where the user picks a managed connection, which is looked up by a
 * JNDI name, and/or a non-managed one, which is built from a chosen connection factory class and
 * its property editors. createContents lays out the fixed widgets once. displayConnection then
 * builds or reuses a property layout for each resource adapter and class pair, and keeps
 * per-connection checkbox state. Edits in the class combo or JNDI field flow through modifyText
 * into the wizard's interface definition and then into page validation. saveToStore and
 * restoreFromStore keep values in a ConnectionStore section named by connectionSectionName_, and
 * getNextPage checks the JNDI resource before handing off to the binding page.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.j2c.ui.datastore.connection.eis.ConnectionStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentHelper;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Listens to its own class combo and JNDI text field through modifyText, and paints the
 * required-field asterisk on the JNDI label through paintControl.
 */
public class J2CWizard_ConnectionPage extends J2CWizardDynamicPage implements ModifyListener, PaintListener {
    // connection instance is unique combination of RAName and connection name.
    // using KEY as Hashtable map to allow for quick access to corresponding
    // UI layout info
    protected Hashtable Connections_;
    /**
     * Maps a connection id (the layout key, plus ":" and the selected connection name when one is
     * given) to its UIInfo, so each connection keeps its own non-managed checkbox state even when
     * they share one layout.
     */
    protected Hashtable DisplayedConnections_;
    protected IPropertyUIWidgetFactory Factory_;
    /**
     * Created in the constructor, so it exists before any display, save or restore call uses it.
     */
    protected ConnectionStore dstore;

    /**
     * Name of the store section used by restoreFromStore and saveToStore. displayConnection sets
     * it from the caller, and saveToStore rebuilds it from the JNDI name, connection name and
     * class.
     */
    protected String connectionSectionName_ = null;
    // Resource adapter Name
    protected String RAName_;

    // Connection currently being shown
    protected String ShowingConnection_ = "";

    /**
     * Property group last bound by displayConnection. It is compared there to decide whether to
     * restore from the store, and it is read by saveToStore and getNextPage.
     */
    protected IPropertyGroup CurrentPropertyGroup_;
    protected String pageName_;

    protected ScrolledComposite Scroller_;

    // The two checkboxes for the users to select the type Connection
    protected Button genManaged_, genNonmanaged_;
    protected Control nonManagedDesc;

    // The NonManage Connection Property Area
    protected Composite nmArea_;

    protected PropertyUIWidgetTextContentAssist JNDIName_;
    protected Combo ClassName_;
    /**
     * Last array passed to populateClassName, kept as given.
     */
    protected String classNames[];

    protected Font newFont_;
    /**
     * Arms the JNDI existence check in getNextPage. updateJNDI sets it to whether a JNDI value
     * exists, getNextPage clears it after one check, and it is set again if the user declines to
     * continue.
     */
    protected boolean checkJNDIname = true;
    
    protected Label connClassLabel;
    protected Label jndiLabel_;

    protected Button bBrowse_, bNew_;
    

    /**
     * Per-connection UI state held in DisplayedConnections_. Only isGenNonmanaged_ is read or
     * written on this page.
     */
    protected class UIInfo {
        public boolean isGenNonmanaged_;
        public boolean isCreateJNDIAlias_;

        public UIInfo() {
        }
    }

    /**
     * Both tables are created here, so the null check on Connections_ in displayConnection only
     * returns early if a subclass clears it.
     */
    public J2CWizard_ConnectionPage(String name) {
        super(name);
        Connections_ = new Hashtable();
        DisplayedConnections_ = new Hashtable();
        dstore = new ConnectionStore();
    }

    // this creates the BASE UI components, that is all widgets are created here except the component that displays
    // the properties
    public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
        // Kept so createHelpText can later add the non-managed description to the same grid.
        Factory_ = factory;
        Composite main = factory.createComposite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Eight columns fit the rows below: managed checkbox (2), label (2) and separator (4);
        // then non-managed checkbox (3) and separator (5); then class label (1) and combo (7).
        layout.numColumns = 8;
        main.setLayout(layout);
        GridData gd = new GridData(GridData.FILL_BOTH);
        main.setLayoutData(gd);

        genManaged_ = factory.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_MANAGED_CON"),
                SWT.CHECK);
        gd = new GridData();
        gd.horizontalSpan = 2;
        genManaged_.setLayoutData(gd);
        genManaged_.addSelectionListener(new J2CWizardConnectionPageManagedListener(this));
        // Get the font of the typical label and make the same font except of bold
        // type
        // info to store orignial font, so that we can dispose this font
        newFont_ = genManaged_.getFont();
        FontData newFontData = newFont_.getFontData()[0];
        newFontData.setStyle(SWT.BOLD);

        // The bold copy is a new resource owned by this page and shared by both checkboxes. The
        // original font is only read, never owned, and dispose() frees only this copy.
        newFont_ = new Font(null, newFontData);
        genManaged_.setFont(newFont_);

        Label recommended = factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_RECOMMENDED"),
                SWT.NONE);
        gd = new GridData();
        gd.horizontalSpan = 2;
        recommended.setLayoutData(gd);

        Label sep = factory.createSeparator(main, SWT.HORIZONTAL);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 4;
        sep.setLayoutData(gd);

        jndiLabel_ = factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"), SWT.NONE);
        gd = new GridData();
        gd.horizontalIndent = 20;
        gd.horizontalSpan = 1;
        jndiLabel_.setLayoutData(gd);
        GC gc = new GC(jndiLabel_);
        // The width hint is the label text plus one "*", so paintControl has room to draw the
        // required marker at the label's right edge.
        gd.widthHint = gc.stringExtent(jndiLabel_.getText()).x + gc.stringExtent("*").x;
        gc.dispose();
        jndiLabel_.addPaintListener(this);
        
        // After the label (1), this field (4), Browse and New take seven cells, so the non-managed
        // checkbox, spanning 3, wraps to a new row with its separator.
        JNDIName_ = factory.createTextWithContentAssist(main, factory.getBorderStyle(), null);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 4;
        JNDIName_.getTextField().setLayoutData(gd);
        // Each keystroke goes through modifyText to updateJNDI, which writes the value to the
        // interface and recomputes page completion.
        JNDIName_.getTextField().addModifyListener(this);

        bBrowse_ = factory.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"), SWT.NONE);
        bBrowse_.addSelectionListener(new J2CWizardConnectionPageBrowseJNDIListener(this));

        bNew_ = factory.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"), SWT.NONE);
        bNew_.addSelectionListener(new J2CWizardConnectionPageNewJNDIListener(this));

        genNonmanaged_ = factory.createButton(main, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_GENERATE_NM_CODE"),
                SWT.CHECK);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.horizontalSpan = 3;
        genNonmanaged_.setLayoutData(gd);
        genNonmanaged_.setSelection(true);
        genNonmanaged_.addSelectionListener(new J2CWizardConnectionPageNonmanagedListener(this));

        // make this bold too
        genNonmanaged_.setFont(newFont_);

        sep = factory.createSeparator(main, SWT.HORIZONTAL);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 5;
        sep.setLayoutData(gd);

        connClassLabel = factory.createLabel(main, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_CON_CLASS_NAME"), SWT.NONE);
        gd = new GridData();
        gd.horizontalIndent = 20;
        connClassLabel.setLayoutData(gd);

        // Read-only, so its text only changes by selecting a listed class or by code. Code paths
        // remove this page as listener first, so they do not re-enter displayConnection.
        ClassName_ = factory.createNormalCombo(main, SWT.DROP_DOWN | factory.getBorderStyle() | SWT.READ_ONLY);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 7;
        ClassName_.setLayoutData(gd);
        ClassName_.addModifyListener(this);

        // create a composite without border which will hold the connection properties
        nmArea_ = factory.createComposite(main, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        nmArea_.setLayout(layout);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
        gd.horizontalSpan = 8;
        gd.horizontalIndent = 20;
        nmArea_.setLayoutData(gd);

        // Property layouts are parented to this scroller, and each display call makes one of them
        // its content.
        Scroller_ = factory.createScrolledComposite(nmArea_, SWT.H_SCROLL | SWT.V_SCROLL);
        layout = new GridLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        Scroller_.setLayout(layout);
        gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 4;
        Scroller_.setLayoutData(gd);

        // Called last because it touches nmArea_, connClassLabel, ClassName_, the JNDI row and
        // both buttons. The non-managed box starts checked, so passing false takes the change
        // path: it hides the class area and creates the help text.
        setSelection2CheckBox(genNonmanaged_, false);
        // Enabling the managed box also calls updateJNDI, which recomputes completion. With an
        // empty JNDI field this shows the empty-value error.
        setSelection2CheckBox(genManaged_, true);
        // Stays false until the wizard has an interface definition.
        setPageComplete(validatePage());
        return main;
    }

    /**
     *  displays a property for the specified connection. If a UI Layout corresponding to
     *  the passed in connection name doesnt exists, the layout for the connection is generated
     *  and the property group is associated to the layout else the layout is draw on the UI
     *  screen
     *
     *
     **/
    public void displayConnection(String raName, IPropertyGroup properties, String selectedConnection) {
      
    	// Set before the null checks, so even an early return changes the section that later saves
    	// and restores use.
    	connectionSectionName_ = selectedConnection;
    	
        if (Connections_ == null || properties == null) {
            return;
        }
        RAName_ = raName;
        OutboundInterfaceDefinition javaInterface = ((J2CWizard) getWizard()).J2CUIInfo_.JavaInterface_;
        String className = javaInterface.getManagedConnectionFactoryName();
        // Detaching the listener keeps setText from firing modifyText, which would set the class
        // name again and call back into this method.
        ClassName_.removeModifyListener(this);
        ClassName_.setText(className == null ? "" : className);
        ClassName_.addModifyListener(this);

        // Layouts are shared per adapter and class. For example, RA "MyRA" with class "com.x.MCF"
        // gives "MyRA:com.x.MCF", and a null or empty class gives just "MyRA".
        StringBuffer key = new StringBuffer(RAName_);
        if (className != null && className.length() > 0) {
            key.append(":").append(className);
        }

        String layoutKey = key.toString();
        PropertyUIComposite info = (PropertyUIComposite) Connections_.get(layoutKey);
        
        // ShowingConnection_ is used learn if we are changing connections
        String id;
        if (selectedConnection != null && selectedConnection.length() > 0) {
            // For example, "MyRA:com.x.MCF:conn1". Two connections with one class share a layout
            // but get separate ids.
            id = new StringBuffer(layoutKey).append(":").append(selectedConnection).toString();
        } else {
            id = layoutKey;
        }
        
        if (info != null) {
            displayLayout(info);
        } else {

            // For a new layout the id is recorded at once, so the switch block below is skipped.
            // That matters because info is still null here.
            generateLayout(layoutKey, properties);

            ShowingConnection_ = id;
        }

        // Fires modifyText, since the listener is attached, so updateJNDI writes the name back and
        // recomputes completion.
        JNDIName_.getTextField().setText(getJNDIName(javaInterface));

        // Switching connections on a reused layout saves the outgoing connection's non-managed
        // choice into its UIInfo, then rebinds the layout to the new property group.
        if (ShowingConnection_.equals(id) == false) {

            // there was an existing connection...
            UIInfo uiInfo = (UIInfo) DisplayedConnections_.get(ShowingConnection_);
            if (uiInfo != null) {
                uiInfo.isGenNonmanaged_ = genNonmanaged_.getSelection();
            }
            info.setPropertyGroup(properties);
            ShowingConnection_ = id;
        }

        // retrieve/set generate Management Code option
        // Mgmt code is per connection. other Properties may be shared
        UIInfo uiInfo = (UIInfo) DisplayedConnections_.get(id);
        // First time this id is shown. Stored values are loaded into Widgets_ only if the property
        // group differs from the last one bound. The resulting checkbox state is then recorded for
        // the id.
        if (uiInfo == null) {
            // if its a new connection
            if (CurrentPropertyGroup_ != properties) {
                dstore.dump("current propertygroup!=properties:id=" + id + " ... ");
                // Uses connectionSectionName_ from the top of this method, and Widgets_ as just
                // set by displayLayout or generateLayout.
                restoreFromStore(raName, Widgets_, properties);
            }


            uiInfo = new UIInfo();
            uiInfo.isGenNonmanaged_ = genNonmanaged_.getSelection();
            DisplayedConnections_.put(id, uiInfo);
        } else {
            // A known id gets back its own non-managed choice, which also shows or hides the class
            // area.
            setSelection2CheckBox(genNonmanaged_, uiInfo.isGenNonmanaged_);
        }

        CurrentPropertyGroup_ = properties;
        pageName_ = getName();

        // add help
        J2CInfoPopHelper.instance().setInfoHelp(genNonmanaged_, pageName_, "NonManaged",
                J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(genManaged_, pageName_, "Managed",
                J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(JNDIName_.getTextField(), pageName_, "JNDIName",
                J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
        J2CInfoPopHelper.instance().setInfoHelp(ClassName_, pageName_, "ConnectionClass",
                J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

        // Runs after the checkbox and JNDI state are final, so the error message matches what is
        // shown.
        setPageComplete(determinePageCompletion());
    }

    /**
     * Never returns null, so the result can go straight into Text.setText, which rejects null. A
     * missing interface or lookup name gives "".
     */
    protected String getJNDIName(OutboundInterfaceDefinition javaInterface) {
        String jndiName;
        if (javaInterface != null) {
            if ((jndiName = javaInterface.getJNDILookupName()) != null) {
                return jndiName;
            }
        }
        return "";
    }

    /**
     *   Displays a UI layout for the passed in PropertyUIComposite
     * @param info ...
     */
    public void displayLayout(PropertyUIComposite info) {
        // Makes Widgets_ point at the cached layout's widgets, so validation and saving act on
        // what is shown. The content is sized to its preferred size, and that size becomes the
        // scroller minimum, so scrollbars appear when the area is smaller.
        dstore.dump("displayLayout");
        Composite main = info.getComposite();
        Widgets_ = info.getUIWidgets();
        Scroller_.setContent(main);
        Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        main.setSize(p.x, p.y);
        Scroller_.setMinSize(p);
    }

    public void generateLayout(String key, IPropertyGroup properties) {

        PropertyUIFactory uiFactory = PropertyUIFactory.instance();
        uiFactory.setNestedGroupStyle(1);
        String contextIdPrefix = null;
        J2CWizard wizard = ((J2CWizard) getWizard());
        dstore.dump("generateLayout connection=" + key + " RAName=" + RAName_);
        // Removes the "RAName:" prefix from the key to get the class part. Math.min covers a key
        // without a class: RA "MyRA" (4 chars) with key "MyRA:com.x.MCF" gives substring(5) =
        // "com.x.MCF", and key "MyRA" gives substring(4) = "".
        String connectionspec = key.substring(Math.min(RAName_.length() + 1, key.length()), key.length());
        dstore.dump("generateLayout connection=" + key + " RAName=" + RAName_ + " connectionspec=" + connectionspec);
        
        if (wizard.getCategoryPage().selectedRA_ != null) {
        	contextIdPrefix = wizard.getCategoryPage().selectedRA_.getContextHelp(connectionspec);
        	dstore.dump(contextIdPrefix);
        }
        
        dstore.dump(contextIdPrefix);
        // Falls back to the adapter's generic "mfccontext" help when the class has no help of its
        // own.
        if (contextIdPrefix == null && wizard.getCategoryPage().selectedRA_ != null) {
            contextIdPrefix = wizard.getCategoryPage().selectedRA_.getContextHelp("mfccontext");
            dstore.dump(contextIdPrefix);
        }
        dstore.dump("generateLayout=" + contextIdPrefix + " key=" + key);
        // An empty or null prefix is not passed to the shared factory, so the factory keeps any
        // prefix it already holds.
        if (contextIdPrefix != null && contextIdPrefix.length() > 0) {
            uiFactory.setHelpContextIdPrefix(contextIdPrefix);
        }
        Shell shell = getShell();
        Cursor cur = null;

        if (shell != null) {
            Display d = shell.getDisplay();
            // A wait cursor covers the property UI generation. It is cleared and the cursor
            // disposed at the end of this method.
            cur = new Cursor(d, SWT.CURSOR_WAIT);
            shell.setCursor(cur);
        }

        PropertyUIComposite uiComposite = uiFactory.generatePropertyUI(Scroller_, properties);
        Composite main = uiComposite.getComposite();

        Widgets_ = uiComposite.getUIWidgets();
        // Property edits in the generated UI are reported back to this page.
        uiComposite.addPropertyUIChangeListener(this);

        // After layout assemble
        Scroller_.setContent(main);
        Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        main.setSize(p.x, p.y);
        Scroller_.setMinSize(p);

        // save the current displayed PropertyGroup
        Connections_.put(key, uiComposite);

        Button advanced = uiComposite.getAdvancedButton();
        if (advanced != null) {
            // The Advanced button exists only if the factory created one for this group.
            advanced.addSelectionListener(new J2CWizardConnectionPageAdvancedListener(this, advanced, properties));
        }

        if (shell != null) {
            shell.setCursor(null);
        }

        if (cur != null) {
            cur.dispose();
        }
    }

    /**
     * Reloads only the stored suggestion lists for the current section into the widgets shown,
     * leaving their values as they are.
     */
    protected void restoreSuggestionList(IPropertyGroup properties) {
        dstore.restoreSuggestionListOnly(RAName_, connectionSectionName_, Widgets_, properties);
    }

    public boolean validatePage() {
        // the page is only valid once the Java interface has been set up
        J2CWizard wizard = (J2CWizard) getWizard();
        if (wizard.J2CUIInfo_.JavaInterface_ == null) {
            return false;
        }
        
        return true;
    }

    /**
     *  Fills the connection class combo with the given class names.
     *
     **/
    public void populateClassName(String[] className) {
        // The listener is detached so that clearing and refilling the combo does not fire
        // modifyText and change the interface's class.
        this.classNames = className;

        ClassName_.removeModifyListener(this);
        ClassName_.removeAll();
        for (int i = 0; i < className.length; i++) {
            ClassName_.add(className[i]);
        }
        ClassName_.addModifyListener(this);
    }

    public void modifyText(ModifyEvent e) {

        // changing the MCF Name
        if (e.widget == ClassName_) {
            OutboundInterfaceDefinition javaInterface = ((J2CWizard) getWizard()).J2CUIInfo_.JavaInterface_;
            // Trimmed before comparison, so a change only in spacing counts as no change.
            String newName = ClassName_.getText().trim();
            String oldName = javaInterface.getManagedConnectionFactoryName();
            if (newName.equals(oldName) == false) {
                try {
                    javaInterface.setManagedConnectionFactoryName(newName);
                    // now force the page to be redisplayed with the new factory's properties
                    displayConnection(RAName_, javaInterface.getMCFProperties(), connectionSectionName_ );
                } catch (ImportException ie) {
                    // Errors are only shown to the user. The combo keeps whatever text it has.
                    J2CUIHelper.instance().showExceptionMessage(ie, getShell(),
                            J2CUIHelper.instance().getMessageFromImportException(ie));
                } catch (Exception ex) {
                    J2CUIHelper.instance().showExceptionMessage(ex, getShell(), ex.getMessage());
                }
            }
        } else if (e.widget == JNDIName_.getTextField()) {
            String jndi = null;
            String textValue = JNDIName_.getTextField().getText();
            // An empty field is passed on as null, not "".
            if (textValue.length() > 0) {
                jndi = textValue;
            }
            updateJNDI(jndi);
        }
    }

    /**
     * Keeps the interface, the wizard's sJndiName and checkJNDIname in step. Any non-null value
     * re-arms the existence check in getNextPage. If setJNDILookupName throws ImportException, the
     * later assignments are skipped, but completion is still recomputed.
     */
    protected void updateJNDI(String jndiValue) {
        OutboundInterfaceDefinition javaInterface = ((J2CWizard) getWizard()).J2CUIInfo_.JavaInterface_;

        try {
            if (javaInterface != null)
                javaInterface.setJNDILookupName(jndiValue);
            ((J2CBaseWizard) getWizard()).sJndiName = jndiValue;
            this.checkJNDIname = jndiValue != null;
        } catch (ImportException ie) {
        }

        setPageComplete(determinePageCompletion());
    }

    public void saveToStore() {

        String jndi = JNDIName_.getTextField().getText();

        if (jndi == null || jndi.length() <= 0) {
            // From here on jndi is never empty. An empty field becomes ":".
            jndi = ":";
        }
        if (genNonmanaged_.getSelection()) {
            // connectionName=JNDIName:{ConnectionName}:ClassName
        	if (jndi != null && jndi.length() > 0) {
          		// Non-managed sections are named JNDI:connection:class. For example, "eis/MyConn",
          		// connection "C1" and class "com.x.MCF" give "eis/MyConn:C1:com.x.MCF". An empty
          		// JNDI field gives "::C1:com.x.MCF".
          		connectionSectionName_ = new StringBuffer(jndi).append(":").append(dstore.getConnectionName(Widgets_)).append(":").
    			append(ClassName_.getText().trim()).toString();
        	}
           else {
           	connectionSectionName_ = new StringBuffer(":").append(dstore.getConnectionName(Widgets_)).append(":").
        		append(ClassName_.getText().trim()).toString();        		
           }
        } else {
        	if (jndi != null && jndi.length() > 0) {
        		// Managed-only sections are named by the JNDI text alone, or ":" when it is empty.
        		connectionSectionName_ = jndi;
        	}
            else {
            	connectionSectionName_ = ":";
            }
        }
        dstore.dump("connectionName=" + connectionSectionName_);
        // save values
        // connectionName=JNDIName:{ConnectionName}:ClassName
        dstore.saveConnection(RAName_, "Connections", connectionSectionName_, Widgets_, CurrentPropertyGroup_);
        if (JNDIName_.getTextField().getText().length() > 0) {
            dstore.storeCustomProperties(RAName_, connectionSectionName_, J2CUIPlugin
                    .getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"), JNDIName_.getTextField().getText());
        }
        if (genNonmanaged_.getSelection()) {
            // Checkbox states are stored as "true" or "false" under each checkbox's label text,
            // which restoreFromStore reads back with the same labels.
            dstore.storeCustomProperties(RAName_, connectionSectionName_, genNonmanaged_.getText(), "true");
        } else {
            dstore.storeCustomProperties(RAName_, connectionSectionName_, genNonmanaged_.getText(), "false");
        }


        if (genManaged_.getSelection()) {
            dstore.storeCustomProperties(RAName_, connectionSectionName_, genManaged_.getText(), "true");
        } else {
            dstore.storeCustomProperties(RAName_, connectionSectionName_, genManaged_.getText(), "false");
        }

    }

    public void restoreFromStore(String raName, ArrayList Widgets, IPropertyGroup properties) {

        dstore.dump("begin >>>>>restore from store RAName=" + raName + " widgets=" + Widgets.size() + " connectionName="
                + connectionSectionName_);
        // Reads from connectionSectionName_, so the caller must have set the section first, as
        // displayConnection does.
        dstore.restoreConnection(raName, connectionSectionName_, Widgets, properties);

        // restore connection type checkboxes ...
        String genNonmanaged = dstore.restoreCustomPropertiesValue(raName, connectionSectionName_, genNonmanaged_
                .getText());
        
        // Only an exact "true" or "false" changes a checkbox. A missing value leaves the current
        // state, and changes go through setSelection2CheckBox so visibility and JNDI enabling
        // follow.
        if (genNonmanaged != null && genNonmanaged.equals("true")) {
            setSelection2CheckBox(genNonmanaged_, true);
        } else if (genNonmanaged != null && genNonmanaged.equals("false")) {
            setSelection2CheckBox(genNonmanaged_, false);
        }
        
        String genManaged = dstore.restoreCustomPropertiesValue(raName, connectionSectionName_, genManaged_.getText());
        if (genManaged != null && genManaged.equals("true")) {
        	setSelection2CheckBox(genManaged_, true);
        } else if (genManaged != null && genManaged.equals("false")) {
        	setSelection2CheckBox(genManaged_, false);
        }
        
        String jndiname = dstore.restoreCustomPropertiesValue(raName, connectionSectionName_, J2CUIPlugin
                .getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"));
        // A stored empty name does not clear the field. A non-empty one fires modifyText, which
        // updates the interface.
        if (jndiname != null && jndiname.length() > 0) {
            JNDIName_.getTextField().setText(jndiname);
        }

        // now restore the JNDI name suggestions
        String connectionName = connectionSectionName_;
        ArrayList jndinameLists = dstore.restoreCustomPropertiesSuggestions(raName, connectionName, J2CUIPlugin
                .getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"));
        // Existing suggestions are replaced only when the store returned at least one.
        if (jndinameLists.size() > 0) {
            JNDIName_.setSuggestions(jndinameLists);
        }

        dstore.dump("end >>>>>restore from store RAName=" + raName + " widgets=" + Widgets.size());

    }

    public PropertyUIWidgetTextContentAssist getJNDIWidget() {
        return JNDIName_;
    }

    /**
     * Lets the Next button depend only on completion, not on whether a next page can be computed.
     */
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    public IWizardPage getNextPage() {
        J2CWizard wizard = (J2CWizard) getWizard();
        
        // Unchecking non-managed tells the wizard only the managed scenario applies.
        if (genNonmanaged_.getSelection() == false) {
            ((J2CBaseWizard) getWizard()).managedScenarioOnly = true;
        } else {
            ((J2CBaseWizard) getWizard()).managedScenarioOnly = false;
        }
        // The JNDI check runs only for managed-only pages, and only once per arming: a later JNDI
        // edit or a "no" answer re-arms it.
        if (genNonmanaged_.getSelection() == false && this.checkJNDIname)
        {
            boolean res = DeploymentHelper.instance().resourceExists(getContainer(), JNDIName_.getTextField().getText(),
                    ((J2CWizard) getWizard()).CategoryPage_.connectorProj, ((J2CWizard) getWizard()).CategoryPage_.CurrentRA_.getConnector(),Arrays.asList( CurrentPropertyGroup_.getProperties()));
            this.checkJNDIname = false;
            
            if (!res) {
                boolean cont = MessageDialog.openQuestion(getShell(), J2CUIPlugin.getMessage("J2C_UI_JNDIDIALOG_TITLE"), J2CUIPlugin.getMessage("J2C_MAIN_WIZARD_JNDINAME_NOT_FOUND_WARN"));
                
                if (!cont)  {
                    this.checkJNDIname = true;
                    // Returning this page keeps the user here so the JNDI name can be fixed.
                    return this;
                }
            }
        }
        IWizardPage nextPage = wizard.getJIBindingPage();
        // The binding page is refreshed with the write properties each time this method returns
        // it.
        wizard.getJIBindingPage().displayPage(wizard.J2CUIInfo_.writeProperties_);
        return nextPage;
    }

    public boolean determinePageCompletion() {

        // Reset before the checks, so at the end only this run's warning state decides whether the
        // message is kept.
        hasWarning_ = false;
        boolean valid = true;

        // check at least one connection is selected
        if (!genNonmanaged_.getSelection() && !genManaged_.getSelection()) {
            setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_AT_LEAST_ONE_CONNECTION_TYPE"));
            valid = false;
        }

        if (valid && genManaged_.getSelection()) {
            String jndiName = JNDIName_.getTextField().getText();
            if (jndiName == null || jndiName.length() < 1) {
                setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY",
                            J2CUIHelper.instance().getDisplayString(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_JNDI_NAME"))));
                valid = false;
            }
        }
            
        if (valid && genNonmanaged_.getSelection()) {
            // Validates the widgets of the layout now shown, as set by displayLayout or
            // generateLayout.
            valid = validateWidgets(Widgets_, true);
        }

        // clear the error and warning messages
        if (valid) {
            if (getErrorMessage() != null) {
                setErrorMessage(null);
            }
            if (!hasWarning_ && getMessage() != null) {
                // don't get rid of the wizard level message if there's a
                // warning (hasWarning_ == true) or no information
                // to display (getMessage() == null).
                setMessage(null);
            }
        }

        return valid;
    }

    public void dispose() {
        super.dispose();
        // Frees only the bold copy made in createContents. The guard avoids a second dispose.
        if ((newFont_ != null) && (!newFont_.isDisposed())) {
            newFont_.dispose();
        }
    }
    
    public void paintControl(PaintEvent e) {
        // A disabled JNDI label, with managed unchecked, gets no asterisk.
        if (!jndiLabel_.getEnabled()) {
            return;
        }
        Rectangle lBounds = jndiLabel_.getBounds ();   
        Point tLoc = JNDIName_.getTextField().getLocation();
        GridLayout layout = (GridLayout) jndiLabel_.getParent().getLayout();
        int hSpace = 5;
        if (layout != null) {
            hSpace = layout.horizontalSpacing;
        }
        // The space from the label's left edge to the text field, less the grid spacing. For
        // example, label x=25, field x=140 and spacing 5 give width 110.
        int width = tLoc.x - lBounds.x - hSpace;        
        GridData gd = (GridData)jndiLabel_.getLayoutData();
        // If the hint (say 100) is below the available width (110), the label and its hint are
        // widened and nothing is drawn on this pass. Otherwise the "*" is drawn right-aligned at
        // width minus its own width, in label coordinates.
        if (gd.widthHint < width) {            
            jndiLabel_.setBounds(lBounds.x, lBounds.y, width, lBounds.height);
            gd.widthHint = width;
        }
        else {
            GC gc = e.gc;
            String requiredLabel = "*";
            gc.drawString (requiredLabel, width - gc.stringExtent(requiredLabel).x, 0);
        }    
    } 
    
    // help text for non-managed connection.
    protected void createHelpText(Composite parent) {
    	// Created in the page's main grid, not in nmArea_, so it can take nmArea_'s place there.
    	// It is stored in nonManagedDesc so setSelection2CheckBox can move and dispose it.
    	Text nmDesc = Factory_.createText(parent, 
    			  J2CUIPlugin.getMessage("J2C_UI_WIDGETS_NON_MAN_CONNECTION_TEXT"),
    			  SWT.WRAP);
    	nonManagedDesc = nmDesc;
    	nmDesc.setEditable(false);
    	GridData gd = new GridData();
    	gd.widthHint=500;
    	gd.horizontalSpan = 8;
    	nonManagedDesc.setLayoutData(gd);
    }
    
    protected void setSelection2CheckBox(Button checkBox, boolean selection) {
        // Skips setSelection when the state already matches. The side effects below still run
        // every time.
        if (checkBox.getSelection() != selection) {
            checkBox.setSelection(selection);
        }
        if (checkBox == genNonmanaged_) {
        	// Non-managed on: the class label, combo and property area show, and the help text is
        	// disposed after nmArea_ is moved into its place in the grid order. Off: they hide,
        	// and the help text is created if absent and moved above nmArea_.
        	nmArea_.setVisible(selection);
        	connClassLabel.setVisible(selection);
        	ClassName_.setVisible(selection);
        	
           	// remove description if shown
        	if (selection) {
        		if (nonManagedDesc != null) {
        	    	// move its parent to current description
        	    	nmArea_.moveAbove(nonManagedDesc);
        	    	// dispose description
        	    	nonManagedDesc.dispose();
        	    	nonManagedDesc = null;
        		}
        	}
        	else {
        	// add description if not currently shown
        		if (nonManagedDesc == null) {
        			createHelpText(nmArea_.getParent());
        		}
            	// move description to above parent
            	nonManagedDesc.moveAbove(nmArea_);
        	}
        	
        	// relayout the parent...
        	nmArea_.getParent().layout();
        }
        if (checkBox == genManaged_) {
            // Managed on or off enables or disables the whole JNDI row. redraw makes paintControl
            // add or drop the asterisk.
            jndiLabel_.setEnabled(selection);
            JNDIName_.getTextField().setEnabled(selection);
            jndiLabel_.redraw();
            bBrowse_.setEnabled(selection);
            bNew_.setEnabled(selection);            
            if (!selection) {
                // Unchecking clears the JNDI name on the interface and wizard and disarms the
                // existence check, while the field keeps its text.
                updateJNDI(null);
            } else {
                String jndi = null;
                String textValue = JNDIName_.getTextField().getText();
                if (textValue.length() > 0) {
                    jndi = textValue;
                }
                // Rechecking pushes the field's current text, or null when empty, back into the
                // interface and recomputes completion.
                updateJNDI(jndi);
            }
        }
    }
    

}
