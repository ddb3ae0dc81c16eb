/*
 * Shows the methods of a Java file as a checkable tree of command bean nodes, lets the user choose
 * which ones to generate, and writes the choice back into methNames. displayPage builds the tree
 * inside a busy indicator. Under J2CCommandBeanWizard it reads the wizard's file and parses
 * @j2c.command Javadoc tags, so existing beans come pre-checked and set the package. Under any
 * other wizard it builds a migration tree from the given CommandBeanInfo list with nothing
 * checked. The page is complete only while at least one bean node is checked; each check change
 * re-evaluates this, and setPageComplete also passes the flag to a J2CBaseWizard's canFinish.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.model.CommandBeanInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.properties.J2CCommandBeanInfoPropertyGroup;
import com.ibm.j2c.ui.properties.J2CCommandBeanPropertyGroup;
import com.ibm.j2c.ui.properties.J2CCommandBeanTreeNodeProperty;
import com.ibm.j2c.ui.properties.J2CCommandBeanTreeProperty;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TextElement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page for selecting methods in your java file.
 */
public class J2CCommandBean_SelectionPage extends J2CWizardDynamicPage {
    /**
     * Holds CommandBeanInfo objects. Before displayPage these are the candidate methods to list;
     * after infoToModel they are only the checked beans. The builders cast every element to
     * CommandBeanInfo.
     */
    protected Vector methNames = new Vector();

    /** The factory for creating customized ui. */
    protected IPropertyUIWidgetFactory factory;
   
    /**
     * Null until displayPage has run, or if building the tree failed; getSelectedCommandBeans then
     * returns an empty list, so the page stays incomplete.
     */
    protected J2CCommandBeanPropertyGroup CBProperties_;

    /**
     * Generated UI for CBProperties_; displayPage registers the page as its change listener and
     * looks up the tree widget through it.
     */
    protected PropertyUIComposite uiComposite_;

    /**
     * Both images are created when the page is constructed and belong to the page; dispose
     * releases them.
     */
    protected Image treeNodeImage_ = J2CUIPlugin.getImageDescriptor("icons/method.gif") //$NON-NLS-1$
            .createImage();

    protected Image treeRootImage_ = J2CUIPlugin.getImageDescriptor("icons/cmndbean.gif") //$NON-NLS-1$
    .createImage();

    public J2CCommandBean_SelectionPage(String name) {
        super(name);
    }

    /**
     * Only stores the widget factory and builds nothing. displayPage uses the factory later, so
     * this must run before it.
     */
    public Composite createContents(IPropertyUIWidgetFactory factory,
            Composite parent) {
        this.factory = factory;
        return null;
    }

    /**
     * Builds the content into the page's ScrolledComposite: it creates the property group and tree
     * UI, wires check listeners, sets the first completion state and sizes the scrolled area.
     */
    public Composite displayPage() {
        ScrolledComposite parent = (ScrolledComposite) getControl();
        final Composite composite = factory.createComposite(parent,
                SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // Lets the anonymous Runnable register the page itself, not the Runnable, as the UI change
        // listener.
        final J2CCommandBean_SelectionPage page = this;
        // BusyIndicator.showWhile runs the Runnable synchronously on the calling thread, so
        // CBProperties_ and uiComposite_ are set before the sizing code below runs.
        BusyIndicator.showWhile(null, new Runnable() {
            public void run() {
                // The wizard type picks the builder. Only J2CCommandBeanWizard has the source file
                // needed to detect existing beans.
                if (getWizard() instanceof J2CCommandBeanWizard){
                   CBProperties_ = buildCommandBeanTreeProperty(methNames);
                } else {
                   CBProperties_ = buildCommandBeanTreePropertyForMigration(methNames);   
                }
                
                // If building failed, no tree is created, but completion is still evaluated below
                // and reports that nothing is selected.
                if (CBProperties_ != null) {
                    PropertyUIFactory factory = PropertyUIFactory.instance();
                    uiComposite_ = factory.generatePropertyUI(composite,
                            CBProperties_);

                    uiComposite_.addPropertyUIChangeListener(page);

                    // Stores the generated widgets in the inherited Widgets_ field.
                    Widgets_ = uiComposite_.getUIWidgets();

                    // The cast assumes that the widget registered under this id is a tree widget.
                    PropertyUIWidgetTree tree = (PropertyUIWidgetTree) uiComposite_
                            .getUIWidget("J2CCB_TP"); //$NON-NLS-1$
                    tree.setTreeNodeImage(treeNodeImage_);
                    tree.setTreeRootImage(treeRootImage_);
                    tree
                            .setPropertiesShowingPosition(PropertyUIWidgetTree.PROPERTIES_AREA_SHOWING_POSITION_BOTTOM);

                    // Equal weights split the sash evenly between the tree and the properties area
                    // below it.
                    int[] w = { 50, 50 };
                    tree.setSashFormWeights(w);

                    // Level 2 expands the root so its method nodes are visible at once.
                    tree.getTreeViewer().expandToLevel(2);

                    // Re-evaluate page completion whenever a node is checked or unchecked
                    TreeViewer tv = tree.getTreeViewer();
                    if (tv instanceof CheckboxTreeViewer) {

                        ((CheckboxTreeViewer) tv)
                                .addCheckStateListener(new ICheckStateListener() {

                                    public void checkStateChanged(
                                            final CheckStateChangedEvent event) {
                                        setPageComplete(determinePageCompletion());
                                    }
                                });
                    }

                }
                // Runs even when no tree was built, so the page starts out incomplete with an
                // error message unless some node is checked.
                setPageComplete(determinePageCompletion());
            }
        });
        
        // The scrolled composite gets the content and a minimum size equal to its natural size, so
        // scroll bars appear when the page is smaller than that.
        parent.setContent(composite);
        Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        composite.setSize(p.x, p.y);
        parent.setMinSize(p);
        return composite;
    }

    /**
     * It frees any system resources that was used.
     */
    public void dispose() {
        // The images were created by this page, so they are disposed here. The isDisposed check
        // makes a second dispose call harmless.
        super.dispose();

        if ((treeNodeImage_ != null) && !treeNodeImage_.isDisposed()) {
            treeNodeImage_.dispose();
        }
        if ((treeRootImage_ != null) && !treeRootImage_.isDisposed()) {
            treeRootImage_.dispose();
        }
    }

    /**
     * The completion flag also controls whether the wizard can finish, when the wizard is a
     * J2CBaseWizard.
     */
    public void setPageComplete(boolean complete) {
        if (getWizard() instanceof J2CBaseWizard) {
            ((J2CBaseWizard) getWizard()).setCanFinish(complete);
        }
        
        super.setPageComplete(complete);
       
    }

    /**
     * Collects the CommandBeanInfo of every checked node by walking the tree from its root. The
     * capacity of 6 is only an initial size hint.
     */
    public ArrayList getSelectedCommandBeans() {
        ArrayList selection = new ArrayList(6);
        if (CBProperties_ == null)
            return selection;
        J2CCommandBeanTreeProperty treeProperty = CBProperties_
                .getTreeProperty();
        INodeProperty root = treeProperty.getRoot();
        if (root instanceof J2CCommandBeanTreeNodeProperty) {
            getSelectedTreeNode((J2CCommandBeanTreeNodeProperty) root, selection);
        }

        return selection;
    }

    /**
     * Pre-order recursion. A checked node is added only if it carries a CommandBeanInfo; the root
     * is built with a null info, so it is never added. Children of another node type are skipped
     * together with their subtrees.
     */
    private void getSelectedTreeNode(J2CCommandBeanTreeNodeProperty node,
            ArrayList selection) {
        CommandBeanInfo info = node.getCommandBeanInfo();

        if (node.isSelected() && info != null) {
            selection.add(info);
        }

        INodeProperty[] children = node.getChildren();
        for (int i = 0; (children != null) && i < children.length; i++) {
            if ((children[i]) instanceof J2CCommandBeanTreeNodeProperty) {
                getSelectedTreeNode((J2CCommandBeanTreeNodeProperty) children[i],
                        selection);
            }
        }
    }

    /**
     * Create the command bean property group
     */
    private J2CCommandBeanPropertyGroup createCommandBeanPropertyGroup(IJavaProject javaProject) {
        // Builds the group from the pieces in order: the root configuration group, the root node,
        // the tree property, package listeners, and the root configuration. Any exception yields
        // null, which the callers treat as "no tree".
        J2CCommandBeanPropertyGroup CBProperties = null;
        try {
            // Create a property that contains everything
            CBProperties = new J2CCommandBeanPropertyGroup();

            // Create the CommandBean Information group that will contain the
            // package.
            J2CCommandBeanInfoPropertyGroup rootPropertyGroup = new J2CCommandBeanInfoPropertyGroup(
                    true, javaProject);

            // Create the CommandBean tree node that will contain the
            // command beans as leaves in a tree.
            J2CCommandBeanTreeNodeProperty rootProperty = new J2CCommandBeanTreeNodeProperty(
                    J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_COMMAND_BEANS"), "", //$NON-NLS-1$
                    null);

            // Create the CommandBean tree property that will manage the tree
            // nodes
            J2CCommandBeanTreeProperty treeProperty = new J2CCommandBeanTreeProperty(
                    rootProperty);

            // Make sure the CommandBean tree is informed of changes to the
            // package name
            rootPropertyGroup.getPackageProperty().addPropertyChangeListener(
                    treeProperty);

            // Add the configuation parameters to the root node
            rootProperty.setConfigurationParameters(rootPropertyGroup);

            // Create the configuration specific properties for the root node
            rootPropertyGroup = (J2CCommandBeanInfoPropertyGroup) rootProperty
                    .createConfigurationProperties();

            // Apply the configuration to the root node
            rootProperty.applyConfigurationProperties(rootPropertyGroup);

            // Add the tree property to the overall CommandBean property
            CBProperties.setTreeProperty(treeProperty);
            // The tree property is both stored as the group's tree and added as an ordinary
            // property, so the UI generator renders it.
            CBProperties.addProperty(treeProperty);

            // Add the CommandBean tree property as a change listener to
            // changes to the package name
            ISingleValuedProperty containerPackage = ((J2CCommandBeanInfoPropertyGroup) rootProperty
                    .getActiveConfigurationProperties()).getPackageProperty();
            // The tree is also subscribed to the package property of the root's active
            // configuration group, in addition to the one passed in as parameters.
            containerPackage.addPropertyChangeListener(treeProperty);
        } catch (Exception e) {
            CBProperties = null;
        }

        return CBProperties;
    }
    /**
     * create node property
     *
     */
    
    private J2CCommandBeanTreeNodeProperty createNodeProperty(IJavaProject javaProject, CommandBeanInfo info , boolean selected){
        
        // Builds one leaf labelled with the method name and carrying its info. Configuration must
        // be set, created and applied before defaults go onto the returned group. Any exception,
        // such as a null class name, yields null, and the caller then leaves out that node.
        J2CCommandBeanTreeNodeProperty node = null;
        try {
            // Create the CommandBean tree node that will contain the
            // command beans as leaves in a tree.
            node = new J2CCommandBeanTreeNodeProperty(info
                    .getMethodName(), "", info); //$NON-NLS-1$
            // Create the CommandBean Information group for this node.
            J2CCommandBeanInfoPropertyGroup pg = new J2CCommandBeanInfoPropertyGroup(
                    false, javaProject);
            
            node.setConfigurationParameters(pg);
            pg = (J2CCommandBeanInfoPropertyGroup) node
            .createConfigurationProperties();
            node.applyConfigurationProperties(pg);
            
            // Set the default values for the child node's configuration
            // properties
            String className = info.getClassName();
            // Keeps only the simple class name: "a.b.GetCustomer" has its last dot at index 3 and
            // gives "GetCustomer". A name without a dot gives -1, so the whole name is kept.
            int index = className.lastIndexOf(".");
            className = className.substring(index + 1, className.length());
            node.setSelected(selected);
            pg.setDefaultClassName(className); 
            pg.setInputName(info.getInputTypeName());
            pg.setOutputName(info.getOutputTypeName());
            
           
        } catch (Exception e) {
            node = null;
        }
        return node;
    }

    private J2CCommandBeanPropertyGroup buildCommandBeanTreeProperty(
            Vector methodNames) {

        Object[] cmdBeans = methodNames.toArray();
        IFile file = ((J2CCommandBeanWizard) getWizard()).file;
        ICompilationUnit cu = JavaCore
                .createCompilationUnitFrom(file);
        // Called outside the try; that method catches its own errors and returns an empty or
        // partial map.
        Hashtable existingBeans = getExistingCommandBeanTags(cu);

        J2CCommandBeanPropertyGroup mainPropertyGroup = null;
        
        try {
            IJavaProject javaProject = JavaCore
                    .create(file.getProject());
            // Starts from the file's first package declaration, or the empty string for the
            // default package.
            String pkg = cu.getPackageDeclarations().length > 0 ? cu.getPackageDeclarations()[0].getElementName() : ""; //$NON-NLS-1$
            // Stays true until an existing bean's fully qualified class name supplies the package.
            // Only the first such bean decides it; for class "x.y.Foo" pkg becomes "x.y".
            boolean defaultPkgIsSet = true;
            
            // Create the CommandBean tree property used in the page
            mainPropertyGroup = createCommandBeanPropertyGroup(javaProject);

            if (mainPropertyGroup != null) {
                // Get the root node of the tree
                J2CCommandBeanTreeNodeProperty rootProperty = (J2CCommandBeanTreeNodeProperty) mainPropertyGroup
                        .getTreeProperty().getRoot();

                // for each of the commandBeans in the commandBeans vector,
                // create the appropriate tree node and add it as a child to the
                // root node
                for (int i = 0; i < cmdBeans.length; i++) {
                    CommandBeanInfo meth = ((CommandBeanInfo) cmdBeans[i]);
                    String sName = meth.getMethodName();

                    boolean selected = false;
                    // Existing beans are keyed by method name only, so overloaded methods with the
                    // same name all map to one tagged entry.
                    if (existingBeans.get(sName) != null) { // if this is an existing command bean,
                                                           // replace the
                        // default command bean info with the existing
                        // info
                        CommandBeanInfo cbi = (CommandBeanInfo) existingBeans
                                .get(sName);
                        
                        if (defaultPkgIsSet){
                            String sCl = cbi.getClassName();
                            int lastDot = sCl.lastIndexOf('.');
                            if (lastDot!=-1){
                               pkg = sCl.substring(0,lastDot);
                               defaultPkgIsSet=false;
                            }
                        }
                        meth = cbi;
                        selected = true;
                        
                    } else {
                        
                        // Since method names typically start with a lower case
                        // letter. Convert the first letter of
                        // the method name into an uppercase letter.
                        if (Character.isLowerCase(sName.charAt(0))) {
                            StringBuffer newName = new StringBuffer(sName);
                            newName.setCharAt(0, Character.toUpperCase(sName
                                    .charAt(0)));
                            sName = newName.toString();
                        }

                        // Set the className field to the new name
                        meth.setClassName(sName);

                    }
                    J2CCommandBeanTreeNodeProperty node = createNodeProperty(javaProject, meth, selected);

                    if (node != null)
                        rootProperty.addChild(node);
                }
                // Sets the package, from the declaration or from an existing bean, on the root's
                // configuration group.
                J2CCommandBeanInfoPropertyGroup pg = (J2CCommandBeanInfoPropertyGroup) rootProperty
                .createConfigurationProperties();
                if (pg != null) {
                    pg.setPackageName(pkg);
                }
            }
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned, so displayPage shows no
            // tree.
            e.printStackTrace();
            mainPropertyGroup = null;
        }
        return mainPropertyGroup;
    }
    
    
    

    /**
     * Builds the migration tree without a Java project. A null or empty list returns null. No node
     * starts checked. The package comes from the first bean whose class name contains a dot; if
     * none does, the root's package is left as it is.
     */
    private J2CCommandBeanPropertyGroup buildCommandBeanTreePropertyForMigration(
            Vector methodNames) {

       
        J2CCommandBeanPropertyGroup mainPG  = null;
        
        if (methodNames != null && methodNames.size() > 0) {
             // Create the CommandBean tree property used in the page
            mainPG = createCommandBeanPropertyGroup(null);
    
            if (mainPG != null) {
                // Get the root node of the tree
                J2CCommandBeanTreeNodeProperty rootProperty = (J2CCommandBeanTreeNodeProperty) mainPG
                        .getTreeProperty().getRoot();
                Object[] cmdBeans = methodNames.toArray();
                
                String pkg = null;
                
                // for each of the commandBeans in the commandBeans vector,
                // create the appropriate tree node and add it as a child to the
                // root node
                for (int i = 0; i < cmdBeans.length; i++) {
                    CommandBeanInfo meth = ((CommandBeanInfo) cmdBeans[i]);
                    
                    // Since we do not have access to the associated interface of any of
                    // these methods, we should just get the package name from the Command Bean.
                    if (pkg == null) {
                        String sCl = meth.getClassName();
                        int lastDot = sCl.lastIndexOf('.');
                        if (lastDot!=-1){
                            pkg = sCl.substring(0,lastDot);
                        }
                    }
                    
                    J2CCommandBeanTreeNodeProperty node = createNodeProperty(null, meth, false);

                    if (node != null)
                        rootProperty.addChild(node);
                }
            if (pkg != null){
                J2CCommandBeanInfoPropertyGroup pg = (J2CCommandBeanInfoPropertyGroup) rootProperty
               .createConfigurationProperties();
               if (pg != null) {
                   pg.setPackageName(pkg);
                }
               }
            }
        }
        return mainPG;
    }
  

    private Hashtable getExistingCommandBeanTags(ICompilationUnit compilationUnit) {
        Hashtable result = new Hashtable();
        try {

            // The source is read from a working copy of the unit and parsed with the JLS2 AST
            // level.
            ICompilationUnit cu = compilationUnit.getWorkingCopy(null);
            String source = cu.getSource();

            Document doc = new Document(source);
            // Creates ASTParser
            ASTParser parser = ASTParser
                    .newParser(org.eclipse.jdt.core.dom.AST.JLS2);
            parser.setSource(doc.get().toCharArray());

            CompilationUnit astCU = (CompilationUnit) parser.createAST(null);
            List types = astCU.types();

            // A unit with no types makes get(0) throw, and the catch below returns an empty map.
            TypeDeclaration td = (TypeDeclaration) types.get(0);
            MethodDeclaration[] methods = td.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Javadoc javadoc = methods[i].getJavadoc();
                // Methods without a Javadoc carry no @j2c.command tag
                if (javadoc == null) {
                    continue;
                }
                // The ListRewrite is used only to read the original tag list; no edit is ever
                // applied.
                ASTRewrite rewrite = ASTRewrite.create(javadoc.getAST());
                ListRewrite listRewrite = rewrite.getListRewrite(javadoc,
                        Javadoc.TAGS_PROPERTY);

                List origLst = listRewrite.getOriginalList();

                Iterator tagIter = origLst.iterator();
                while (tagIter.hasNext()) {
                    TagElement tag = (TagElement) tagIter.next();
                    if ("@j2c.command".equals(tag.getTagName())) {
                        List fragmentList = tag.fragments();
                        Iterator fragIter = fragmentList.iterator();
                        while (fragIter.hasNext()) {
                            Object obj = fragIter.next();
                            if (obj instanceof TextElement) {

                                TextElement tEl = (TextElement) obj;
                                String oldText = tEl.getText();
                                String className = DeploymentUtils
                                        .getTokenValueFromString(oldText, "class");
                                String inputName = DeploymentUtils
                                        .getTokenValueFromString(oldText, "inputName");
                                String outputName = DeploymentUtils
                                        .getTokenValueFromString(oldText, "outputName");

                                CommandBeanInfo cmbInf = new CommandBeanInfo();
                                cmbInf.setMethodName(methods[i].getName()
                                        .toString());
                                cmbInf.setClassName(className);
                                // Missing tokens leave the info's own default input and output
                                // type names in place.
                                if (inputName != null) {
                                    cmbInf.setInputTypeName(inputName);
                                }
                                if (outputName != null) {
                                    cmbInf.setOutputTypeName(outputName);
                                }
                                result.put(methods[i].getName().toString(),
                                        cmbInf);
                            }
                        }

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public Vector getMethNames() {
        return this.methNames;
    }

    /**
     * Must be set before displayPage builds the tree. infoToModel later changes this same Vector
     * in place, so the caller's reference sees the selection.
     */
    public void setMethNames(Vector methNames) {
        this.methNames = methNames;
    }

    /**
     * Replaces the contents of methNames with the checked beans, in tree order, keeping the same
     * Vector instance.
     */
    public void infoToModel() {
        ArrayList selection = getSelectedCommandBeans();
        methNames.removeAllElements();
        methNames.addAll(selection);
    }

    /**
     * Migration wizards may move on as soon as the page is complete; J2CCommandBeanWizard keeps
     * the inherited rule.
     */
    public boolean canFlipToNextPage() {
        if (getWizard() instanceof J2CCommandBeanWizard){
          return super.canFlipToNextPage();
        }
           return isPageComplete();
      }

    /**
     * Requires at least one checked bean node. With none, it sets the error message and returns
     * false. Otherwise it returns the inherited result and does not clear the message itself.
     */
    public boolean determinePageCompletion() {
        
        boolean valid = super.determinePageCompletion();
                
        // make sure that if at least one command bean is selected
        ArrayList selectedCmdBeans = getSelectedCommandBeans();

        if (selectedCmdBeans.size() == 0) {
          setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_ERROR_NO_COMMAND_BEANS_SELECTED"));
          return false;
        }

        return valid;
      }
}
