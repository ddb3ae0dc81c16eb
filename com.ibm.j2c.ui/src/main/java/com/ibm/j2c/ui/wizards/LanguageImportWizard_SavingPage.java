/*
 * Builds and checks the wizard page where the user picks the Java project, package and class name
 * for each class generated from an import. displayPage builds the controls from a property group
 * and maps each class-name property to the project and package properties beside it. It then fills
 * in default names and restores earlier values from a DynamicGenStore keyed by the page name, and
 * validates the page. Validation rejects a class name that matches, ignoring case, the interface
 * name, its implementation name, a class already used by existing or current operations, or
 * another class name on the page with the same project and package. addDataTypes later turns the
 * chosen names into data-type entries on the wizard, and saveToStore writes the values back under
 * the same key.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.env.uri.URI;
import com.ibm.j2c.ui.datastore.connection.eis.DynamicGenStore;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.IOMessageInfo;
import com.ibm.j2c.ui.model.IOMessageSubInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CLogUtil;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ITreeProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class LanguageImportWizard_SavingPage
    extends J2CWizardDynamicPage
{

    /**
     * Widget factory handed to createContents; the controls themselves are generated in
     * displayPage through PropertyUIFactory.
     */
    IPropertyUIWidgetFactory Factory_;
    String     FileExists_ = null;
      
   /**
    * Set by loadDefaultValues and read by addDataTypes, so addDataTypes depends on the page having
    * been displayed at least once.
    */
   LanguageImportWizard Wizard_;
   
    /**
     * Maps each JavaClassNameProperty to a JavaClassPath holding the project and package
     * properties of the same property group. It is cleared and rebuilt by displayPage, read by
     * checkJavaClassName, and when it is empty validatePage skips the duplicate-name check.
     */
    Hashtable  JavaClassPath_;
    /**
     * Strings of the form "project/package/class" for classes that operations already use. It is
     * built by populateJavaClassCheckingList the first time checkJavaClassName finds it null, and
     * checkJavaClassName does not rebuild it after that.
     */
    ArrayList JavaClassCheckingList_;

    /**
     * Property group now on screen; displayPage compares against it so that showing the same group
     * again leaves the controls and the user's edits alone.
     */
    IPropertyGroup CurrentPropertyGroup_ = null;
    
    /**
     * Appended to the interface's namespace to form the default package, e.g. namespace
     * "sample.pkg" gives "sample.pkg.data".
     */
    public String PACKAGE_SUFFIX = ".data";
    /**
     * Appended to the current method name to form the first class name when there is MPO data,
     * e.g. method "getOrder" becomes "getOrderResponse" and then "GetOrderResponse" once the first
     * letter is raised.
     */
    String WRAPPERCLASS_SUFFIX = "Response";
    
    /**
     * Store keyed by the page name, shared by loadDefaultValues (restore) and saveToStore (save).
     */
    DynamicGenStore dstore = null;
    
    /**
     * Reference to the init page's MPO list, taken in presetData. Whether it is empty picks both
     * how default class names are formed and which restore path loadDefaultValues uses. It must be
     * set before setDefaultValueToProperty handles a class-name property.
     */
    ArrayList mpoData = null;
    
    
    public LanguageImportWizard_SavingPage(String name)
    {            
        super(name);
        setTitle(J2CUIPlugin
                    .getMessage("J2C_UI_WIZARDS_TITLE_SAVING_PROP"));
        setDescription(J2CUIPlugin
                    .getMessage("J2C_UI_WIZARDS_TITLE_SAVING_PROP_DESC"));
        setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/save_properties_wiz.gif"));
        
       
        // Created with the same name that getName() later returns, so saves and restores use one
        // key.
        dstore = new DynamicGenStore(name);
        
        JavaClassPath_ = new Hashtable();
    }
    
    /**
     * Only records the factory; the page has no controls until displayPage fills the page's
     * control.
     */
    public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent)
    {
        Factory_ = factory;
        // The page stays incomplete until displayPage runs validatePage.
        this.setPageComplete(false);

        return null;
    }
    
   
    
    /**
     * Order matters: the class-path map must be built before presetData, because the default class
     * name is only applied when checkJavaClassName accepts it. presetData must run before
     * loadDefaultValues, which reads mpoData. Validation comes last, once values are in place.
     */
    public void displayPage(IPropertyGroup properties){
            
    if(properties.equals(CurrentPropertyGroup_)) return;
    
        // create the controls
        PropertyUIFactory uiFactory = PropertyUIFactory.instance();
        CurrentPropertyGroup_ = properties;

        // The help prefix is set on the shared factory before the UI is generated from it.
        uiFactory.setHelpContextIdPrefix(J2CInfoPopHelper.instance()
                            .getHelpPrefix(getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE));
    
        ScrolledComposite parent = (ScrolledComposite) getControl();
        
        
        PropertyUIComposite uiComposite = uiFactory.generatePropertyUI(parent, properties);
        Composite main = uiComposite.getComposite();
        // Widgets_ is inherited. It holds one PropertyUIWidget per generated control, and
        // presetData, validatePage and getImportedFiles all walk it.
        Widgets_ = uiComposite.getUIWidgets();
            
            // Makes every widget change reach propertyUIChange, which revalidates the page.
            uiComposite.addPropertyUIChangeListener(this);
            
            parent.setContent(main);
            // The content is sized to its preferred size and that size becomes the scrolled
            // composite's minimum, so scroll bars appear when the window is smaller.
            org.eclipse.swt.graphics.Point p = main.computeSize(
                                org.eclipse.swt.SWT.DEFAULT, 
                                org.eclipse.swt.SWT.DEFAULT);
            main.setSize(p.x, p.y);
            parent.setMinSize(p);
            parent.update();
    
    // Cleared first so class-name properties of a previously shown group do not stay in the map
    // and clash with the new ones.
    JavaClassPath_.clear();
    populateJavaClassPathList(properties);
            
            
            // Pre-set the default values
            presetData();


            // load default Values
            loadDefaultValues(Widgets_, CurrentPropertyGroup_);            
            
            // The page is complete only when every widget is free of errors and no class name
            // clashes.
            setPageComplete(this.validatePage());
    
    }
    
    //----------------------------------------------------------------
    public void populateJavaClassPathList(IPropertyGroup propertyGroup) {
        // Walks a group recursively. Within each group it remembers the last project and package
        // properties it sees and gathers every class-name property there. Nested groups and trees
        // are handled by recursive calls, each pairing its own properties. A class name is mapped
        // only when its own group also has both a project and a package property.
        if ( propertyGroup == null )  
            return;
            
        JavaProjectProperty pj =  null;
        JavaPackageProperty pkg = null;
        JavaClassNameProperty file = null;
            
        IPropertyDescriptor[] properties = propertyGroup.getProperties();
        if ( properties == null ) 
        return;
            
        // temparoly save all java class to the same project and package info
        ArrayList javaClasses = new ArrayList();
            
        for (int i = 0; i < properties.length; i++) {

            IPropertyDescriptor prop = properties[i];
            
            // A property is tested against each kind independently, so a nested group is recursed
            // into and then still checked as a custom property.
            if ( PropertyHelper.isPropertyGroup(prop) )
                populateJavaClassPathList((IPropertyGroup)prop);
            
            if ( PropertyHelper.isTreeProperty(prop) )
                populateJavaClassPathList(((ITreeProperty)prop).getRoot());
        
            if ( PropertyHelper.isCustomProperty(prop) ) {
                ICustomProperty cprop = (ICustomProperty)prop;
            
                if ( CustomPropertyHelper.isJavaProjectProperty(cprop) ) {
                    pj = (JavaProjectProperty)prop;
                    
                    continue;
                }
            if ( CustomPropertyHelper.isJavaPackageNameProperty(cprop) ) {
                    pkg = (JavaPackageProperty)prop;
                    
                    continue;
                }
                if ( CustomPropertyHelper.isJavaClassNameProperty(cprop) ) {
                        file = (JavaClassNameProperty)prop;
                    javaClasses.add(file);
                }
            }
        }
        
        // Example: a group with project P, package K and class names C1 and C2 maps both to one
        // JavaClassPath(P, K). A group with C1 but no package maps nothing.
        if ( !(pj == null || pkg == null || javaClasses.size() <= 0) ) { 
            JavaClassPath path = new JavaClassPath(pj, pkg);
            
            // push all java class found into hashtable with the same project and package information
            for (int i=0;i<javaClasses.size();i++)
                JavaClassPath_.put(javaClasses.get(i), path);
        }
    } 
    
    /**
     * Visits the node's own configuration properties, then each child depth first, so class names
     * anywhere in the tree are mapped.
     */
    public void populateJavaClassPathList(INodeProperty node) {
        if ( node == null ) 
            return;
        
        IPropertyGroup pg = node.createConfigurationProperties();
        
        populateJavaClassPathList(pg);
        
        INodeProperty[] children = node.getChildren();
        if ( children != null ) {
            for (int i=0;i<children.length;i++) 
                populateJavaClassPathList(children[i]);
        }
    }
    
    // Set Default values
    public void presetData()
      {

          // Sets defaults on the top-level widgets only, in widget order. Tree properties are
          // delegated to setDefaultValueToTreeNode.
          LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
          // Without UI info no defaults are set and mpoData keeps its old value, which is null on
          // a first display. loadDefaultValues allows for that.
          if(wizard.UIInfo_ == null)
          return;
          String project = wizard.UIInfo_.ProjectName_;
          QName interfaceName = null;
          if(wizard.UIInfo_.JavaInterface_ != null)
            interfaceName = wizard.UIInfo_.JavaInterface_.getInterfaceName();
          
          mpoData = wizard.InitPage_.MPOData_;
          // Counts class-name properties so each gets its own default. It advances only when there
          // is MPO data. With two MPO entries, the first class name gets index 0 (method name plus
          // "Response"), the second index 1 (first MPO entry's name) and the third index 2 (second
          // entry's name).
          int javaClassIndex = 0;
          for(int i = 0; i < Widgets_.size(); i++)
          {
              
              IPropertyDescriptor prop = ((PropertyUIWidget)Widgets_.get(i)).getProperty();
        
        if(PropertyHelper.isCustomProperty(prop))
        {
        
                  ICustomProperty cprop = (ICustomProperty)prop;

                      if(CustomPropertyHelper.isJavaProjectProperty(cprop))
                      {

                          // The project is passed for every project property;
                          // setDefaultValueToProperty overwrites an existing project value.
                          setDefaultValueToProperty(cprop, project, javaClassIndex);
                      }else
                      if(CustomPropertyHelper.isJavaPackageNameProperty(cprop))
                      {

                    // With no interface name there is no package default, and the package property
                    // keeps whatever it has.
                    if(interfaceName != null){
                              String pkgName = interfaceName.getNamespaceURI() + this.PACKAGE_SUFFIX;
                              setDefaultValueToProperty(cprop, pkgName, javaClassIndex);
                        }
                      }else
                      if(CustomPropertyHelper.isJavaClassNameProperty(cprop))
                      {

                          // "foo" only passes the non-empty guard in setDefaultValueToProperty;
                          // the class-name branch there works out its own name and ignores this
                          // value.
                          setDefaultValueToProperty(cprop, "foo", javaClassIndex);
                          
                        if(!mpoData.isEmpty()){
                        
                            javaClassIndex++;
                        }
                      }
        } else
        if(PropertyHelper.isTreeProperty(prop))
        {
        
              
              // Tree properties always start at class index 0, so every class name inside a tree
              // is given the index-0 default.
              String pkgName = null;
            if(interfaceName != null)
                pkgName = interfaceName.getNamespaceURI() + this.PACKAGE_SUFFIX;
              INodeProperty root = ((ITreeProperty)prop).getRoot();
              if(root != null)
                  setDefaultValueToTreeNode(root, project, pkgName, 0);
        }
          }

      }

    // To handle multiple java classes generated from COBOL Importer
    protected void setDefaultValueToProperty(ICustomProperty icp, String defaultValue, int javaClassIndex)
      {
      // A null or empty default sets nothing, e.g. a package default when there is no interface
      // name.
      if(icp != null && defaultValue != null && defaultValue.length() >= 1)
          
        {
              Object currentValue = null;
              currentValue = PropertyUtil.getValue((IPropertyDescriptor)icp);
              
              try{
              // The project is overwritten whatever it holds. Package and class name are set only
              // while they have no value, so restored or typed values are not replaced.
              if(CustomPropertyHelper.isJavaProjectProperty(icp))
              {
                      ((JavaProjectProperty)icp).setValueAsString(defaultValue);
              }else
              if(CustomPropertyHelper.isJavaPackageNameProperty(icp))
              {
                  if(currentValue == null)
                    ((JavaPackageProperty)icp).setValueAsString(defaultValue);
              }else
            if(CustomPropertyHelper.isJavaClassNameProperty(icp)){
                  
                  // javaClassName set only at initial 
                    if(currentValue == null){
                        String fileName = null;
                        LanguageImportWizard wizard = (LanguageImportWizard) getWizard();
                        // Without MPO data the name comes from the first node selected on the
                        // importer page; if nothing is selected no name is set.
                        if(mpoData.size() < 1){
                            if (wizard.ImporterPage_.resultNodeSelection_.getSelection().length > 0)
                                fileName = wizard.ImporterPage_.resultNodeSelection_.getSelection()[0].getName();
                            } else {
                                // With MPO data, index 0 takes the current method name plus
                                // "Response" and index n takes the name of MPO entry n-1. An index
                                // beyond the list leaves the name unset.
                                if(javaClassIndex == 0){
                                    if(wizard.CurrentMethod_ != null)
                                        fileName = wizard.CurrentMethod_.getMethodName() + WRAPPERCLASS_SUFFIX;
                                } else {
                                    if((javaClassIndex - 1) < mpoData.size())
                                        fileName = ((LanguageImportWizard_InitPage.SubMPOInfo)mpoData.get(javaClassIndex - 1)).dataName_;
                                }
                            }
                      
                            if(fileName != null && fileName.length() > 0){
                                // To set class name Upper Case        
                                char ch = fileName.charAt(0);
                                // Only the first letter is raised, e.g. "order" becomes "Order".
                                // Names that already start with a capital or a non-letter are
                                // kept.
                                if( Character.isLowerCase(ch) ) {
                                    StringBuffer newName = new StringBuffer(fileName);
                                    newName.setCharAt(0, Character.toUpperCase(ch));
                                    fileName = newName.toString();
                                }
                            
                                // The default is applied only if it clashes with nothing
                                // checkJavaClassName knows of; otherwise the property stays empty
                                // for the user to fill.
                                String errMsg = checkJavaClassName((JavaClassNameProperty)icp, fileName);     
                                if(errMsg == null) 
                                    ((JavaClassNameProperty)icp).setValueAsString(fileName);
                            }
                    }
              }
          }catch (CoreException ie)
          {
              // A failure is logged and only affects this property; presetData carries on with the
              // next widget.
              J2CLogUtil.log(ie.getMessage(), (short) 50);
          }//end catch
        }
      }

      protected void setDefaultValueToTreeNode(INodeProperty node, String project, String pkgName, int javaClassIndex)
      {
      if(node == null)
          return;
        // Only the node's own configuration group is visited here.
        IPropertyGroup pg = node.createConfigurationProperties();
        if(pg != null)
            setDefaultValueToPropertyGroup(pg, project, pkgName, javaClassIndex);
      }

    /**
     * Default-setting for a group reached through a tree. Unlike the top-level pass, an existing
     * project value is kept and the same class index is used for every class name in the group.
     */
    protected void setDefaultValueToPropertyGroup(IPropertyGroup pg, String project, String pkg, int javaClassIndex)
      {
          if(pg == null)
           return;
          IPropertyDescriptor properties[] = pg.getProperties();
          for(int i = 0; i < properties.length; i++)
          {
     
        // Each property is checked for being a custom or a tree property; nested groups that are
        // neither are not descended into here.
        if(PropertyHelper.isCustomProperty(properties[i]))
        {
                  ICustomProperty cprop = (ICustomProperty)properties[i];

            if(CustomPropertyHelper.isJavaProjectProperty(cprop))
                  {
                    // only set the project when no value is present yet
                    if(( (JavaProjectProperty)cprop).getValue() == null)
                        setDefaultValueToProperty(cprop, project, javaClassIndex);
                      
                  }else
                  if(CustomPropertyHelper.isJavaPackageNameProperty(cprop))
              {
                 setDefaultValueToProperty(cprop, pkg, javaClassIndex);                  
                  }else
                  if(CustomPropertyHelper.isJavaClassNameProperty(cprop))
              {
                    setDefaultValueToProperty(cprop, "foo", javaClassIndex);
              }
        } else
        if(PropertyHelper.isTreeProperty(properties[i]))
        {
              INodeProperty root = ((ITreeProperty)properties[i]).getRoot();
              if(root != null)
                  setDefaultValueToTreeNode(root, project, pkg, javaClassIndex);
        }
        
        }

      }

    public void loadDefaultValues(ArrayList array, IPropertyGroup properties) {
    
        // Caches the wizard for addDataTypes.
        Wizard_ = (LanguageImportWizard) this.getWizard();
    
    // The dump calls bracket the restore with the page name, so the store's state before and after
    // can be compared.
    dstore.dump( "begin:restore:>>>>" + this.getName());
    
    // restore project name, package name and class name from last time
    if(mpoData != null && mpoData.size() > 0){
        // With MPO data the three Java name keys are read from the MPO import results and the
        // MPO-aware restore is used. Otherwise the plain restore is used. Both run after
        // presetData, so restored values are applied on top of the defaults.
        dstore.getAllFromMPOCOBOLImportResult(this.getName(), "Java Project Name");
        dstore.getAllFromMPOCOBOLImportResult(this.getName(), "Java Package Name");      
        dstore.getAllFromMPOCOBOLImportResult(this.getName(), "Java Class Name");
        dstore.restoreFromStoreMPO(this.getName(), array, properties);
        }else
    dstore.restoreFromStore(this.getName(), array, properties);

    dstore.dump( "end:restore:>>>>" + this.getName());
    
    }
    
   //----------------------------------------------------------------------------    
    /**
     * Event notification when a change occurs in a property contained on this 
     * page.
     * @param evt com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent the 
     *            event
     */
    public void propertyUIChange(PropertyUIChangeEvent evt)
    {
    
    // Events whose source is not a widget are ignored, and the modified flag is not set for them.
    if (evt.getSource() instanceof PropertyUIWidget)
        {
            PropertyUIWidget widget = (PropertyUIWidget)evt.getSource();

            int status = widget.getStatus();
            // A widget already in error sets the page message and blocks completion directly
            // without a full scan. Any other status triggers validatePage, which may still find an
            // error elsewhere or a clashing class name.
            if (status != IStatus.ERROR)
            {
                setPageComplete(validatePage());
            }
            else
            {
                setErrorMessage(widget.getErrorMessage());
                setPageComplete(false);
            }
            // The page is marked modified on every widget change, valid or not.
            this.isModified(true);
        }
    
    
    }
    //----------------------------------------------------------------------------
    /**
     * Validate the contents of the page.
     * @return boolean true if the data on the page is valid, false otherwise.
     */
    public boolean validatePage()
    {
        boolean valid = true;
        
        // Shared by warnings and infos: only the first warning or info met in widget order is
        // shown, and a later warning does not replace an earlier info.
        hasWarning_ = false;

        if (Widgets_ != null)

        {
            for (int i = 0; i < Widgets_.size(); i++)
            {

                PropertyUIWidget widget = (PropertyUIWidget)Widgets_.get(i);
                int status = widget.getStatus();

                switch (status)
                {
                    case IStatus.ERROR :
                    setErrorMessage(widget.getErrorMessage());
                    break;

                    case IStatus.WARNING :
                    if (!hasWarning_)
                    {
                        setMessage(widget.getErrorMessage(), IMessageProvider.WARNING);
                        hasWarning_ = true;
                    }
                    break;

                    case IStatus.INFO :
                    if (!hasWarning_)
                    {
                        setMessage(widget.getErrorMessage(), IMessageProvider.INFORMATION);
                        hasWarning_ = true;
                    }
                    break;

                }//end switch

                // The scan stops at the first error widget, so its message is the one shown and
                // later widgets are not checked.
                if (status == IStatus.ERROR)
                {
                    valid = false;
                    break;
                }

                // if current propety is JavaClassNameProperty and
                // Hashtable containing all JavaClassNameProperty is not empty,
                // check duplication of the filename
                IPropertyDescriptor property = widget.getProperty();

                // The duplicate check runs only for class-name widgets and only when displayPage
                // found at least one class name with a project and package. A failed check also
                // ends the scan.
                if ( PropertyHelper.isCustomProperty(property) && 
                     CustomPropertyHelper.isJavaClassNameProperty((ICustomProperty)property) &&
                     JavaClassPath_ != null && 
                     JavaClassPath_.size() > 0) {
                    
                    valid = validateJavaClassNameProperty((JavaClassNameProperty)property);
                    if ( !valid ) 
                        break;
                }
            }
        }

        // All passed 
        if (valid)

        {
            // On success any old error is cleared. The message is cleared only when no warning or
            // info was found in this pass.
            if (getErrorMessage() != null)
                setErrorMessage(null);

            if (hasWarning_ == false)
            {
                if (getMessage() != null)
                    setMessage(null);
            }

        }

    return valid;   
    }
    
    
    //----------------------------------------------------------------------------    
    /**
     * Method to validate the contents of a Java class name property.
     * @param property the Java class name property to validate.
     * @return boolean true if the data on the page is valid, false otherwise.
     */
    public boolean validateJavaClassNameProperty(JavaClassNameProperty property) {
        // get file name from property
        String fileName = PropertyUtil.getValueAsString(property);

        // check duplication
        String errMsg = checkJavaClassName(property, fileName);
        
        // report error message
        if ( errMsg != null ) {
            // The clash message becomes the page error; validatePage then reports the page
            // invalid.
            setErrorMessage(errMsg);
            return false;
        }
        
        return true;
    }

    /**
     * Returns null when the name is free, or an error text for the first clash found. The checks
     * run in this order: interface name, implementation name, classes used by operations, then
     * other class names on this page. All comparisons ignore case.
     */
    public String checkJavaClassName(JavaClassNameProperty javaClass, String fileName) {
        String errMsg = null;
    
        // get Java interface and Java interface name from wizard
        LanguageImportWizard wizard = (LanguageImportWizard)getWizard();
        QName interfaceName = null;
        if(wizard.UIInfo_.JavaInterface_ != null)
            interfaceName = wizard.UIInfo_.JavaInterface_.getInterfaceName();
        
        // get Java Project Name, Java Package Name and Java Interface Name
        JavaClassPath javaPath = (JavaClassPath)JavaClassPath_.get(javaClass);

        String pj = null;
        String pkg = null;
        if ( javaPath != null ) {
            pj = PropertyUtil.getValueAsString(javaPath.Project_);
            pkg = PropertyUtil.getValueAsString(javaPath.Package_);
        }
        
        // If the property has no mapped project and package, or either is empty, no check can be
        // made and the name is accepted.
        if((pj == null || pkg == null) || (pj.length() <= 0 || pkg.length() <=0))
            return errMsg;  // incomplete information
            
        // get Java project name and Java package name from wizard
        String projName = wizard.UIInfo_.ProjectName_;
        String pkgName = null;
        String iName = null;
        if(interfaceName != null){
                // The wizard's package is the bare namespace, without PACKAGE_SUFFIX.
                pkgName = interfaceName.getNamespaceURI();
            iName = interfaceName.getLocalPart();
        }
        
        // get Java interface implementation name from wizard
        String implName = wizard.UIInfo_.InterfaceImplName_;
        
        // Check existence of attempted file name
        
        // fileName is same with Java interface name
        if ( iName != null && iName.equalsIgnoreCase(fileName) ) {
            // Example: interface "OrderService" in namespace "a.b" and project P. Entering
            // "orderservice" with project "p" and package "a.b" is rejected. The same name in the
            // default package "a.b.data" passes this check.
            if ( pj.equalsIgnoreCase(projName) ) {
                if ( pkg.equalsIgnoreCase(pkgName) ) {
                    errMsg = J2CUIPlugin.getMessage(
                        "ERROR_WIZARDS_NAME_IS_USED", J2CUIHelper.instance()
                            .getDisplayString(fileName));
                    return errMsg;
                }
            }
        }        
        
        // fileName is same with Java interface implementation name
        if ( implName != null && implName.equalsIgnoreCase(fileName) ) {
            if ( pj.equalsIgnoreCase(projName) ) {
                if ( pkg.equalsIgnoreCase(pkgName) ) {
                    errMsg = J2CUIPlugin.getMessage(
                        "ERROR_WIZARDS_NAME_IS_USED", J2CUIHelper.instance()
                            .getDisplayString(fileName));
                    return errMsg;
                }
            }
        }        


        Vector operations = wizard.ExistingOperations_;
        // The list is built once, on the first check, so operations added to the wizard later are
        // not seen by later checks.
        if(JavaClassCheckingList_ == null)
            populateJavaClassCheckingList(operations, javaClass);
        
        if ( JavaClassCheckingList_.size() > 0 ) {
            // Builds the same "project/package/class" form used in the list, e.g. "P/a.b/Foo", and
            // compares it whole, ignoring case.
            StringBuffer tmp = new StringBuffer(pj);
            tmp.append('/');
            tmp.append(pkg);
            tmp.append('/');
            tmp.append(fileName);
            String classPath = tmp.toString();
        
            for (int i=0;i<JavaClassCheckingList_.size();i++)
                if ( classPath.equalsIgnoreCase((String)JavaClassCheckingList_.get(i)) ) {
                    errMsg = J2CUIPlugin.getMessage(
                        "ERROR_WIZARDS_NAME_IS_USED", J2CUIHelper.instance()
                                    .getDisplayString(fileName));
                    return errMsg;
                }
        }
        
        // The keys are copied to an array first. The property being checked is skipped so it is
        // not compared with itself. Another class name is compared only when its own project and
        // package are non-empty and equal, ignoring case, to this one's.
        Object[] keys = JavaClassPath_.keySet().toArray();
        for (int i=0;i<keys.length;i++) {
            if ( keys[i].equals(javaClass) )
                continue;
            
            JavaClassNameProperty key = (JavaClassNameProperty)keys[i];
            
            JavaClassPath path = (JavaClassPath)JavaClassPath_.get(key);
            
            String workingPJ = PropertyUtil.getValueAsString(path.Project_);
            if ( workingPJ == null || workingPJ.length() < 1 )
                continue;
            
            if ( !workingPJ.equalsIgnoreCase(pj) )
                continue;
            
            String workingPKG = PropertyUtil.getValueAsString(path.Package_);
            if ( workingPKG == null || workingPKG.length() < 1 )
                continue;
            
            if ( !workingPKG.equalsIgnoreCase(pkg) )
                continue;
            
            String workingFN = PropertyUtil.getValueAsString(key);
            if ( workingFN == null || workingFN.length() < 1 )
                continue;
            
            if ( workingFN.equalsIgnoreCase(fileName) ) {
                errMsg = J2CUIPlugin.getMessage(
                    "ERROR_WIZARDS_NAME_IS_USED", J2CUIHelper.instance()
                        .getDisplayString(fileName));
                return errMsg;
            }
        }

        return errMsg;
    }

    /**
     * Holds the project and package properties rather than their values, so each check reads
     * whatever the user has entered at that moment.
     */
    private class JavaClassPath {
        JavaProjectProperty Project_;
        JavaPackageProperty Package_;
        
        public JavaClassPath(JavaProjectProperty project, JavaPackageProperty pkg) {
            Project_ = project;
            Package_ = pkg;    
        } 
    }
    
        /**
         * Rebuilds the checking list from scratch: each existing operation's input and output
         * write properties, then those of the wizard's current method. Names already written into
         * the current method's messages therefore count as taken.
         */
        public void populateJavaClassCheckingList(Vector operations, JavaClassNameProperty javaClass)
    {
    JavaClassCheckingList_ = new ArrayList();
    
        if(operations != null){
        for(int i = 0; i < operations.size(); i++){
            // Every element of operations is cast to BindingOperationInfo.
            BindingOperationInfo method = (BindingOperationInfo)operations.get(i);    
            // input message info    
            IOMessageInfo io =  method.getInputMessage();
            if(io != null)
                    // input property group
                    getJavaClassPathInfo(io.getWriteProperties(), null, JavaClassCheckingList_);
                    
                // output message info    
                io =  method.getOutputMessage();
                if(io != null){
                    // output property group
                getJavaClassPathInfo(io.getWriteProperties(), null, JavaClassCheckingList_);
                    }
                }
            }
        
     LanguageImportWizard wizard = (LanguageImportWizard)getWizard();
     if(wizard.CurrentMethod_ != null){
           IOMessageInfo io =  wizard.CurrentMethod_.getInputMessage();
         if(io != null)
                 getJavaClassPathInfo(io.getWriteProperties(), null, JavaClassCheckingList_);
                    
         io =  wizard.CurrentMethod_.getOutputMessage();
         if(io != null){
             getJavaClassPathInfo(io.getWriteProperties(), null, JavaClassCheckingList_);
               }   
     
         }      
    }
    
    
    /**
     * Like populateJavaClassPathList but works on values. For each group it appends
     * "project/package/class" strings for its non-empty class names, using the last project and
     * package values found in that same group. Nested groups recurse with their own values; tree
     * properties are not visited.
     */
    public void getJavaClassPathInfo(IPropertyGroup propertyGroup, JavaClassNameProperty workingJavaClass, ArrayList javaClasses) {
        if ( propertyGroup == null )  
            return;
            
        IPropertyDescriptor[] properties = propertyGroup.getProperties();
        if ( properties == null ) 
        return;
            
        // temparoly save all java class to the same project and package info
        ArrayList classes = new ArrayList();    
        String pjName = null;
        String pkgName = null;
        String fileName = null;
        
        for (int i = 0; i < properties.length; i++) {
            
            IPropertyDescriptor prop = properties[i];
            
            if ( PropertyHelper.isPropertyGroup(prop) )
                getJavaClassPathInfo((IPropertyGroup)prop, workingJavaClass, javaClasses);
            
            if ( PropertyHelper.isCustomProperty(prop) ) {
                ICustomProperty cprop = (ICustomProperty)prop;
                
                if ( CustomPropertyHelper.isJavaProjectProperty(cprop) ) {
                //JavaProjectName ==> pjName
                pjName = PropertyUtil.getValueAsString(prop);
                    continue;
                }
                if ( CustomPropertyHelper.isJavaPackageNameProperty(cprop) ) {
                //JavaPackageName ==>pkgName
                pkgName = PropertyUtil.getValueAsString(prop);
                    continue;
                }
                if ( CustomPropertyHelper.isJavaClassNameProperty(cprop) ) {        
                // JavaClassName classes list
                fileName = PropertyUtil.getValueAsString(prop);
                
                if(fileName != null && fileName.length() > 0)
                    classes.add(fileName);    
                }
            }
        }
        
        // Example: project "P", package "a.b" and class names "X" and "" add only "P/a.b/X". With
        // an empty project or package the group adds nothing.
        if ( !(pjName == null || pkgName == null || pjName.length() <= 0 || pkgName.length() <= 0)) { 
        
            // push all java class found
            for (int i=0;i<classes.size();i++){
                StringBuffer classPath = new StringBuffer(pjName);
                classPath.append('/');
                classPath.append(pkgName);
                classPath.append('/');
                classPath.append((String)classes.get(i));
                
                javaClasses.add(classPath.toString());
            }    
        }
     
    }


    /**
     * Needs Wizard_, set by loadDefaultValues. The first class name on the page becomes the first
     * data type. Then each MPO entry gets one: its own name if its import data is a URI, otherwise
     * the next unused class name. Example: class names [A, B] and entries [URI X, Y, Z] give A, X,
     * B; Z gets nothing because the names ran out.
     */
    public void addDataTypes() {
        ArrayList importedFiles = getImportedFiles();
        // Index of the next class name to hand to a non-URI MPO entry; index 0 is already used for
        // the first data type.
        int k = 1;
        
        if(importedFiles.size() > 0){
            Wizard_.DataTypes_.add(new IOMessageSubInfo((String)importedFiles.get(0)));
            // Read again from the init page here, so it does not depend on the field set in
            // presetData.
            ArrayList mpoData = Wizard_.InitPage_.MPOData_;
            if(mpoData != null && mpoData.size() > 0){
                
                for(int i = 0; i < mpoData.size(); i++){
                    IOMessageSubInfo subInfo = null;
                    LanguageImportWizard_InitPage.SubMPOInfo info = (LanguageImportWizard_InitPage.SubMPOInfo)mpoData.get(i);
                    Object data = info.subResult_.getImportData(); 
                    
                    if(data instanceof com.ibm.env.uri.URI) 
                        subInfo = new IOMessageSubInfo(info.dataName_);
                    else{
                        if(k < importedFiles.size()){
                            String name = (String)importedFiles.get(k++);
                            if(name != null)
                                subInfo = new IOMessageSubInfo(name);    
                    }
                    }
                    if(subInfo != null){
                        // Each added entry also takes the MPO entry's recognition pattern.
                        subInfo.setRecognitionPattern(info.recognition_pattern_);
                            Wizard_.DataTypes_.add(subInfo);
                    }
                        
                }        
            } 
        }
    }

    /**
     * Gathers class names in widget order, with tree contents in depth-first order; addDataTypes
     * relies on that order. At this level the value is added as is, even when it is null.
     */
    protected ArrayList getImportedFiles(){
        ArrayList importedFiles = new ArrayList(3);
        for(int i = 0; i < Widgets_.size(); i++)
        {

              IPropertyDescriptor prop = ((PropertyUIWidget)Widgets_.get(i)).getProperty();
        if(PropertyHelper.isCustomProperty(prop))
        {
            ICustomProperty cprop = (ICustomProperty)prop;

            if(CustomPropertyHelper.isJavaClassNameProperty(cprop))
              {
              //add the filename in to the list of files
                  importedFiles.add(PropertyUtil.getValueAsString(prop));
              }

        } else
        if(PropertyHelper.isTreeProperty(prop))
        {
              INodeProperty root = ((ITreeProperty)prop).getRoot();
              if(root != null)
                  getImportedFiles(root, importedFiles);
        }
          }
        return importedFiles;
    }
    
    protected void getImportedFiles(INodeProperty node, ArrayList importedFiles)
      {
        // Adds the node's own configuration properties before its children's.
        IPropertyGroup pg = node.createConfigurationProperties();
        if(pg != null)
              getImportedFiles(pg, importedFiles);

        INodeProperty[] children = node.getChildren();
        if(children != null)
        {
              for(int i = 0; i < children.length; i++)
              {
                  getImportedFiles(children[i], importedFiles);
              }

        }

      }
    /**
     * Recurses into nested groups and trees. A class name with no value falls back to its property
     * type's default value, and a null result is not added.
     */
    protected void getImportedFiles(IPropertyGroup pg, ArrayList importedFiles)
      {
      IPropertyDescriptor properties[] = pg.getProperties();
          for(int i = 0; i < properties.length; i++)
          {
          if(PropertyHelper.isPropertyGroup(properties[i]))
               getImportedFiles((IPropertyGroup)properties[i], importedFiles);
              

        if(PropertyHelper.isCustomProperty(properties[i]))
        {
                  ICustomProperty cprop = (ICustomProperty)properties[i];

                      if(CustomPropertyHelper.isJavaClassNameProperty(cprop))
                      {
            String name;
            JavaClassNameProperty jcnp = (JavaClassNameProperty)cprop;
            // Find the value currently set in the property. If no value set, use the default value
            name = jcnp.getValueAsString();
            if(name==null)  {
                name = jcnp.getPropertyType().getDefaultValue().toString();
            }
            
            // Do not add name if its null
            if(name!=null)  {
                importedFiles.add(name);
            }
        }


        } else
        if(PropertyHelper.isTreeProperty(properties[i]))
        {
              INodeProperty root = ((ITreeProperty)properties[i]).getRoot();
              if(root != null)
                  getImportedFiles(root, importedFiles);
        }
          }
    
    
    
        }

        
   /**
    * Saves the current property values of this page to the dynamic generation store.
    */
    public  void saveToStore()
    {
    
    // Saves under the page name, the same key loadDefaultValues restores from.
    if(dstore != null)
        dstore.saveToStore(this.getName(),this.CurrentPropertyGroup_);  
    
    }
}
