/*
 * A base wizard that holds deployment choices shared by subclasses: deploy method, server id,
 * artifact type, adapter descriptor, resource-reference name and JNDI name. It also holds a finish
 * flag that callers set through setCanFinish. performFinish returns false, so subclasses supply
 * the finishing work. findServerForRarDeploy chooses between standalone deployment to a server and
 * deployment inside an EAR, filling deployMethod and sServerId. someServersArePresentInWorkspace
 * reports whether any server is defined and shows an error dialog when none is.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.etools.websphere.runtime.core.WASRuntimeUtil;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.ResourceUtils;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

/**
 * Base wizard content
 */
public class J2CBaseWizard extends Wizard {
	
	
	/**
	 * Empty means no method has been chosen yet; findServerForRarDeploy fills it with "StandAlone"
	 * or "EAR".
	 */
	public String     deployMethod = "";      // "EAR" or "StandAlone"
	/**
	 * A non-empty value makes findServerForRarDeploy keep this server instead of searching.
	 */
	public String     sServerId = "";
	public String     artifactType = "";
	public IResourceAdapterDescriptor desc = null;
	
	public IProject	originalProj = null;
	public String     sResourceRefName = null;
    public String  sJndiName = null;

	public boolean managedScenarioOnly = false; 
	/**
	 * canFinish returns only this flag, which replaces JFace's default check of each page's
	 * completion, so the Finish button depends on setCanFinish alone.
	 */
	private boolean   canFinish_           = false;
	public boolean isDiscoveryBasedEIS = false;

		
	public boolean canFinish(){
		return canFinish_;
	}
	
	public void setCanFinish(boolean canFinish){
		canFinish_ = canFinish;
	}
	
	
	public boolean performFinish() {
		return false;
	}
	
    /*
     * Picks the deploy method and, where possible, a server for deploying the RAR.
     */
    protected void findServerForRarDeploy(IModule currentEarModule) {
    	         
    	IServer serv=null;
    	
    	// With a non-empty sServerId, deployMethod defaults to "StandAlone" only when it is null
    	// or empty, and no server search runs.
    	if((sServerId !=null) && (sServerId == null || sServerId.length()!=0) ) {
    		if(deployMethod == null || (deployMethod != null && deployMethod.length()==0)) 
    			deployMethod = "StandAlone";
    		return;
    	}
    	
    	if(currentEarModule !=null){
    	
			// Looks up the EAR project in the workspace root by the module's name.
			IProject earProj = ResourceUtils.getWorkspace().getRoot().getProject(currentEarModule.getName()) ;

			String targetServerTypeName = ServerCore.getProjectProperties(earProj).getRuntimeTarget().getRuntimeType().getName();

            IServer[] configuredServers = ServerUtil.getServersBySupportedModule(ResourceUtils.getModule(earProj));

        	// Requires the module to be an EnterpriseApplicationDeployable; any other module
        	// causes a ClassCastException.
        	EnterpriseApplicationDeployable mod =  (EnterpriseApplicationDeployable) currentEarModule;
                    	
        	ServerCore.getProjectProperties(mod.getProject()).getRuntimeTarget().getRuntimeType().getName();

        	// first choice: a configured server with the same runtime type as the ear project's target
        	for(int i =0; i < configuredServers.length; i++){
	    	    
	    	    String serverRuntimeType = configuredServers[i].getRuntime().getRuntimeType().getName();
	    	    if (serverRuntimeType.equals(targetServerTypeName)){
	    		 serv = configuredServers[i];
	    		 break;
	    	    }
    	    }
        	// otherwise accept a server of another runtime type
        	if  (serv == null){
        		// Any server that supports the EAR is accepted, with a matching runtime type
        		// preferred. Example: servers A (type X) and B (type Y) with target Y picks B;
        		// with target Z it picks A.
        		for(int i =0; i < configuredServers.length; i++){
    	    		String serverRuntimeType = configuredServers[i].getRuntime().getRuntimeType().getName();
        			if (!serverRuntimeType.equals(targetServerTypeName)){
	    				serv = configuredServers[i];
	    				break;
	    			}
    	    	}
	    	}    
    	}else{
    	    
    		// Without an EAR module, the first server for which
    		// WASRuntimeUtil.isWASv60OrLaterRuntime returns true is chosen.
    		List servers = ServerCore.getResourceManager().getServers();
    	
    		for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
    			IServer server = (IServer) iterator.next();
    			server.getRuntime().getRuntimeType().getName();
    			if ( WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())) {
    				serv = server;
    				break;
    			}
    		
    		}
    	
    	}
    	

    	// if we found a server that we can use, deploy standalone to it
    	if (serv !=null) {
            // When no server is found, the method becomes "EAR" and sServerId keeps its earlier
            // empty value.
            deployMethod = "StandAlone";
    		sServerId=serv.getId();
    	} else {
    		deployMethod = "EAR";
    	}
    }
    
    public boolean someServersArePresentInWorkspace(){
    	boolean res = true;
    	List servers = ServerCore.getResourceManager().getServers();
    	
    	// Returns false and shows an error dialog only when the workspace has no servers at all.
    	if (servers.isEmpty()) {
    		res = false;
    		MessageDialog.openError(getShell(),
    				J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_SERVER_SELECTION_PAGE_ERROR1"),
    				J2CUIPlugin.getMessage("J2C_UI_NO_SERVERS_DIALOG_ERROR1"));
    	}
    	return res;
    }

}
