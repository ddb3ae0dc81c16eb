/*
 * Builds Eclipse help context ids for wizard widgets and registers them with the workbench help
 * system. Each id starts with "com.ibm.j2c.ui." and the page name, with the stripOff regular
 * expression removed from that name. A widget-specific id then adds an underscore and a property
 * key, either one of the constants below or the name of a property widget's descriptor. One shared
 * instance holds no per-call state, so calls can come in any order; dump prints a trace of each
 * step when isDebug_ is set.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetComboBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Assigns infopop help context ids to wizard page widgets.
 */

public class J2CInfoPopHelper {

	/**
	 * Lazily created by instance(); the check and the assignment are not synchronized, so this
	 * relies on callers using one thread, such as the SWT UI thread.
	 */
	private static J2CInfoPopHelper Helper_ = null;

	private static String InfoPopContextId = "";

	/**
	 * Ends in a dot, so passing it as stripOff removes the trailing separator too; each dot is a
	 * regex wildcard and also matches any other single character.
	 */
	public static String J2CUI_WIZARD_PACKAGE = "com.ibm.j2c.ui.wizards.";

	public static String J2CMIG_WIZARD_PACKAGE = "com.ibm.j2c.migration.";

	/**
	 * Enables debug output to the console.
	 */
	public static boolean isDebug_ = false;

	/**
	 * The *_Key constants are id suffixes appended after an underscore to a page prefix. Several
	 * share one value, such as "Composite" or "newServerButt", so the page prefix is what keeps
	 * their final ids apart.
	 */
	public static final String ViewBy_Key = "ViewBy";

	public static final String ChooseRA_Key = "Choose_the_resource_adapter";

	public static final String ImportRA_Key = "Add_Unlisted_Resource_Adapter";

	public static final String JNDINameAlias_Key = "JNDINameAlias";

	public static final String JNDIName_Key = "JNDIName";

	public static final String NonManaged_Key = "NonManaged";

	public static final String Managed_Key = "Managed";

	public static final String ConnectionClass_Key = "ConnectionClass";

	public static final String InteractionClass_Key = "InteractionClass";

	public static final String CustomizeCon_Key = "CustomizeCon";

	public static final String InputType_Key = "InputType";

	public static final String InputBrowse_Key = "InputBrowse";

	public static final String OutputType_Key = "OutputType";

	public static final String OutputBrowse_Key = "OutputBrowse";

	public static final String InputImport_Key = "InputImport";

	public static final String OutputImport_Key = "OutputImport";

	public static final String UseInAsOut_Key = "UseInAsOut";

	public static final String OperationName_Key = "OperationName";
	
	public static final String Query_Key = "Query";

	public static final String Mapping_Key = "ChooseMapping";

	public static final String MPOBrowse_Key = "MPOBrowse";

	public static final String MPOImport_Key = "MPOImport";

	public static final String MPORemove_Key = "MPORemove";
	
	public static final String j2eeVersionText_Key = "j2eeVersionText";
	
	public static final String radio1_Key = "radio1";
	
	public static final String radio2_Key = "radio2";
	
	public static final String NewJAVAProject_Key = "JAVAProject";
	
	public static final String NewEJBProject_Key = "EJBProject";
	
	public static final String NewWEBProject_Key = "WEBProject";
	
	public static final String JavaFilePath_Key = "JavaFilePath";
	
	public static final String NewEAR_Key = "NewEar";
	
	public static final String WebProject_key = "WebProject";
	
	public static final String EarsC_Key = "EarC";
	
	public static final String NewWebProj_Key = "NewProject";
	
	public static final String JSPFolder_Key = "JspFolder";
	
	public static final String DeployAsJSP_Key = "DeployAsJSP";
	
	public static final String DeployAsWs_Key = "DeployAsWs";
	
	public static final String DeployAsEJB_Key = "DeployAsEJB";
	
	public static final String enableDeployment_Key = "enableDeployment";
	
	public static final String configureRAR_Key = "configureRAR";
	
	public static final String TypicalSettings_Key = "TypicalSettings";
	
	public static final String wsRuntime_Key = "wsRuntime";
	
	public static final String webProjsC_Key = "webProjsC";
	
	public static final String earsC_Key = "earsC";
	
	public static final String serversC_Key = "serversC";
	
	public static final String webC_Key = "webC";
	
	public static final String newWebProjButt_Key = "newWebProjButt";
	
	public static final String newEarButt_Key = "newEarButt";
	
	public static final String newServerButt_Key = "newServerButt";
	
	public static final String advancedSettings_Key = "advancedSettings";
	
	public static final String BeanName_Key = "BeanName";
	
	public static final String RemoteHomeInterface_Key = "RemoteHomeInterface";
	
	public static final String RemoteInterface_Key = "RemoteInterface";
	
	public static final String LocalHomeInterface_Key = "LocalHomeInterface";
	
	public static final String LocalInterface_Key = "LocalInterface";
	
	public static final String JNDI_Name_Key = "JNDI_Name";
	
	public static final String SessionType_Key = "SessionType";
	
	public static final String TransactionType_Key = "TransactionType";
	
	public static final String EJBearsC_Key = "EJBearsC";
	
	public static final String EJBnewEarButt_Key = "EJBnewEarButt";
	
	public static final String remoteCheckBox_Key = "remoteCheckBox";
	
	public static final String localCheckBox_Key = "localCheckBox";
	
	public static final String newEjbProjButton_Key = "newEjbProjButton";
	
	public static final String ejbProjCombo_Key = "ejbProjCombo";
	
	public static final String jspFolder_Key = "jspFolder";
	
	public static final String jsfFileName_Key = "jsfFileName";
	
	public static final String deployAsJSP_Key = "deployAsJSP";
	
	public static final String deployAsJSF_Key = "deployAsJSF";
	
	public static final String DeployJNDIName_Key = "DeployJNDIName";
	
	public static final String DeployJNDIResRefName_Key = "DeployJNDIResRefName";
	
	public static final String DeployadvancedButton_Key = "DeployadvancedButton";
	
	public static final String DeploytargetJNDIcomposite_Key = "DeploytargetJNDIcomposite";
	
	public static final String DeploybBrowse_Key = "DeploybBrowse";
	
	public static final String DeploybNew_Key = "DeploybNew";
	
	public static final String JNDI_newServerButt_Key = "newServerButt";
	
	public static final String JNDI_serversC_Key = "serversC";
	
	public static final String JNDI_Composite_Key = "Composite";

	/**
	 * Same suffix as JNDI_Composite_Key; the ids stay distinct only when the page names passed
	 * with them differ.
	 */
	public static final String JNDIName_Composite_Key = "Composite";
	public static final String JNDIName_JNDIName_Key = "JNDIName";
	public static final String JNDIName_ClassName_Key = "ClassName";
	public static final String JNDIName_newServerButt_Key = "newServerButt";
	public static final String JNDIName_JNDINameCombo_Key = "JNDINameCombo";
	public static final String MigrationWizardPage_combean_Key= "CommandBean";
	public static final String MigrationWizardPage_databindingonly_Key= "DataBindingOnly";
	public static final String MigrationWizardPage_singleproject_Key= "SingleProject";
	public static final String FolderServicesSelectionPage_Composite_Key= "Composite";
	public static final String MultipleProjectsConfigurationPage_Composite_Key= "Composite";
	public static final String SummaryPage_Composite_Key= "Composite";
	public static final String TypeAndPackageNameSelectionPage_Composite_Key= "Composite";

	private String currentRA_ = null;

	/**
	 * get instance
	 * 
	 * @return instance
	 */
	public static J2CInfoPopHelper instance() {
		// Creates the single helper on first use; every later call returns that same object.
		if (Helper_ == null) {
			Helper_ = new J2CInfoPopHelper();
		}
		return Helper_;
	}

	/**
	 * @param message
	 * 
	 */
	public static void dump(String message) {
		// Tracing is checked on each call, so toggling isDebug_ takes effect at once.
		if (isDebug_) {
			System.out.println(message);
		}
	}

	/**
	 * find page mapping name
	 * @param pageName
	 * @return map pagename
	 */
    public String getPageMapName(String pageName, String stripOff)
    {
    	dump("getPageMapName:" + pageName);
	    String MapName = null;	  
    	// A null page name returns null, and getHelpPrefix then appends the text "null", giving
    	// the prefix "com.ibm.j2c.ui.null".
    	if (pageName == null) {
    		return null;
    	}
    	
	    	// stripOff is compiled as a regular expression and each match is removed. For example,
	    	// "com.ibm.j2c.ui.wizards.J2CPage" with J2CUI_WIZARD_PACKAGE as stripOff gives
	    	// "J2CPage". stripOff must not be null, because String.replaceAll rejects a null
	    	// pattern.
	    	MapName = pageName.replaceAll(stripOff, "");

	    dump("MapName:[" + MapName + "]");	

    	if (MapName == null) {
	    		dump("cannot locate the page");	
		    	return "other";
	    	}
	    return MapName;
    }
	
	/**
	 * return help context id prefix str
	 * @param pageName
	 * @return help context id prefix str
	 */
	public String  getHelpPrefix(String pageName, String stripOff)
	{
		dump(">>>>>>getHelpPrefix:pageName=" + pageName); 
		// Builds the prefix as the root, a dot, then the mapped page name. With the example above
		// this gives "com.ibm.j2c.ui.J2CPage".
		StringBuffer helpid = new StringBuffer("com.ibm.j2c.ui");
		String MapName = getPageMapName(pageName, stripOff);
		helpid.append(".");
		helpid.append(MapName);
		dump(">>>>>>return getHelpPrefix:pageName=" + helpid.toString()); 
		return helpid.toString();
	}
	
	
	/**
	 * add context help for combo
	 * 
	 * @param combo
	 * @param propertyName
	 */
	public void setInfoHelp(Combo combo, String pageMapname, String propertyname, String stripOff) {
		// The null checks at the top of each overload make a widget that was never created a
		// no-op, not a failure.
		if (combo == null) {
			return;
		}
		// getHelpPrefix is called again on every widget, so nothing is cached and a different
		// stripOff can be used per call.
		String contextid = getHelpPrefix(pageMapname, stripOff); 
		StringBuffer helpid = new StringBuffer(contextid);
		
		helpid.append("_");
		helpid.append(propertyname);
		// Overloads are picked by the argument's static type. A Combo variable lands here, while a
		// Combo held as a Control or Composite goes to those overloads; all of them build the same
		// id. For example, "com.ibm.j2c.ui.J2CPage" plus JNDIName_Key gives
		// "com.ibm.j2c.ui.J2CPage_JNDIName".
		PlatformUI.getWorkbench().getHelpSystem().setHelp(combo, helpid.toString());
		dump(">>>setInfoHelp propertyname=" + propertyname + " >>help>>"+ helpid.toString()); 

	}

	/**
	 * add context help for control
	 * 
	 * @param control
	 * @param propertyName
	 */
	public void setInfoHelp(Control control, String pageMapname,  String propertyname, String stripOff) {

		if (control == null) {
			return;
		}
			   // Used for any control without a more specific overload, such as a Label or a
			   // Table; the id is built in the same way.
			   String  contextid = getHelpPrefix(pageMapname, stripOff);

		StringBuffer helpid = new StringBuffer(contextid);
		helpid.append("_");
		helpid.append(propertyname);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, helpid.toString());
		dump(">>>setInfoHelp  propertyname=" + propertyname + " >>help>>"+ helpid.toString()); 

	}
	
	/**
	 * 
	 * @param control
	 * @param pageMapname
	 * @param stripOff
	 */
	public void setInfoHelp(Control control, String pageMapname, String stripOff) 
	{

		if (control == null ) {
			return;
		}
	
	 String contextid = getHelpPrefix(pageMapname, stripOff);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control, contextid);
		dump(">>>setInfoHelp   >> help>>" + contextid); 

	}
	
	/**
	 * 
	 * @param control
	 * @param pageMapname
	 * @param stripOff
	 */
	public void setInfoHelp(ScrolledComposite control, String pageMapname, String stripOff) 
	{

		if (control == null ) {
			return;
		}
	
	 String contextid = getHelpPrefix(pageMapname, stripOff);
		// Help is attached to the scrolled composite's content, not to the scrolled composite.
		// This must be called after setContent, because with no content yet nothing is registered
		// and only the trace is printed.
		if (control.getContent()!=null)
		PlatformUI.getWorkbench().getHelpSystem().setHelp(control.getContent(), contextid);
		dump(">>>setInfoHelp   >> help>>" + contextid); 

	}

	/**
	 * add context help for control
	 * 
	 * @param control
	 * @param propertyName
	 */
	public void setInfoHelp(Text ttext, String pageMapname, String propertyname, String stripOff) {

		if (ttext == null) {
			return;
		}
			   // Text is also a Control; this overload exists so that Text variables bind here,
			   // and the resulting id matches the Control overload.
			   String  contextid = getHelpPrefix( pageMapname, stripOff);

		StringBuffer helpid = new StringBuffer(contextid);
		helpid.append("_");
		helpid.append(propertyname);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(ttext, helpid.toString());
		dump(">>>setInfoHelp  propertyname=" + propertyname +  " >>help>>"+ helpid.toString()); 

	}
	
	/**
	 * add context help for control
	 * 
	 * @param control
	 * @param propertyName
	 */
	public void setInfoHelp(Composite combo, String pageMapname, String propertyname, String stripOff) {
		if (combo == null) {
			return;
		}
		
		String contextid = getHelpPrefix(pageMapname, stripOff); 
		
		StringBuffer helpid = new StringBuffer(contextid);
		helpid.append("_");
		helpid.append(propertyname);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(combo, helpid.toString());
		dump(">>>setInfoHelp  propertyname=" + propertyname + " >>help>>"+ helpid.toString()); 

	}
	
	/**
	 * 
	 * add context help for control
	 * 
	 * @param combo
	 * @param pageMapname
	 * @param stripOff
	 */
	public void setInfoHelp(Composite combo, String pageMapname, String stripOff) {
		if (combo == null) {
			return;
		}
		String contextid = getHelpPrefix(pageMapname, stripOff); 
		
		StringBuffer helpid = new StringBuffer(contextid);
		// The StringBuffer only copies the prefix; no suffix is added here.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(combo, helpid.toString());
		dump(">>>setinfoHelp help>>" + helpid.toString()); 

	}
	
	/**
	 * add context help for control
	 * 
	 * @param button
	 * @param pagename
	 * @param propertyname
	 * @param stripOff
	 */
	public void setInfoHelp(Button button, String pagename, String propertyname, String stripOff) {
		if (button == null) {
			return;
		}
		// pagename goes through the same stripping as the other overloads, so the same page name
		// and stripOff give ids that match them.
		String contextid = getHelpPrefix(pagename, stripOff); 
		
		StringBuffer helpid = new StringBuffer(contextid);
		helpid.append("_");
		helpid.append(propertyname);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(button, helpid.toString());
		dump(">>>setInfoHelp  propertyname=" + propertyname + " >>help>>"+ helpid.toString()); 

		
	}

	/**
	 * add infopop help ID list for widget
	 * 
	 * @param contextid
	 *            context id prefix
	 * @param Widgets
	 */

	public void setInfoHelp(String contextid, ArrayList Widgets) {
		dump(">>>>>>setInfoHelp>>>>>>>>>widget" + contextid);

		StringBuffer infopopId = null;

		if (Widgets != null) {
			dump("widgets.size=" + Widgets.size());

			for (int i = 0; i < Widgets.size(); i++) {
				// Reset on each pass so the closing trace does not show the previous widget's id
				// for one with no property.
				infopopId = null;
				dump("Help>>..Widgets:label:" + ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel());

				IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty();

				// A widget with no property descriptor gets no help id and is skipped apart from
				// the trace.
				if (prop != null) {

					String propertyName = prop.getName();

					// A null or empty contextid makes the id just the property name. For example,
					// "" with property "userName" gives "userName", while "com.ibm.j2c.ui.J2CPage"
					// gives "com.ibm.j2c.ui.J2CPage_userName".
					if (contextid != null && contextid.length() > 0) {
						infopopId = new StringBuffer(contextid);
						infopopId.append("_");
						infopopId.append(propertyName);
					} else {
						infopopId = new StringBuffer(propertyName);
					}
					// Only the checkbox, combo and text widget kinds are handled; any other
					// PropertyUIWidget subtype is logged and gets no help.
					if (Widgets.get(i) instanceof PropertyUIWidgetCheckBox) {
						Button button = ((PropertyUIWidgetCheckBox) Widgets.get(i)).getCheckBox();
						dump("help>>> checkbox..." + infopopId);
						PlatformUI.getWorkbench().getHelpSystem().setHelp(button, infopopId.toString());
					} else if (Widgets.get(i) instanceof PropertyUIWidgetComboBox) {
						// The combo's control is used as a Composite, so the help is set on that
						// container control.
						Composite combo = ((PropertyUIWidgetComboBox) Widgets.get(i)).getComboBox();

						dump("help>>> combo..." + infopopId);
						PlatformUI.getWorkbench().getHelpSystem().setHelp(combo, infopopId.toString());
					} else if (Widgets.get(i) instanceof PropertyUIWidgetText) {
						Text text = ((PropertyUIWidgetText) Widgets.get(i)).getText();
					
						// Only the text widget is checked for a missing control; the checkbox and
						// combo controls are passed to setHelp as returned.
						if (text!=null)
						{
							dump("help>>> text button..." + infopopId);
							PlatformUI.getWorkbench().getHelpSystem().setHelp(text, infopopId.toString());
						}
					} else {
						dump("not one of the choice");
					}
				}
				dump(">>>>end>>>setInfoHelp>>>>>>>>>widget" + infopopId);
			}
		}
	}

}
