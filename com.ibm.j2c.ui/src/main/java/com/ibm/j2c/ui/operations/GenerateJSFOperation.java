/*
 * Creates a JSF page in a web project, opens it in an editor, then adds a page bean and selected
 * bean methods to the page's code. The setters must all be called before run: web project, folder
 * path, page name, shell, qualified bean name and method names; the bean tag defaults to
 * "j2cTest". run keeps the monitor, then createJSF builds JSP region data and runs a
 * code-generation operation inside a composed workspace operation. openJSF opens the new file, and
 * addBean and createJavaBeanDataNode both read the active HTML edit domain, so they rely on that
 * editor being the active one. addBean builds a code-gen model from one page data node, runs an
 * add-bean task with a generated lazy getter, then runs one add-method task per named public
 * method, saving after each.
 */
package com.ibm.j2c.ui.operations;

import com.ibm.etools.j2ee.common.ui.WorkspaceModifyComposedOperation;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webtools.codebehind.java.JavaCodeBehindPlugin;
import com.ibm.etools.webtools.codebehind.java.tasks.AddJavaBeanMethodTask;
import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.AddJavaBeanUITask;
import com.ibm.etools.webtools.codebehind.jsf.support.dialogs.IDProviderTask;
import com.ibm.etools.webtools.codebehind.pdm.data.nodes.CBJavaBeanPageDataNode;
import com.ibm.etools.webtools.javamodel.api.JavaCodeUtil;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.etools.webtools.pagedatamodel.api.IPageDataModel;
import com.ibm.etools.webtools.pagedatamodel.databinding.CodeGenModelFactory;
import com.ibm.etools.webtools.pagedatamodel.databinding.api.ICodeGenModel;
import com.ibm.etools.webtools.pagedatamodel.impl.PageDataModelAdapter;
import com.ibm.etools.webtools.relationaltags.ui.wizard.CBSDOUtil;
import com.ibm.etools.webtools.wizards.cgen.impl.WebRegionCodeGenContrib;
import com.ibm.etools.webtools.wizards.cgen.impl.WebRegionCodeGenOp;
import com.ibm.etools.webtools.wizards.jspwizard.JSFTaglibInfo;
import com.ibm.etools.webtools.wizards.jspwizard.JSPRegionData;
import com.ibm.sse.model.html.document.HTMLDocumentTypeEntry;
import com.ibm.sse.model.html.document.HTMLDocumentTypeRegistry;
import com.ibm.sse.model.xml.document.XMLDocument;
import com.ibm.sse.model.xml.document.XMLModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jem.java.JavaClass;
import org.eclipse.jem.java.Method;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class GenerateJSFOperation implements IRunnableWithProgress {

	/**
	 * Set by run and read by createJSF, which passes it to the composed operation.
	 */
	private IProgressMonitor progressMonitor;
	private IRunnableContext context;
	private IPath jsfFolderPath;
	private IProject webProject;
	private Shell shell;
	private String jsfName;
	/**
	 * Used as the bean variable name inside the generated getter body and as the suffix of the
	 * getter name built in addBean.
	 */
	private String jsfBeanTag = "j2cTest";
	private String qualifiedBeanName;
	/**
	 * Holds method names as Strings, cast at each step of addBean's loop and looked up among the
	 * bean class's public methods.
	 */
	private Vector vMethods;
	   
    public void setJSFName(String jsfName){
    	this.jsfName = jsfName;
    }
    
    public void setWebProject(IProject project){
    	webProject = project;
    }
    
    public void setJSFFolderPath(IPath path){
    	jsfFolderPath = path;
    }
    
    public void setShell(Shell shell){
    	this.shell = shell;
    }
    
    public void setJSFBeanTag(String beanName){
    	jsfBeanTag = beanName;
    }
    
    /**
     * Strips a trailing ".java", so "com.x.MyBean.java" becomes "com.x.MyBean"; a name without
     * that suffix is kept as is, and a null name throws at endsWith.
     */
    public void setQualifiedBeanName(String beanName){
    	String sTemp = beanName;
    	if (sTemp.endsWith(".java"))
    		sTemp = sTemp.substring(0,beanName.length()-5);
    	qualifiedBeanName = sTemp;
    }
    
    public void setRunnableContext(IRunnableContext context){
    	this.context = context;
    }
    
    public void setMethods(Vector methods){
    	vMethods = methods;
    }
    
	/**
	 * The order matters: the page must exist before openJSF opens it, and addBean works on the
	 * active HTML editor, which openJSF has just made active.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		progressMonitor = monitor;
		createJSF();
		openJSF();
		addBean();
	}
	
	/**
	 * This method runs the JSF wizard
	 */
	private void createJSF() throws InvocationTargetException, InterruptedException {	
			
		// setup the HTML document type
		HTMLDocumentTypeRegistry registry = HTMLDocumentTypeRegistry.getInstance();

		// set the default entry
		HTMLDocumentTypeEntry entry = registry.getDefaultEntry();

		// Create the JSPRegionData used to generate the JSP files
		JSPRegionData jspRegionData = new JSPRegionData();
		//Add the JSF taglib
		jspRegionData.addTagLibEntry(new JSFTaglibInfo());

		// set the character encoding
		jspRegionData.setCharacterEncoding(jspRegionData.getPreferredCharacterEncoding());

		// set the contentTypeDirectiveContent
		jspRegionData.setContentTypeDirectiveContent("text/html");

		// set the destinationFolder
		jspRegionData.setDestinationFolder(webProject.getFolder(jsfFolderPath));

		// The doc type is the registry's default HTML entry fetched above.
		jspRegionData.setDocType(entry);

		// openJSF later opens getFile(jsfName) in the same folder, so the generated page and the
		// opened file both take their name from jsfName.
		jspRegionData.setPrefix(jsfName);

		jspRegionData.setUse_faces(true);

        //Set the wizard Id needed for the Operation class
		jspRegionData.setWizardId("com.ibm.etools.webtools.JSFWebRegionWizard");
		
		// A CoreException from these two setters is only printed; creation goes on with whatever
		// the region data already holds.
		try{
			//set the model id of the JSP
		    jspRegionData.setModelId("jsf_model");
	
		    //sets the types of the documents(in this case html)
		    jspRegionData.setMarkupLanguage("com.ibm.etools.webtools.wizards.basic.html"); //$NON-NLS-1$
	    } catch (CoreException ce){
		    ce.printStackTrace();
    	}

		WebRegionCodeGenOp webRegionCodeGenOp = new WebRegionCodeGenOp();
		webRegionCodeGenOp.setRegionData(jspRegionData); 
	
		webRegionCodeGenOp.setShell(shell);
		
		// The composed operation below runs under the scheduling rule taken from the generation
		// operation's own contribution, cast to WebRegionCodeGenContrib.
		ISchedulingRule rule = ((WebRegionCodeGenContrib) webRegionCodeGenOp.getWebRegionCodeGenContrib()).getSchedulingRule();

		// Create Composed Operation
		WorkspaceModifyComposedOperation	finishOperation = new WorkspaceModifyComposedOperation(rule);

	    // Add sub operations
	    finishOperation.addRunnable(webRegionCodeGenOp);

		// Runs with the monitor stored by run; the declared exceptions propagate out of run.
		finishOperation.run(progressMonitor);
	}

    private void addBean() throws InvocationTargetException {
    	 
    	//Get the WebEdit window (editor)
    	HTMLEditDomain actionTarget = ActionUtil.getActiveHTMLEditDomain();
     
   	    // Casts the active model to XMLModel and its document to XMLDocument, so the active editor
   	    // must hold such a model.
   	    XMLDocument xmlDoc = ((XMLDocument)((XMLModel)actionTarget.getActiveModel()).getDocument());
   	    
   	    JavaModel model = CBSDOUtil.getCBModel(xmlDoc); 
   	    
   	    // createCodeGenModel takes an array, so the single bean node is wrapped; the same node
   	    // later supplies the bean's JavaClass.
   	    CBJavaBeanPageDataNode[] nodes = new CBJavaBeanPageDataNode[1];
   	    nodes[0] = createJavaBeanDataNode();
   	    
  	    ICodeGenModel cgModel = null;
  	    try {
  	       	// Any failure here is wrapped in InvocationTargetException, so no bean or method task
  	       	// runs.
  	       	cgModel = CodeGenModelFactory.createCodeGenModel(nodes, webProject, "JSF", true);
  	    } catch (Exception ex) {
  	    	ex.printStackTrace();
  	    	throw new InvocationTargetException(ex);
  	    }

   	    // The JavaClass comes from the node's MOF node and is searched for each requested method
   	    // in the loop below.
   	    JavaClass jClass = (JavaClass)(nodes[0]).getJavaBeanNode().getMofNode();
   	    String getter = generateBeanGetter();
   	    // Adds the bean under jsfBeanTag with the generated getter body and the code-gen model
   	    // built above.
   	    AddJavaBeanUITask task =
 	 		new AddJavaBeanUITask(jsfBeanTag, 
 	 				qualifiedBeanName,
 	 				false, 
 	 				false, 
 	 				null, 
 	 				null, 
 	 				getter, 
 	 				new ArrayList(1), 
 	 				new String[0], 
 	 				null, 
 	 				null, 
 	 				null, 
 	 				cgModel,
 	 				null,
 	 				null,
 	 				true
 	 				);
   	    // Exceptions from the tasks or saves are printed, not rethrown, and the finally block
   	    // releases the model on every path through this try.
   	    try {
   	    	model.runBlockingUIJavaTaskWithBusyIndicatorContext(task);
   	    	model.save();
   	    	
   	    	for (int i=0; i<vMethods.size(); i++ ) {
   	    	    /*
   	    	     * Get suggested ids for a given method.
   	    	     */
   	    	 
   	             IDProviderTask idProviderTask = new IDProviderTask();
   	             // Suggested ids are fetched anew on each iteration, after the previous method's
   	             // task and save have run.
   	             idProviderTask.executeTask(model, null);
   	             Map suggestedIds = idProviderTask.getSuggestedIds();

   	             String methodName = (String) vMethods.get(i);
   	             List methods = jClass.getPublicMethodsNamed(methodName);
   	             // A name with no public method is skipped; for overloaded names only the first
   	             // match is used.
   	             if (methods.isEmpty())
   	                 continue;
   	          
   	             Method method = (Method) methods.get(0);
   	             	             
   	             // For the tag "j2cTest", capitalizeFirst gives "J2cTest", so the getter name is
   	             // "getJ2cTest".
   	             String mGetter = "get" + JavaCodeUtil.capitalizeFirst(jsfBeanTag);
   	             /*
   	              * Add the bean method to the page code.
   	              */
   	          
   	             AddJavaBeanMethodTask addMethodTask = new AddJavaBeanMethodTask(method, jsfBeanTag, qualifiedBeanName,mGetter,getter,suggestedIds,null,null);
   	           
   	              model.runBlockingUIJavaTaskWithBusyIndicatorContext(addMethodTask);
   	              model.save();
   	           }
   	           // Saves once more after the loop, which also covers the case of an empty method
   	           // list.
   	           model.save();
   	    } catch (Exception e) {
   	        	e.printStackTrace(); 
    	} finally {
   	        	model.release();
   	    }	
   	    	 
    }
    
    /**
     * Generate Java code for a getter method
     *
     * @return The code for the getter method
     */
    private String generateBeanGetter () 
      {
        // Template for a lazy getter body; placeholders are replaced below. With tag "j2cTest" and
        // bean "com.x.MyBean" it becomes a null check that assigns new MyBean() to j2cTest and
        // returns j2cTest.
        String getter = "if (<jsfBeanTag> == null) {" + //$NON-NLS-1$
                        "try {" + //$NON-NLS-1$
                        "    <jsfBeanTag> = new <beanClass>();" + //$NON-NLS-1$
                        "} catch(Exception e) { e.printStackTrace(); }" + //$NON-NLS-1$
                        "}"+//$NON-NLS-1$
                        
                         "return <jsfBeanTag>;"; //$NON-NLS-1$
         getter = getter.replaceAll("<jsfBeanTag>", jsfBeanTag); //$NON-NLS-1$
         // lastIndexOf gives -1 when there is no dot, so the substring starts at 0 and the whole
         // name is used; "com.x.MyBean" gives "MyBean".
         String beanClassName = qualifiedBeanName.substring(qualifiedBeanName.lastIndexOf('.')+1);
         getter = getter.replaceAll("<beanClass>", beanClassName); //$NON-NLS-1$
         return getter;
      }
    
    /**
     * Open the .jsf file
     */
    private void openJSF() throws InvocationTargetException {
    	IWorkbench workbench = PlatformUI.getWorkbench(); 

        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow(); 

        // Get the active page in the window. 
        IWorkbenchPage page = window.getActivePage(); 
        
        // Open the editor for a workbench file
        try{
        	// Any failure to open the editor is printed and wrapped in InvocationTargetException,
        	// which stops run before addBean.
        	IDE.openEditor(page, webProject.getFolder(jsfFolderPath).getFile(jsfName));
        }catch (Exception e){
        	e.printStackTrace();
        	throw new InvocationTargetException(e);
        }
    }
    
    /**
     * Creates a CBJavaBeanPageDataNode
     */
    private CBJavaBeanPageDataNode createJavaBeanDataNode() {
        
    	// Reads the same active edit domain as addBean, so both work on the page opened by
    	// openJSF.
    	HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        XMLModel model = (XMLModel) domain.getActiveModel();

        
        // The page data model comes from the document's adapter registered under ADAPTER_KEY.
        PageDataModelAdapter adapter = (PageDataModelAdapter) model.getDocument().getAdapterFor(PageDataModelAdapter.ADAPTER_KEY);
        String codeBehindBeanName = JavaCodeBehindPlugin.getCodeBehindBeanName(model.getDocument());
        IPageDataModel pModel = adapter.getPageDataModel();
        // Binds the qualified bean class and the bean tag to the page data model, names the
        // code-behind bean, and marks the node selected before it goes to createCodeGenModel.
        CBJavaBeanPageDataNode fJBPageDataNode = new CBJavaBeanPageDataNode(pModel, qualifiedBeanName, jsfBeanTag);
		fJBPageDataNode.setCodeBehindName(codeBehindBeanName);
        fJBPageDataNode.setSelected(true);

        return fJBPageDataNode;

        
    }

	
}
