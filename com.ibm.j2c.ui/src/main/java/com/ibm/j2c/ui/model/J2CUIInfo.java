package com.ibm.j2c.ui.model;

import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.propertygroup.api.IPropertyGroup;

/**
 * Shared state for an import, held in public fields with no accessors. A null writer_ or
 * writeProperties_ means none was passed in.
 */
public class J2CUIInfo {

	/**
	 * The currently Interface that is being done.
	 */
	public OutboundInterfaceDefinition JavaInterface_;
	
	/**
	 * The logic stash to pass to methods that do import.
	 */
	public ImportEnvironment Environment_;
	
	/**
	 * The Projects Name.
	 */
	public String ProjectName_;
	
	/**
	 * The Interface Implementation Name.
	 */
	public String InterfaceImplName_;
	
	/**
	 * The wizard passed properties group.
	 */
	public IPropertyGroup  writeProperties_= null;
	
	/**
	 * If an external resource writer was passed it is 
	 * set here. 
	 */
	public IWorkspaceResourceWriter writer_=null;
	
	/**
	 * True if the import should be done in snippets fashion.
	 */
	public boolean usedForSnippets = false;
}
