package com.ibm.j2c.ui.utilities;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.WorkingCopyOwner;

/**
 * Search scope over the data types of the given projects: the type hierarchy
 * of <code>javax.resource.cci.Record</code> in each project, filtered by the
 * enclosing projects as in {@link J2CImplTypeSearchScope}.
 * 
 */
public class J2CUIDataTypeHierarchyScope extends J2CImplTypeSearchScope {

    private static final String RECORD_TYPE = "javax.resource.cci.Record"; //$NON-NLS-1$

    /**
     * <p>Constructor for J2CUIDataTypeHierarchyScope.</p>
     *
     * @param types the <code>javax.resource.cci.Record</code> types (or the Java projects) to search.
     * @param owner a {@link org.eclipse.jdt.core.WorkingCopyOwner} object.
     * @param resources an array of {@link org.eclipse.core.resources.IResource} objects.
     * @throws org.eclipse.jdt.core.JavaModelException if any.
     */
    public J2CUIDataTypeHierarchyScope(ArrayList types, WorkingCopyOwner owner, IResource[] resources) throws JavaModelException 
    {
        super(getJavaProjects(types), owner, resources);
    }


    // the Java project of each type, once
    private static ArrayList getJavaProjects(ArrayList types) 
    {
        ArrayList projects = new ArrayList();
        for (int i = 0; i < types.size(); i++) 
        {
            IJavaProject project = ((IJavaElement)types.get(i)).getJavaProject();
            if (projects.indexOf(project) == -1) 
            {
                projects.add(project);
            }
        }
        return projects;
    }


    /**
     * <p>Collects the source types of the <code>javax.resource.cci.Record</code> hierarchy of each project.</p>
     *
     * @throws org.eclipse.jdt.core.JavaModelException if any.
     */
    protected void initialize() throws JavaModelException
    {
        if (searchTypes_ == null || !needsRefresh_) 
        {
        	return;
        }

        needsRefresh_ = false;
        elements_ = new ArrayList(); 
        for (int i = 0; i < searchTypes_.length; i++) 
        {
            IType record = searchTypes_[i].findType(RECORD_TYPE);
            if (record != null) 
            {
                buildResourceVector(record.newTypeHierarchy(searchTypes_[i], owner_, null));
            }
        }
    }
}
