package com.ibm.j2c.ui.utilities;

import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.j2c.codegen.commands.J2CAnnotationWorkspaceResourceWriter;
import com.ibm.adapter.j2ca.api.DataDefinition;
import com.ibm.adapter.j2ca.api.DataDefinitionParameter;
import com.ibm.adapter.j2ca.api.MethodParameter;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.env.uri.URI;
import com.ibm.env.uri.URIException;
import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.j2c.ui.dialogs.J2CErrorDialog;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.IOMessageInfo;
import com.ibm.j2c.ui.model.J2CRAExtensionPointInfo;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.internal.core.DefaultWorkingCopyOwner;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/** 
 * The helper for COBOL J2CA UI
 */
public class J2CUIHelper {

	private static J2CUIHelper Helper_; 

	private IPropertyUIWidgetFactory Factory_; 
	
	private J2CUIWidgetFactory j2cWidgetFactory_;
	
	public final String[] COBOL_EXTS = {"*.ccp"};

	/**
	 * Wraps a data definition as the OUTPUT parameter of an outbound method; InputParameter below
	 * does the same with INPUT.
	 */
	private class OutputParameter extends DataDefinitionParameter{
		public OutputParameter(DataDefinition data){
			this.dataDefinition = data;
			this.parameterKind = MethodParameter.OUTPUT;
		}
	}

	private class InputParameter extends DataDefinitionParameter{
		public InputParameter(DataDefinition data){
			this.dataDefinition = data;
			this.parameterKind = MethodParameter.INPUT;
		}
	}
	
	public final String JAVA_EXT_ = ".java";
	
	public final String IBM_WS_PLATFORM_WORKSPACE_PREFIX = "platform:/resource";
	
	public final String IBM_WS_PLATFORM_FILESYSTEM_PREFIX = "file:";
	
	private String PROJECT_PROPERTY = "Project";

	private String BINDING_NAME_PROPERTY ="BindingName";

	private ArrayList J2CRAEPInfoList_;

	private ArrayList J2CSpecEPList_;

	private ArrayList J2CContextHelpList_;
	
	/**
	 * Constructor
	 */
	public J2CUIHelper(){
		Factory_ = PropertyUIFactory.instance().getUIFactory();
		j2cWidgetFactory_ = new J2CUIWidgetFactory(); 
	}
	
	/**
	 * Returns the singleton instance of the J2C UI helper
	 * @return The static instance of the J2C UI helper.
	 */
	public static J2CUIHelper instance() {
		// Created on the first call; later calls return the same instance.
		if (Helper_ == null) {
			Helper_ = new J2CUIHelper();
		}
		return Helper_;
	}
	
	/**
	 * Returns the UI widget factory
	 * @return The UI widget factory
	 */
	public IPropertyUIWidgetFactory getFactory(){
		return Factory_;
	}
	
	/**
	 * Returns the COBOL J2CA UI widget factory
	 * @return The UI widget factory
	 */
	public J2CUIWidgetFactory getJ2CUIWidgetFactory(){
		return j2cWidgetFactory_;
	}
	
	/**
	 * Pops up a file selection dialog to get COBOl files.
	 * @param shell The shell of the pupping up dialog
	 * @return The list of paths of the COBOL files selected.
	 */
	public Path[] getImportFiles(Shell shell) {
		String[] fExtensions = COBOL_EXTS;
		// SWT.SINGLE allows one file, but getFileNames still returns an array, and each name is
		// joined to the filter path with '/'. Returns null on cancel.
		FileDialog fDialog = new FileDialog(shell, SWT.SINGLE);
	    fDialog.setFilterExtensions(fExtensions);
        String res = fDialog.open();
		if (res == null) {
            return null;
		}
        String path = fDialog.getFilterPath();
        String[] files = fDialog.getFileNames();
	    Path[] pathArray = new Path[files.length];
	    for (int i=0; i<files.length; i++){
	   	    pathArray[i] = new Path(path+'/'+files[i]);	
	    }
	    return pathArray;
	}

	/**
	 * Converts a String based file location to its URI counterpart.
	 * @param env The import environment expected by the J2CA importers
	 * @param filePath The file location
	 * @return A URI based representation of the file location
	 */
	public URI getFileURI(ImportEnvironment env, String filePath){
		URI newURI = null;
		try {
			// Prefixes "file:" to the raw path. A URIException is swallowed and null is returned.
			newURI = env.getURIFactory().newURI(IBM_WS_PLATFORM_FILESYSTEM_PREFIX + filePath);
		}catch(URIException e){
		}
		return newURI;
	}
	
	/**
	 * Translates a reference text into the display string for the verification messages
	 * @param msg The reference text 
	 * @return The display string that has following format
	 * 		'<string>' where string is the reference text in input message
	 */
	public String[] getDisplayString(String msg) {
		// Removes only the first '&', the SWT mnemonic marker, and one trailing ':', so "&Project
		// name:" becomes "'Project name'". msg must be non-null and still hold text after
		// trimming, because its last char is read.
		String[] result = new String[1];
		StringBuffer buffer = new StringBuffer(msg.trim());
		for (int i=0; i<buffer.length(); i++) {
			if (buffer.charAt(i)=='&') {
				buffer.deleteCharAt(i);
				break;
			}
		}
		if (buffer.charAt(buffer.length()-1)==':') {
			buffer.deleteCharAt(buffer.length()-1);
		}
		StringBuffer quoted = new StringBuffer("'");
		quoted.append(buffer);
		quoted.append("'");
		result[0] = quoted.toString();
		return result;
	}

	/** 
	 * Builds the file path.
	 * @param projectName The name of the project
	 * @param packageName The package name
	 * @param typeIntfName The file name without the extension
	 * @param extension The extension
	 * @return The file as IPath type if succeeds; otherwise, return null.
	 */
	public IPath getFilePath(String projectName, String packageName, String typeIntfName, String extension) {
		try {
			// Dots in the package become folders, and the extension is appended only if it is
			// missing: ("P", "com.x", "Foo", ".java") gives P/com/x/Foo.java. Any exception, such
			// as one from a null package name, yields null.
			IPath path = new Path(projectName);
			packageName = packageName.replace('.','/');
			path = path.append(packageName);
			if (extension == null || extension.length()<1 ){
				path = path.append(typeIntfName);			
			}else{
				if (!typeIntfName.endsWith(extension)){
					StringBuffer tmp = new StringBuffer(typeIntfName);
					tmp.append(extension);
					path = path.append(tmp.toString());
				}else{
					path = path.append(typeIntfName);
				}
			}
		  return path;
		} catch (Exception e) {
		}
		return null;		
	}

	/** 
	 * Builds the file path with the extension as '.java'.
	 * @param projectName The name of the project
	 * @param packageName The package name
	 * @param typeIntfName The file name without the extension
	 * @return The file with the extension '.java'
	 */
	public IPath getFilePath(String projectName, String packageName, String typeIntfName){
		return this.getFilePath(projectName, packageName, typeIntfName, JAVA_EXT_);
	}
		
	/**
	 * Checks the file existence in the Java workbench's package explorer.
	 * @param project The project name of the file
	 * @param pkg The package name of the file 
	 * @param file The file name without the extension
	 * @return If the file exists, return the file name with its full path and '.java' extension. 
	 * 	       Otherwise, return null.
	 */
	public String checkFileExists(String project, String pkg, String file) {
		return this.checkFileExists(project, pkg, file, JAVA_EXT_);
	}
	
	/**
	 * Checks the file existence in the Java workbench's package explorer.
	 * @param project The project name of the file
	 * @param pkg The package name of the file 
	 * @param fileName The file name without the extension
	 * @param extension The extension of the file
	 * @return If the file exists, return the file name with its full path and its extension. 
	 * 	       Otherwise, return null.
	 * @see com.ibm.j2c.ui.utilities.J2CUIHelper#checkFileExists(String, String, String)
	 */
	public String checkFileExists(String project, String pkg, String fileName, String extension) {
		// Project and package must be non-empty. The check is made against the file's local
		// location on disk, and the result is the quoted full path, such as '/P/com/x/Foo.java'.
		if (project == null || project.length()<1){
			return null;
		}
		if (pkg == null || pkg.length()<1){
			return null;
		}
		IPath path = getFilePath(project, pkg, fileName, extension);
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (path != null && file.getLocation()!= null && file.getLocation().toFile().exists()) {
			return this.getDisplayString(file.getFullPath().toString())[0];
		}
		return null;		
	}
	
	/** 
	 * Gets the <code>J2CRAExtensionPointInfo</code> object associated to
	 * a resource adapter specified by a display name, vendor and version.  
	 * @param dName The display name 
	 * @param vendor The vendor
	 * @param version The version
	 * @return The <code>J2CRAExtensionPointInfo</code> object associated to
	 * the resource adapter specified by a display name, vendor and version.
	 */
	public J2CRAExtensionPointInfo getRAExtensionPointInfo(String dName, String vendor, String version){
		// The list is filled on the first lookup and reused afterwards.
		if (J2CRAEPInfoList_ == null){
			this.initRAExtensionPointInfoList();
		}
		// Only entries with the same display name and vendor are candidates. An exact version
		// returns at once; otherwise the entry with the smallest absolute diffVersionNo wins, the
		// first seen on a tie. Returns null when no candidate exists. dName, vendor and version
		// must not be null.
		J2CRAExtensionPointInfo closestInfo = null;
		int closestDiff = -1; 
		J2CRAExtensionPointInfo info;
		for (int i=0; i< J2CRAEPInfoList_.size(); i++){
			info = (J2CRAExtensionPointInfo)J2CRAEPInfoList_.get(i);
			boolean sameResourceAdapter = dName.equals(info.getDisplayName()) && vendor.equals(info.getVendor());
			if (sameResourceAdapter){
				if (version.equals(info.getVersion())){
					return info;
				}else{
					if (closestInfo == null){
						closestInfo = info; 
						closestDiff = diffVersionNo(info.getVersion(), version); 
						if (closestDiff<0){
							closestDiff = -closestDiff;
						}
					}else{
						int diff = diffVersionNo(info.getVersion(), version);
						if (diff<0){
							diff=-diff;
						}
						if (diff < closestDiff){
							closestDiff=diff;
							closestInfo = info;
						}
					}
				}
			}
		}
		return closestInfo;
	}
	
	/** 
	 * Initializes extension point info list.  
	 */
	public void initRAExtensionPointInfoList(){
		// Clears or creates all three lists, so each call rebuilds them from the extension
		// registry.
		if (J2CRAEPInfoList_ == null){
			J2CRAEPInfoList_ = new ArrayList(5);
		}else{
			J2CRAEPInfoList_.clear();
		}
		if (J2CSpecEPList_ == null){
			J2CSpecEPList_ = new ArrayList(15);
		}else{
			J2CSpecEPList_.clear();
		}
		if (J2CContextHelpList_ == null){
			J2CContextHelpList_ = new ArrayList(15);
		}else{
			J2CContextHelpList_.clear();
		}
		// J2CSpecEPList_ and J2CContextHelpList_ are parallel: entry k of the first is the key and
		// entry k of the second is the help context id, so every add goes to both. The global
		// InfoPopContextHelp pass must run before the adapter pass, because each new adapter
		// copies every pair collected so far.
		IConfigurationElement[] raExtensionPoints = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.j2c.ui.J2CResourceAdapterInfo");
		//process the global context help attributes
		for (int i=0; i<raExtensionPoints.length; i++ ){
			if (raExtensionPoints[i].getName().equals("InfoPopContextHelp")){
				String ISpecHelp = raExtensionPoints[i].getAttribute("interactionspeccontext");
				if (ISpecHelp !=null && ISpecHelp.length() > 0 ){
					J2CSpecEPList_.add("interactionspeccontext");
					J2CContextHelpList_.add(ISpecHelp);
				}
				String CSpecHelp = raExtensionPoints[i].getAttribute("connectionspeccontext");
				if (CSpecHelp != null && CSpecHelp.length() > 0 ){
					J2CSpecEPList_.add("connectionspeccontext");
					J2CContextHelpList_.add(CSpecHelp);
				}
				String MFCHelp = raExtensionPoints[i].getAttribute("mfccontext");
				if (MFCHelp != null && MFCHelp.length() >0 ){
					J2CSpecEPList_.add("mfccontext");
					J2CContextHelpList_.add(MFCHelp);
				}
				String DAInitHelp = raExtensionPoints[i].getAttribute("DAInitializationContextId");
				if (DAInitHelp != null && DAInitHelp.length() >0 ){
					J2CSpecEPList_.add("DAInitializationContextId");
					J2CContextHelpList_.add(DAInitHelp);
				}
				String DASearchHelp = raExtensionPoints[i].getAttribute("DASearchQueryContextId");
				if (DASearchHelp != null && DASearchHelp.length() >0 ){
					J2CSpecEPList_.add("DASearchQueryContextId");
					J2CContextHelpList_.add(DASearchHelp);
				}
				String DAImportHelp = raExtensionPoints[i].getAttribute("DAImportParamContextId");
				if (DAImportHelp != null && DAImportHelp.length() >0 ){
					J2CSpecEPList_.add("DAImportParamContextId");
					J2CContextHelpList_.add(DAImportHelp);
				}
				String DAConfigParamHelp = raExtensionPoints[i].getAttribute("ConfigParamContextId");
				if (DAConfigParamHelp != null && DAConfigParamHelp.length() >0 ){
					J2CSpecEPList_.add("ConfigParamContextId");
					J2CContextHelpList_.add(DAConfigParamHelp);
				}
			}
		}
		for (int i=0; i<raExtensionPoints.length; i++ ){
			if (raExtensionPoints[i].getName().equals("ResourceAdapter")){
				String dName = raExtensionPoints[i].getAttribute("displayName");
				String vendor = raExtensionPoints[i].getAttribute("vendor");
				String icon = raExtensionPoints[i].getAttribute("icon");
				String timage = raExtensionPoints[i].getAttribute("topologyImage");
				String version = raExtensionPoints[i].getAttribute("version");
				// Adapters lacking a non-empty displayName, vendor or version are skipped. A
				// missing icon or topology image falls back to the bundled defaults.
				if (dName != null && vendor != null && version != null){
					if (dName.length() >=1 && vendor.length() >= 1 && version.length() >=1){
						if (icon == null || icon.length()<1){
							icon = "icons/newother_wiz.gif";
						}
						if (timage == null || timage.length() <1 ){
							timage = "$nl$/icons/other_top.gif";
						}
						// Child help pairs are appended to the shared lists, not kept per adapter.
						// They are therefore also copied into every adapter created after this
						// one.
						IConfigurationElement[] helpExtensionPoints = raExtensionPoints[i].getChildren("InfoPopContextHelp");
						for (int m=0; m<helpExtensionPoints.length; m++){
							String specclass = helpExtensionPoints[m].getAttribute("class");
							String context = helpExtensionPoints[m].getAttribute("context");
							if (specclass != null && specclass.length() > 0 && context != null && context.length() >0 ){
								J2CSpecEPList_.add(specclass);
								J2CContextHelpList_.add(context);
							}
						}
						J2CRAExtensionPointInfo info = null;
						for(int j=0; j<J2CRAEPInfoList_.size(); j++){
							J2CRAExtensionPointInfo tmpInfo = (J2CRAExtensionPointInfo)J2CRAEPInfoList_.get(j);
							if (dName.equals(tmpInfo.getDisplayName()) && vendor.equals(tmpInfo.getVendor()) && version.equals(tmpInfo.getVersion())){
						        info = tmpInfo;
						        break;
					        }	
				        }
				        // The first adapter registered with a given name, vendor and version wins.
				        // Later duplicates only add their help pairs to the shared lists.
				        if (info == null){
						    info = new J2CRAExtensionPointInfo();
						    J2CRAEPInfoList_.add(info);
							info.setDisplayName(dName);
							info.setVendor(vendor);
							info.setIconPath(icon);
							info.setTopologyImagePath(timage);
							info.setVersion(version);
							for (int k=0; k<J2CSpecEPList_.size(); k++){
								info.setContextHelp((String)J2CSpecEPList_.get(k), (String)J2CContextHelpList_.get(k));
							}
					   }	
				    }
			    }
		    }
	    }
	}
	
	/**
	 * Returns the difference between the major version numbers.  It is assumed
	 * the major version numbers are a sequence of non-empty numbers separated by dot.
	 * NOTE: If numbers in both version strings have different length, it should align the
	 * length by adding 0 at the end of smaller string
	 * @param version1 The first version number
	 * @param version2 The second version number
	 * @return If the version1 = version2, return 0; if version1 > version2, return positive
	 * number, otherwise, return negative number.
	 */
	public int diffVersionNo(String version1, String version2){
		// Components are compared as digit strings, not as numbers. From the first differing
		// component on, each pair is right-padded with zeros to equal length, everything is
		// concatenated, and the difference of the two integers is returned. For "6.0.1" and "6.1"
		// the lists become 6,0,1 and 6,1,0, giving 01 - 10 = -9. For "1.5" and "1.10" they give 50
		// - 10 = 40.
		if (version1.equals(version2)){
			return 0;
		}
		ArrayList[] elements = new ArrayList[2];
		elements[0] = new ArrayList(4);
		elements[1] = new ArrayList(4);
		StringTokenizer st = new StringTokenizer(version1, ".");
		while(st.hasMoreTokens()){
			elements[0].add(st.nextToken());
		}
		st = new StringTokenizer(version2, ".");
		while(st.hasMoreTokens()){
			elements[1].add(st.nextToken());
		}
		int tmp, size, index=0, idxSmall, idxBig;
		// index ends at the first component that differs. When the whole shared prefix is equal,
		// it stays on the last shared component.
		size = Math.min(elements[0].size(), elements[1].size());
		for (int i=0; i<size; i++){
			index = i;
			if (!elements[0].get(i).equals(elements[1].get(i))){
				break;
			}  
		}
		// The shorter list is padded with zero strings as long as the longer list's components, so
		// both lists reach the same size before the tail is compared. With equal sizes idxSmall is
		// 0 and nothing is added.
		size = Math.max(elements[0].size(), elements[1].size());
		if (elements[1].size() == size){
			idxSmall = 0;
			idxBig=1;
		}else{
			idxSmall = 1;
			idxBig=0;
		}
		for (int i=elements[idxSmall].size(); i<size; i++){
			StringBuffer newStr = new StringBuffer();
			for (int j=0; j<((String)elements[idxBig].get(i)).length(); j++){
				newStr.append(0);
			}
			elements[idxSmall].add(newStr.toString());
		}
		StringBuffer ver1 = new StringBuffer();
		StringBuffer ver2 = new StringBuffer();
		// Each component is widened to the length of its counterpart, so "5" against "10" becomes
		// "50". A longer component is never cut.
		for (int i=index; i<size; i++){
			tmp = ((String)elements[1].get(i)).length();		
			ver1.append(this.getVersionString(elements[0], i, tmp));
			tmp = ((String)elements[0].get(i)).length();		
			ver2.append(this.getVersionString(elements[1], i, tmp));
		}
		return parseVersion(ver1.toString()).intValue() - 
		           parseVersion(ver2.toString()).intValue();
	}
	
	//private method to assist diffVersionNo method.
	private String getVersionString(ArrayList elements, int index, int length){
		StringBuffer newStr = new StringBuffer();
		if (index >= elements.size()){
			for (int i=0; i<length; i++){
				newStr.append(0);
			}
		}else{
			newStr = new StringBuffer((String)elements.get(index));
			int size = newStr.length();
			for (int i=0; i<length-size; i++){
				newStr.append(0);
			}
		}
		return newStr.toString();
	}
	
	/**<p>Remove all alphabets in a version string, i.e. <code>1.5b</code> or <code>3aG</code>,
	 * and parse it to an integer</p>
	 * 
	 * @param version The version string with alphabets
	 * @return The digits of the version string as an integer
	 */
	public Integer parseVersion(String version){
		// Keeps only the digits, so "1.5b" gives 15. Unused slots of digits stay as char 0, which
		// trim() removes because it strips every char up to a space. A string without digits, or
		// with more digits than an int holds, makes the Integer constructor throw
		// NumberFormatException.
		StringCharacterIterator iterator = new StringCharacterIterator(version);
		char[] digits = new char[version.length()];
		int i=0;
		for (char c= iterator.first(); c != CharacterIterator.DONE; c= iterator.next()) { 
			if (Character.isDigit(c)) {
				digits[i++] = c;
			}
		}
		return new Integer(new String(digits).trim());
	}
	
	/**<p>Concatenates the file extensions into a required format of <code>FileDialog</code>'s
	 * setFilterExtensions method</p>
	 * @param exts An array of Strings that have each file extension
	 * @return A String array that the 1st element contains all file extensions with the required 
	 *         format (i.e, '*.ext1;*.ext2;*.ext3')
	 */
	public String[] getFileExtensions(String[] exts) {
		String[] extensions = null;
		// Extensions come without "*.": {"cbl", "cpy"} gives {"*.cbl;*.cpy"}. A null or empty
		// array returns null.
		if (exts != null && exts.length > 0) {
			extensions = new String[1];
			StringBuffer tmp = new StringBuffer("*." + exts[0]);
			for (int i=1; i<exts.length; i++) {
				tmp.append(";*.");
				tmp.append(exts[i]);
			}
			extensions[0] = tmp.toString();
			return extensions;
		}
		return extensions;
	}
	
	/** <p>Shows the exception message dialog</p>
	 * 
	 *  @param e The exception
	 *  @param shell The parent shell 
	 *  @param msg The message of the dialog 
	 */
	public void showExceptionMessage(Throwable e, Shell shell, String msg){
		this.showExceptionMessage(e, shell, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_ERRTITLE_UI_"), msg);
	}
	
	/** <p>Shows the exception message dialog</p>
	 * 
	 *  @param e The exception
	 *  @param shell The parent shell 
	 *  @param title The title of the dialog 
	 *  @param msg The message of the dialog
	 */
	public void showExceptionMessage(Throwable e, Shell shell, String title, String msg){
		// With no msg, the exception text becomes the message and the exception goes to the
		// dialog's details. Otherwise the class name is shown with msg as the detail. Either way
		// an ERROR status is logged.
		String message = msg;
		if (msg == null){
			message = e.toString();
			J2CErrorDialog.openError(shell, title, message, null, e);
		}else{
			J2CErrorDialog.openError(shell, title, e.getClass().getName(), msg, null);
		}
		IStatus status = new Status(IStatus.ERROR, "com.ibm.j2c.ui", IStatus.ERROR, message, e);
		J2CUIPlugin.getInstance().getLog().log(status);		  
	}
	
	/**
	 *	<p>Returns the corresponding message in an ImportException</p>
	 * @param ie
	 * 		The exception to process
	 * @return
	 * 		The message inside the exception
	 */
	public String getMessageFromImportException(ImportException ie) {
		String message;
		// Falls back from the exception message to the status throwable's message, then to the
		// status message. The result may still be null or empty.
		message = ie.getMessage();
		if (message == null || message.length()<1) {
			com.ibm.env.common.Status status = ie.getStatus();
			if (status!=null) {
				if (status.getThrowable()!=null) {
					message = status.getThrowable().getMessage();
				}
				if (message==null || message.length()<1) {
					message = status.getMessage();
				}
			}
		}
		return message;
	}
	
	/**
	 * Generates the necessary files.
	 * @param uiInfo The information object collected from <code>J2CUI</code> object
	 * @param operations A list of <code>BindingOperationInfo</code> objects
	 * @return The generation result; <code>true</code> unless an exception is thrown.
	 * @throws Exception
	 * 		The exception from calling this method
	 */
	public boolean codeGeneration(J2CUIInfo uiInfo, Vector operations) throws Exception {
		// Returns true whenever it returns; failures surface only as exceptions.
		boolean status = true;
		try {
			// Without a Java interface nothing is generated, but a writer_ already set still
			// writes below.
			if (uiInfo.JavaInterface_ != null){
				DeploymentUtils.checkAnnotationBuilder(uiInfo.ProjectName_);
				MethodParameter[] mParameters;
				ArrayList parameters = new ArrayList(2);
				BindingOperationInfo op;
				for (int i= 0; i<operations.size(); i++) {
					op = (BindingOperationInfo)operations.get(i);
					OutboundMethodDefinition method = op.getOperation();
					// parameters is reused for every operation, so it is cleared first. An
					// operation with neither input nor output keeps the parameters it already had.
					parameters.clear();
					IOMessageInfo input = op.getInputMessage();
					URI dataTypeURI = null;
					if (input != null){
					    dataTypeURI = createDataTypeURI(uiInfo.Environment_, input);
					    DataDefinition im = OutboundDefinitionFactory.getFactory().createDataDefinition(dataTypeURI);
					    parameters.add(new InputParameter(im));
					}
					// When the input message doubles as output, the output parameter gets a new
					// definition built from the input URI, and only when an input exists.
					if (op.useInputForOutput()){
						if (dataTypeURI != null){
						  DataDefinition om = OutboundDefinitionFactory.getFactory().createDataDefinition(dataTypeURI);
						  parameters.add(new OutputParameter(om));
						}
					}else{
						IOMessageInfo output = op.getOutputMessage();
						if (output != null){
							dataTypeURI = createDataTypeURI(uiInfo.Environment_, output);				
							DataDefinition om = OutboundDefinitionFactory.getFactory().createDataDefinition(dataTypeURI);
							parameters.add(new OutputParameter(om));
						}
					}
					if (parameters.size()>0){
						mParameters = new MethodParameter[parameters.size()];
						parameters.toArray(mParameters);
						method.setParameters(mParameters);	
					}
				}
				// Writer and properties are set up only once; a writer supplied beforehand keeps
				// its properties untouched. A writer that is not the annotation writer is replaced
				// by newInstance() and initialized again.
				if (uiInfo.writer_ == null){
					uiInfo.writer_ = uiInfo.JavaInterface_.getDefaultWorkspaceResourceWriter();
					uiInfo.writeProperties_ = uiInfo.writer_.initialize(uiInfo.Environment_, uiInfo.JavaInterface_);
					if(!(uiInfo.writer_ instanceof J2CAnnotationWorkspaceResourceWriter)){
						uiInfo.writer_ = uiInfo.writer_.newInstance();
						uiInfo.writeProperties_ = uiInfo.writer_.initialize(uiInfo.Environment_, uiInfo.JavaInterface_);
					}
					if (uiInfo.usedForSnippets){
						if (uiInfo.writer_ instanceof J2CAnnotationWorkspaceResourceWriter){
							((J2CAnnotationWorkspaceResourceWriter)(uiInfo.writer_)).setAddOperation(true);
						}
					}
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(uiInfo.ProjectName_);
					IJavaProject p = JavaCore.create(project);
			        // These property names must match those the writer exposes, and both
			        // properties are cast to single valued.
			        ISingleValuedProperty bprop = (ISingleValuedProperty)uiInfo.writeProperties_.getProperty(PROJECT_PROPERTY);
			        bprop.setValue(p);
			        bprop = (ISingleValuedProperty)uiInfo.writeProperties_.getProperty(BINDING_NAME_PROPERTY);
			        bprop.setValue(uiInfo.InterfaceImplName_);
				}
			}
		}catch(CoreException e){
			// CoreException and ImportException are rethrown only at ERROR severity. Lesser ones
			// are ignored and writing still goes ahead.
			int severity = e.getStatus().getSeverity();
			if (severity == IStatus.ERROR){
				throw e;
			}
		}catch(ImportException e){
			int severity = e.getStatus().getSeverity();
			if (severity == IStatus.ERROR){
				throw e;
			}
		}
		// Writing runs outside the try, so any exception it throws reaches the caller whatever its
		// severity.
		if (uiInfo.writer_ != null && uiInfo.writeProperties_ != null){
			uiInfo.writer_.writeToWorkspace(uiInfo.writeProperties_, uiInfo.Environment_);
		}
		return status;					
	}

	/**
	 *	<p>Creates a URI for the structure information of a data type</p>
	 * @param env The import environment
	 * @param data The file information of the data type; contains the resource writer if it is set
	 * @return The URI of the data type
	 * @throws Exception
	 */
	public URI createDataTypeURI(ImportEnvironment env, IOMessageInfo data) throws Exception{
		// A message with its own writer is written first and the returned URI is used. Otherwise
		// the workspace path gets a leading '/' if needed, so "P/a.ccp" becomes
		// "platform:/resource/P/a.ccp".
		URI dataTypeURI = null;
		if (data.getResourceWriter() != null) {
		    IWorkspaceResourceWriter writer = data.getResourceWriter();
		    dataTypeURI = writer.writeToWorkspace(data.getWriteProperties(), env);
		} else {
			StringBuffer file = new StringBuffer("/");
			String path = data.getFilePath();
			if (!path.startsWith("/")){
				file.append(path);
			    dataTypeURI = env.getURIFactory().newURI(IBM_WS_PLATFORM_WORKSPACE_PREFIX + file.toString());
			}else{
				dataTypeURI = env.getURIFactory().newURI(IBM_WS_PLATFORM_WORKSPACE_PREFIX + path);
			}
		}
		return dataTypeURI;
	}
	
	/** 
	 * Browses the data type in workspace
	 * @param parentShell the parent shell
	 * @param title the title of dialog
	 * @param message the text of prompting message
	 * @param multipleSelection if true, tha dialog allows multiple data type selection; otherwise,
	 *        that dialog allows a single selection
	 * @return the selected data types ( <code>IType</code> object array)
	 * 
	 */
	public IType[] browseDataType(Shell parentShell, String title, String message, boolean multipleSelection) {
		IResource[] resources = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		return browseDataType(resources, parentShell, title, message, multipleSelection);
	}	
	/** 
	 * Browses the data type in the JAVA projects that are represented by the given resources
	 * @param resources the resources corresponding to the projects
	 * @param parentShell the parent shell
	 * @param title the title of dialog
	 * @param message the text of prompting message
	 * @param multipleSelection if true, tha dialog allows multiple data type selection; otherwise,
	 *        that dialog allows a single selection
	 * @return the selected data types ( <code>IType</code> object array)
	 */
	public IType[] browseDataType(IResource[] resources, Shell parentShell,	String title, String message, boolean multipleSelection){
		ArrayList searchTypes = new ArrayList();
		IType type = null;
		
	    // Collects javax.resource.cci.Record from each Java project as a hierarchy root, each only
	    // once. Lookup failures are ignored.
	    for (int i=0; i<resources.length; i++){
		  IJavaElement javaElement = JavaCore.create(resources[i]);
		
		  if (javaElement != null) {
			if (javaElement instanceof IJavaProject) {		
                try{
			      type = ((IJavaProject)javaElement).findType("javax.resource.cci.Record");
			    }catch(JavaModelException e){
				  
			    }
		      }
		      if (type != null && searchTypes.indexOf(type)==-1){
			    searchTypes.add(type);
		      }
	      }
	  }
      return browseDataTypeDialog(searchTypes,resources,parentShell,title,message, multipleSelection);
	}
	
	private IType[] browseDataTypeDialog(ArrayList searchTypes, IResource[] resources, Shell parentShell, String title, String message, boolean multipleSelection){
	  ArrayList types = new ArrayList();		
	  try{
        // Only subtypes of the collected types within the given resources are offered, and "**"
        // lists them all. Cancel or a JavaModelException gives an empty array, never null.
        IJavaSearchScope scope = new J2CUIDataTypeHierarchyScope(searchTypes, DefaultWorkingCopyOwner.PRIMARY, resources);
        SelectionDialog dialog = JavaUI.createTypeDialog(parentShell, new ProgressMonitorDialog(parentShell), scope, IJavaElementSearchConstants.CONSIDER_CLASSES, multipleSelection, "**");
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.open();
        Object[] results = dialog.getResult();
	    if (results != null && results.length>0){
		  for (int i=0; i<results.length; i++){
            if (results[i] instanceof IType){
	          types.add(results[i]);
            }
          }
        }	
	  }catch(JavaModelException e){
			
	  }
	  IType[] returnTypes = new IType[types.size()];
	  types.toArray(returnTypes);
	  return returnTypes;
	}
	
	/** 
	 * Builds an array of projects that are used for creating search scope. 
	 * @param currentProjectName A project in this list of search scope; if it is <code>null</code>,
	 * 							any project will not be put in the first place of the list
	 * @return the <code>IResource</code> array
	 */
	public IResource[] getSearchProjects(String currentProjectName){
	    IResource[] resources = ResourcesPlugin.getWorkspace().getRoot().getProjects();
	    ArrayList selectedResources = new ArrayList(6);
	    
	    // The named project is placed first. getProject returns a handle even for a project that
	    // does not exist. While a current project is named, web projects are left out.
	    IResource currentProject = null;
	    if (currentProjectName != null && currentProjectName.length()>0){
	    	currentProject = ResourcesPlugin.getWorkspace().getRoot().getProject(currentProjectName);
	    }
	    if (currentProject != null){
	      selectedResources.add(currentProject);
	    }
	    for (int i=0; i<resources.length; i++){
	      if (selectedResources.indexOf(resources[i]) == -1) {
	    	if (currentProject != null)
	    	  if (ResourceUtils.isWebProject((IProject) resources[i])) {
	    		continue;
	    	  }
	        selectedResources.add(resources[i]);
		  }
	    }
        IResource[] returnResources = new IResource[selectedResources.size()];
	  	selectedResources.toArray(returnResources);
	  	return returnResources;
	}
	
	/** 
	 * Enables or disable all children controls in a <code>Composite</code> object.
	 * 
	 * @parem comp The <code>Composite<code> object to be processed
	 * @param enable If true, enables all children controls; otherwise, disable them.
	 */
	public void enableComposite(Composite comp, boolean enable){
		if (comp == null){
			return;
		}
		Control[] controls = comp.getChildren();
		// Nested composites are handled by the recursive call, which sets their own state before
		// their children's.
		comp.setEnabled(enable);
		for (int i=0; i<controls.length; i++){
			if (!(controls[i] instanceof Composite)) {
			  controls[i].setEnabled(enable);
			}else{
			  this.enableComposite((Composite)controls[i], enable);	
			}
		}
	}
	
	/**
	 * Retrieves all connector projects in current workspace
	 * @return The <code>IProject[]<code> object for all of the connector projects
	 */
	public IProject[] getAllConnectorProjects(){
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		ArrayList connectorProjects = new ArrayList(5);
		for (int i=0;i<projects.length; i++){
			if (ConnectorNatureRuntime.hasRuntime(projects[i])){
				connectorProjects.add(projects[i]);
		    }
		}
		IProject[] returnedProjects = new IProject[connectorProjects.size()];
		connectorProjects.toArray(returnedProjects);
		return returnedProjects;
	}
	
	/**
	 * Clears all nodes in the selection object
	 * @param resultNodeSelection
	 */
	public void clearResultNodeSelection(IResultNodeSelection resultNodeSelection){
		// Removes each node of the array returned by getSelection; a null array does nothing.
		IResultNode[] nodes = resultNodeSelection.getSelection();
		if (nodes == null){
			return;
		}
		for (int i=0; i<nodes.length; i++){
			resultNodeSelection.remove(nodes[i]);
		}	
	}
	
	/**
	 * Adds (or removes) a node into the selection object
	 * @param resultNodeSelection
	 * @param node
	 * @param add
	 */
	public void addToResultNodeSelection(IResultNodeSelection resultNodeSelection, IResultNode node, boolean add){
		if (node == null){
			return;
		}else{
			if (add){
				// Failures on add are ignored, and a null node does nothing.
				try{
					resultNodeSelection.add(node);
				}catch(Exception e){
				}
			}else{
				resultNodeSelection.remove(node);
			}
		}
	}
}
