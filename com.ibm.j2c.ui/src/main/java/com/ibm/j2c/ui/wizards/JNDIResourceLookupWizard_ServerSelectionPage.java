/*
 * Lets the user pick or create a server, then, when the wizard moves on, fetches JNDI names from
 * it or hands connection data to the name page. createContents fills a read-only combo from the
 * server registry, and the New button opens the server creation wizard and selects the server that
 * appeared. getNextPage looks the combo text up in a fresh name-to-server table and records its id
 * on the wizard. Except on its first call, it then runs the retrieval for mode 1 or shows stored
 * class names and properties. Retrieval picks one of three jobs by runtime version and polls it
 * inside the wizard container.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.etools.jca.Connector;
import com.ibm.etools.websphere.runtime.core.WASRuntimeUtil;
import com.ibm.j2c.ui.job.v5.RARDeploymentJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeploymentOpsJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.RardeployV6Plugin;
import com.ibm.j2c.ui.jobs.rardeploy.v6.ServerJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentHelper;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CLogUtil;
import com.ibm.j2c.ui.utilities.ResourceUtils;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.ui.actions.NewServerAction;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;

public class JNDIResourceLookupWizard_ServerSelectionPage extends J2CWizardPage
    implements Listener
{
 
   private Combo        serversC;
   private Button       newServerButt;
   
   /**
    * Names from the most recent retrieval that ran to the end; getNextPage hands them to the name
    * page.
    */
   Vector               jndiNames;
   /**
    * True until getNextPage has run once; that first call returns the next page without contacting
    * the server.
    */
   private boolean      firstTouched = true;
   
   /**
    * Set to 60, 50 or 51 by getExistingJNDINames from the selected server's runtime, and decides
    * which retrieval job runs.
    */
   int                  serverType = 60;
   /**
    * Jobs are kept in fields so the anonymous runnables in getExistingJNDINames can schedule them
    * and read their results.
    */
   StartServerJob       sts;
   DeployFilesJob       depFile;
   RARDeploymentJob     rarDeploy50;
   com.ibm.j2c.ui.jobs.RARDeploymentJob     rarDeploy51;
  
  
   public JNDIResourceLookupWizard_ServerSelectionPage(String pageName)
   {
      super(pageName);
   }
   
   public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent)
   {
      Composite composite = factory.createComposite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 3;
      layout.verticalSpacing = 6;
      composite.setLayout(layout);
      GridData data = new GridData(GridData.FILL_HORIZONTAL);
      composite.setLayoutData(data);

      // Target Server
      factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_TARGET_SERVER"), SWT.WRAP);

      // Read-only, so the text is always one of the listed server names, which getNextPage and
      // getSelectedServer use as lookup keys.
      serversC = factory.createNormalCombo(composite, factory.getBorderStyle() | SWT.READ_ONLY);   
      serversC.setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOY_TIP_TARGET_SERVER"));
      serversC.setLayout(new GridLayout());
      
      data = new GridData(GridData.FILL_HORIZONTAL);
      data.horizontalSpan = 1;
      serversC.setLayoutData(data);

      // Fills the combo before select(0) below; with no servers there is nothing to select and
      // validatePage reports the error.
      getAvailableServers(true);

      newServerButt = factory.createButton(composite, SWT.NONE);
      data = new GridData();
      data.horizontalSpan = 1;
      data.horizontalAlignment = GridData.FILL;
      newServerButt.setLayoutData(data);
      newServerButt.setText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"));
      newServerButt.addListener(SWT.Selection, this);
    
      serversC.select(0);

      // Associate help context with page contents
      String name = getName();
      if (parent != null)
      {
         J2CInfoPopHelper.instance().setInfoHelp(parent, name, "Composite", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
      }
      
      if (serversC != null)
      {
         J2CInfoPopHelper.instance().setInfoHelp(serversC,  name,  "serversC", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
      }
    
      if (newServerButt != null)
      {
         J2CInfoPopHelper.instance().setInfoHelp(newServerButt,  name,  "newServerButt", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE); //$NON-NLS-1$
      }
      setPageComplete(validatePage());
      return composite;
   }    


   public void handleEvent(Event event)
   {
      if (event.type == SWT.Selection && event.widget == newServerButt) 
      {
         // Snapshot taken before the creation dialog opens; together with the table taken
         // afterwards it goes to ResourceUtils.getNewEntry.
         Hashtable oldServers = getAvailableServers(true);

         NewServerAction newSAction = new NewServerAction(null, null);
         IWorkbenchWizard serverWizard = newSAction.getWizard();
         Shell shell = Display.getCurrent().getActiveShell();
         WizardDialog wizardDialog = new WizardDialog(shell, serverWizard);
         wizardDialog.create();
         int resDial = wizardDialog.open();
         if (resDial == WizardDialog.OK) 
         {                     
            // When no job runs on this thread, currentJob() returns null and the resulting
            // exception is caught and ignored, so the code moves on to the build waits.
            try 
            {
               // wait for the current job, then for the builds, before looking for the new server
               Job.getJobManager().currentJob().join();
            } 
            catch (Exception ex)  {}
            // Four rounds of waiting on the auto-build and manual-build job families; failures
            // joining the auto build are ignored, while those for the manual build are logged with
            // severity 50 and the loop continues.
            for (int i = 0 ; i < 4 ; i++) 
            {
               try 
               {
                  Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
               } 
               catch (Exception ex)  {}
               try 
               {
                  Job.getJobManager().join(ResourcesPlugin.FAMILY_MANUAL_BUILD, null);
               }  
               catch (Exception ex) 
               {
                  J2CLogUtil.log(ex.getMessage(), (short) 50);
               }
            }
            Hashtable availableServers = getAvailableServers(true);  
            // The result is cast to IServer and selected by name; when it is null, the combo falls
            // back to its first entry, as it does when the dialog is cancelled.
            IServer serverN = (IServer)ResourceUtils.getNewEntry(oldServers, availableServers);
            if (serverN != null) 
            {
               serversC.setText(serverN.getName());
            }
            else 
            {
              serversC.select(0);
            }
         }
         else 
         {
           serversC.select(0);
         }
         
      }

      // Runs for every event, so page completion follows the refreshed combo; for example, the
      // page stays incomplete if no server exists after the dialog closes.
      setPageComplete(validatePage());
   }
   
   
   /**
    * Builds a fresh name-to-server table from the server registry on each call, and optionally
    * refills the combo in the same order. Because the key is the server name, two servers with the
    * same name leave only the later one in the table, while the combo lists both.
    */
   public Hashtable getAvailableServers(boolean updateCombo)
   {
      if (updateCombo) 
      {
         serversC.removeAll();
      }
      Hashtable availableServers = new Hashtable();
      ((JNDIResourceLookupWizard)getWizard()).connector.getSpecVersion();
      List servers =  ServerCore.getResourceManager().getServers();
      Iterator iterator = servers.iterator();
      while (iterator.hasNext())
      {
         IServer server = (IServer) iterator.next();
         server.getRuntime().getRuntimeType().getName();
         availableServers.put(server.getName(), server);
        if (updateCombo) 
        {
            serversC.add(server.getName());
        }
      }
      return availableServers;     
   }   

 
   /**
    * Fetches the server's JNDI names into jndiNames. Returns false only when a container run fails
    * or is cancelled. connectionProperties goes to each job as given, and getNextPage passes null.
    */
   private boolean getExistingJNDINames(final IServer server, final IProject connectorProject,
                                        final Connector connector, final List connectionProperties)
   {
      boolean status = true;
      // Both jobs are built on every call, although only the 60 path schedules them.
      sts = new StartServerJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), server);
   
      depFile = new DeployFilesJob(RardeployV6Plugin.getMessage("STARTING_SERVER"),
                                        connectorProject.getName(), server,
                                        connector.getEisType(), connector.getVersion(), 
                                        connector.getVendorName());
      depFile.setConnectionProperties(connectionProperties);
      depFile.setMode(DeployFilesJob.MODE_JNDI_NAMES);
      
      // A runtime accepted by the 6.0-or-later check gives 60, a 5.0 runtime gives 50, and any
      // runtime neither check accepts is treated as 51.
      if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())) 
      {
         serverType = 60;
      }
      else if (WASRuntimeUtil.isWASv50Runtime(server.getRuntime())) 
      {
         serverType = 50;                                    
      }
      else 
      { 
         serverType = 51;  
      }      

      try
      {
         if (serverType == 60)
         {
            // The server is started first only when it is neither started nor started in debug.
            // container.run with fork true still blocks this thread until its runnable ends, so
            // the start finishes before the retrieval below begins.
            if (server.getServerState() != IServer.SERVER_STARTED &&
                server.getServerState() != IServer.SERVER_STARTED_DEBUG)
            {
               getContainer().run(true, true, new IRunnableWithProgress() {
                  public void run(IProgressMonitor progressMonitor) throws InterruptedException
                  {
                     boolean loop = true;
                     int interval = 1000;
                     int totalTime = 0;
                     int units = 60;
                     progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), units);
                     ServerJobListener sjl = new ServerJobListener();
                     sts.addJobChangeListener(sjl);
                     sts.schedule();
                     try{
                        // Polls the listener once a second and reports one of 60 work units per
                        // poll. A cancel request throws InterruptedException, which container.run
                        // rethrows and the outer catch turns into false. The finally block adds
                        // the full 60 units however the loop ends; a server ready after 5 polls
                        // has reported 5 units before those 60 are added.
                        while(loop){
                           if(sjl.getDone())
                              loop = false;
                           else{
                              Thread.sleep(interval);
                              totalTime += interval;
                           }
                           progressMonitor.worked(1);
                           if (progressMonitor.isCanceled())
                              throw new InterruptedException();
                        }
                     }
                     catch(InterruptedException ie){
                        throw ie;
                     }
                     catch(Exception e){
                        // Any other exception ends this runnable normally, so the retrieval
                        // runnable below still runs.
                        ;
                     }
                     finally{
                        progressMonitor.worked(units);
                     }
                  }});
            }
            getContainer().run(true, true, new IRunnableWithProgress() {
               public void run(IProgressMonitor progressMonitor) throws InterruptedException
               {
                  boolean loop = true;
                  int interval = 1000;
                  int totalTime = 0;
                  int units = 60;
                  progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
                  DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
                  depFile.addJobChangeListener(listen);
                  depFile.schedule();
                  try{
                        while(loop)
                        {
                           if(listen.done)
                              loop = false;
                           else{
                              Thread.sleep(interval);
                              totalTime += interval;
                           }
                           progressMonitor.worked(1);
                           if (progressMonitor.isCanceled())
                              throw new InterruptedException();
                        }
                        // Assigned only after the loop finishes normally, so a cancelled run
                        // leaves jndiNames holding the previous result.
                        jndiNames = depFile.getJNDINames();
                     }
                  catch(InterruptedException ie){
                        throw ie;
                     }
                  catch(Exception e){
                        ;
                     }
                  finally{
                        progressMonitor.worked(units);
                     }
               }});         
         }  
         else if (serverType == 50)
         {
            // The 50 and 51 branches differ only in the RARDeploymentJob class. Both turn the
            // connector, its license and its resource adapter into hashtables, request JNDI-name
            // mode, and read getFactoryJNDINames after the same polling loop.
            DeploymentHelper helper = new DeploymentHelper();
            rarDeploy50 = new RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"), 
                                               helper.turnConnectorToHashtable(connector), 
                                               helper.turnLicenseToHashtable(connector.getLicense()), 
                                               helper.turnRaToHashtable(connector.getResourceAdapter()), 
                                               server, connectorProject.getName());                                  
            rarDeploy50.setMode(DeployFilesJob.MODE_JNDI_NAMES);
            rarDeploy50.setSetJNDIName(true);
            rarDeploy50.setConnectionProperties(connectionProperties);
            getContainer().run(true, true, new IRunnableWithProgress() {
               public void run(IProgressMonitor progressMonitor) throws InterruptedException
               {
                  boolean loop = true;
                  int interval = 1000;
                  int totalTime = 0;
                  int units = 60;
                  progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
                  DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
                  rarDeploy50.addJobChangeListener(listen);
                  rarDeploy50.schedule();
                  try{
                        while(loop)
                        {
                           if(listen.done)
                              loop = false;
                           else{
                              Thread.sleep(interval);
                              totalTime += interval;
                           }
                           progressMonitor.worked(1);
                           if (progressMonitor.isCanceled())
                              throw new InterruptedException();
                        }
                        jndiNames = rarDeploy50.getFactoryJNDINames();
                     }
                  catch(InterruptedException ie){
                        throw ie;
                     }
                  catch(Exception e){
                        ;
                     }
                  finally{
                        progressMonitor.worked(units);
                     }
               }});           
         }
         else if (serverType == 51)
         {
            DeploymentHelper helper = new DeploymentHelper();
            rarDeploy51 = new com.ibm.j2c.ui.jobs.RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"), 
                                               helper.turnConnectorToHashtable(connector), 
                                               helper.turnLicenseToHashtable(connector.getLicense()), 
                                               helper.turnRaToHashtable(connector.getResourceAdapter()), 
                                               server, connectorProject.getName());                                  
            rarDeploy51.setMode(DeployFilesJob.MODE_JNDI_NAMES);
            rarDeploy51.setSetJNDIName(true);
            rarDeploy51.setConnectionProperties(connectionProperties);
            getContainer().run(true, true, new IRunnableWithProgress() {
               public void run(IProgressMonitor progressMonitor) throws InterruptedException
               {
                  boolean loop = true;
                  int interval = 1000;
                  int totalTime = 0;
                  int units = 60;
                  progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
                  DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
                  rarDeploy51.addJobChangeListener(listen);
                  rarDeploy51.schedule();
                  try{
                        while(loop)
                        {
                           if(listen.done)
                              loop = false;
                           else{
                              Thread.sleep(interval);
                              totalTime += interval;
                           }
                           progressMonitor.worked(1);
                           if (progressMonitor.isCanceled())
                              throw new InterruptedException();
                        }
                        jndiNames = rarDeploy51.getFactoryJNDINames();
                     }
                  catch(InterruptedException ie){
                        throw ie;
                     }
                  catch(Exception e){
                        ;
                     }
                  finally{
                        progressMonitor.worked(units);
                     }
               }});          
         }
      }
      catch(Exception e) {
         // Reached when container.run throws, for example a cancel surfacing as
         // InterruptedException; the method then reports false.
         status=false;
         e.printStackTrace();
      }
      return status;
   }
   
   /**
    * Resolves the combo selection, records the server id on the wizard and prepares the next page;
    * a null return keeps the wizard on this page.
    */
   public IWizardPage getNextPage()
   {
      JNDIResourceLookupWizard_NameSelectionPage nextPage =
         (JNDIResourceLookupWizard_NameSelectionPage) super.getNextPage();
      String serverName = serversC.getText();

      Hashtable availableServers = getAvailableServers(false);
      IServer server = (IServer) availableServers.get(serverName);
      // A name missing from the registry returns the next page unprepared and leaves the wizard's
      // server id as it was.
      if (server == null)	{	return nextPage;  }
      ((JNDIResourceLookupWizard)getWizard()).setServerId(server.getId());

      IProject proj = ((JNDIResourceLookupWizard)getWizard()).connectorProject;         
      Connector conn = ((JNDIResourceLookupWizard)getWizard()).connector;
         
      // For the first page time
      if (firstTouched) 
      {
         // The first call only clears the flag; names are fetched or connection data shown from
         // the second call on.
         firstTouched = false;
      }
      else 
      {
         if (((JNDIResourceLookupWizard)getWizard()).mode == 1) //existing
         {
            // On failure nextPage becomes null, so the wizard does not advance and the name page
            // never receives names from a failed run.
            if (getExistingJNDINames(server, proj, conn, null))
            {
               nextPage.JNDINames = jndiNames;
               nextPage.displayPage();
   
            }
            else 
            {         
               nextPage = null;
            }
         }
         else //new
         {
      IPropertyGroup properties=((JNDIResourceLookupWizard)getWizard()).getProperties();
      String []name=((JNDIResourceLookupWizard)getWizard()).getClassName();
         // New mode shows the page with the class names and property group stored on the wizard,
         // either of which is null if its setter was never called.
         nextPage.displayPage();
         nextPage.populateClassName(name);
      nextPage.displayConnection(properties);
         }
      }
      return nextPage;   
   }
   
   /**
    * Looks the current combo text up in a freshly built table without refilling the combo; returns
    * null when no registered server has that name, for example after the server was removed.
    */
   public IServer getSelectedServer()
   {
      String serverName = serversC.getText();
      Hashtable availableServers = getAvailableServers(false);
      IServer server = (IServer) availableServers.get(serverName);
      return server;
   }
   
   /**
    * Only an empty combo fails the page; otherwise any earlier error message is cleared and true
    * is returned.
    */
   public boolean validatePage()
   {
      boolean result = true;
      if (serversC.getItemCount() == 0)
      {
         // no servers available, show an error and refuse to go on
         setErrorMessage(J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_SERVER_SELECTION_PAGE_ERROR1"));
         return false;
      }
     
      if (result) 
      {
         setErrorMessage(null);
      }
      return result;
   }
   
}
