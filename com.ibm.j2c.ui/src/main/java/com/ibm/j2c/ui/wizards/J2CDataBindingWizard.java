/*
 * Sets up a data binding import from the workbench selection, runs code generation when the wizard
 * finishes, opens the generated class in an editor, and saves each page's settings. init takes the
 * project name, and possibly an import file, from a single selected resource or Java element.
 * performFinish runs generation inside the wizard container. It then walks the WriteProperties_
 * group with the recursive getGeneratedBindingFile overloads to gather the Java project, package
 * and class name into a three-slot list, which it uses to find the compilation unit. The field
 * status_ is shared between the runnable and performFinish so that a failure inside the runnable
 * reaches the finish result.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.model.JavaMethodInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.ITreeProperty;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.internal.core.JavaElement;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

public class J2CDataBindingWizard extends LanguageImportWizard 
{
    /**
     * Result of the latest performFinish: set true on entry, set false by any caught exception,
     * then returned.
     */
    private boolean status_;

    public J2CDataBindingWizard ()
    {
        super();
    
        // Only the no-argument constructor sets SupportMPO_; the three-argument constructor leaves
        // it at the superclass value.
        SupportMPO_= true;
    }   

    public J2CDataBindingWizard (J2CUIInfo uiInfo,Vector operations,JavaMethodInfo currentMethod)
    {
        super(uiInfo,operations,currentMethod);
    }   
    public void init(IWorkbench desktop, IStructuredSelection selection) 
    {
        // The parameter is already typed IStructuredSelection, so this test fails only for a null
        // selection.
        if (selection instanceof IStructuredSelection)
        {
            Iterator iterator= selection.iterator();

            if ( iterator.hasNext() )
            {
                 Object obj= iterator.next();

                 //
                 // If multiple selected element, do not compute anything
                 //
                 if ( !iterator.hasNext() )
                 { 
                     // Reached only when exactly one element is selected; with two or more,
                     // nothing is computed.
                     if (obj instanceof IResource)
                     {
                         IResource r=(IResource) obj;
             
                         UIInfo_.ProjectName_=   r.getProject().getName();

                         // Folders and projects supply just the project name; importFile_ is set
                         // only for a file.
                         if (r.getType() == IResource.FILE)
                             importFile_ = r;         
                     }
                     else if (obj instanceof JavaElement)
                     {
                         JavaElement je = (JavaElement)obj;

                         UIInfo_.ProjectName_= ((JavaElement)obj).getJavaProject().getElementName();

                         // Only a compilation unit supplies an import file, namely its underlying
                         // resource.
                         if (je.getElementType() == IJavaElement.COMPILATION_UNIT)
                             importFile_ = je.getResource();
                     }
                 }            
            }
        }
    }

    public boolean performFinish() 
    {
        // Reset so a failure from an earlier finish attempt does not carry over.
        status_= true;

        Cursor fWaitCursor= null;
 
        final Shell shell = getShell();

        if (shell != null) 
        {
            Display d= shell.getDisplay();
  
            // A wait cursor is created only when a shell exists; it is disposed after the run
            // completes.
            fWaitCursor= new Cursor(d, SWT.CURSOR_WAIT);
      
            shell.setCursor(fWaitCursor);
        }

        try 
        {
           // With fork and cancelable both false, the runnable runs on the UI thread and cannot be
           // cancelled, so it can open an editor and show dialogs directly.
           getContainer().run(false, false, new IRunnableWithProgress() 
           {
                public void run(IProgressMonitor monitor) 
                {
		    try 
		    {
                        // Three units: one at the start, one after generation and editor opening,
                        // and one after saving.
                        monitor.beginTask("",3); 

                        monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_GENERATING_DATA_BINDING"));

                        monitor.worked(1); 
                        
		        // Generate the Java Source

                        UIInfo_.writer_ = writer_;
                        // The writer and write properties are copied into UIInfo_ before
                        // codeGeneration reads it.
                        UIInfo_.writeProperties_ = WriteProperties_;
                        
  		        J2CUIHelper.instance().codeGeneration(UIInfo_,null);

                        //
                        // Open the Editor of the generated data binding class
                        //
                        ArrayList ret = new ArrayList(3);
                        // The three null slots must exist beforehand because the helper reads and
                        // sets them by index; on an empty list, get(0) would throw. Slot 0 holds
                        // the project, slot 1 the package fragment and slot 2 the class name.
                        ret.add(null);
                        ret.add(null);
                        ret.add(null);
                        getGeneratedBindingFile(WriteProperties_,ret);

                        if (ret.size()==3) 
                        {
                            Object obj = ret.get(0);

                            if (obj != null) 
                            {
                                // A value of another type fails the cast, and the generic catch
                                // below reports it.
                                IJavaProject jp = (IJavaProject) obj;

                                obj = ret.get(1);

                                if (obj != null) 
                                {
                                    IPackageFragment ipf = (IPackageFragment) obj;
                                    String packageName = ipf.getElementName();

                                    obj = ret.get(2);

                                    if (obj != null) 
                                    {
                                        String className = (String) obj;
                                        QName implName = QnameHelper.createQName(packageName,className);

                                        // The qualified class name with ".java" appended becomes a
                                        // relative path that is looked up in the project; if
                                        // nothing is found, no editor opens and the finish still
                                        // succeeds.
                                        IPath path = new Path(QnameHelper.getQualifiedClassName(implName) + ".java");                        
                                        IJavaElement element = jp.findElement(path.makeRelative());
                                        if (element != null) 
                                            JavaUI.openInEditor(element);
                                    }
                                }
                            }
                        }
        
 			monitor.worked(1); 

                        monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_SAVING_DATA"));
    
                        // Saving is reached only when generation and the editor step did not
                        // throw.
                        InitPage_.saveToStore(); 
		        ImporterPage_.saveToStore(); 
                        ImportPropertiesPage_.saveToStore();
                        SavingPage_.saveToStore(); 

			monitor.worked(1);
                    }
		    catch ( ImportException ie )
    	            {
		        // An ImportException gets its text from the helper, whereas other exceptions use
		        // getMessage.
		        J2CUIHelper.instance().showExceptionMessage(ie,shell, J2CUIHelper.instance().getMessageFromImportException(ie));

                        status_= false;
		    } 
		    catch( Exception e ) 
		    {
                        J2CUIHelper.instance().showExceptionMessage(e,shell,e.getMessage());

                        status_= false;
	            }
                }
           });
	}
	catch (Exception e) 
	{
            // Handles exceptions thrown by run itself, since the runnable catches its own.
            J2CUIHelper.instance().showExceptionMessage(e,shell,e.getMessage());

            status_= false;
	}

        // Because no catch returns early, the cursor is always restored and disposed on both
        // success and failure.
        if (shell != null) 
            shell.setCursor(null);

        if (fWaitCursor != null)
            fWaitCursor.dispose();

        return status_;
    }

    /**
     * Depth-first walk that fills each empty slot with the first non-null value found. Nested
     * groups and tree roots are searched recursively, and custom properties of other kinds are
     * skipped.
     */
    protected void getGeneratedBindingFile( IPropertyGroup pg, ArrayList info) 
    {
        IPropertyDescriptor[] properties= pg.getProperties();

        for (int i= 0; i < properties.length; i++) 
        {
            // Checked at the top of each iteration, so once a nested call fills all three slots,
            // this loop stops too.
            if ( info.get(0) !=null && info.get(1) != null && info.get(2) != null )
                return;

            IPropertyDescriptor prop= properties[i];

            if (PropertyHelper.isPropertyGroup(prop)) 
            {
                getGeneratedBindingFile((IPropertyGroup) prop,info);

                continue;
            }

            if (PropertyHelper.isCustomProperty(prop)) 
            {
                ICustomProperty cprop= (ICustomProperty) prop;

                if (CustomPropertyHelper.isJavaProjectProperty(cprop)) 
                {
                    Object value = getPropertyValue((JavaProjectProperty) prop);
   
                    // First value wins; a later project property never overwrites slot 0.
                    if (value != null && info.get(0)==null) 
                        info.set(0, value);    
                 
                    continue;
                }
   
                if (CustomPropertyHelper.isJavaPackageNameProperty(cprop)) 
                {
                    Object value = getPropertyValue((JavaPackageProperty) prop);
   
                    if (value != null && info.get(1)==null) 
                        info.set(1, value);    
  
                    continue;
                }
   
                if (CustomPropertyHelper.isJavaClassNameProperty(cprop)) 
                {
                    Object value = getPropertyValue((JavaClassNameProperty) prop);
   
                    if (value != null && info.get(2)==null) 
                        info.set(2, value);    
   
                    continue;
                }

                continue;
            }
   
            if (PropertyHelper.isTreeProperty(prop)) 
            {
                // A tree property is searched from its root node through the node overload.
                getGeneratedBindingFile( ((ITreeProperty) prop).getRoot(),info);
   
                continue;
            }
       }
    }

    /**
     * Pre-order node walk: the node's own configuration group first, then each child in order.
     */
    protected void getGeneratedBindingFile(INodeProperty node,ArrayList info) 
    {
        // A node may have no configuration group; in that case only its children are searched.
        IPropertyGroup pg= node.createConfigurationProperties();

        if (pg != null) 
        {
            getGeneratedBindingFile(pg,info);
        }

        // Children are skipped once every slot is filled; a sibling's call repeats this check
        // after its own group.
        if ( info.get(0) !=null && info.get(1) != null && info.get(2) != null )
            return;

        INodeProperty[] children= node.getChildren();

        if (children != null)
        {
            for (int i= 0; i < children.length; i++)
                getGeneratedBindingFile(children[i],info);
        }
    }

    /**
     * Falls back to the property type's default when no value is set; if that default is also
     * null, the caller leaves the slot empty.
     */
    protected Object getPropertyValue(ISingleValuedProperty isvp) 
    {
        Object value= isvp.getValue();

        if (value == null) 
            value= isvp.getPropertyType().getDefaultValue();

        return value;
    }   
}
