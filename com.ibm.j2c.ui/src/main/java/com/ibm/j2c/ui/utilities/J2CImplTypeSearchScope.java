package com.ibm.j2c.ui.utilities;

import com.ibm.adapter.j2c.codegen.CodegenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.WorkingCopyOwner;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.internal.core.JarPackageFragmentRoot;

/**
 * Extension of the IJavaSearchScope.
 * Allows for the creation of scope based on project names
 * on a per resource basis
 * 
 */
public class J2CImplTypeSearchScope implements IJavaSearchScope {
    protected IJavaProject[] searchTypes_;
    protected ArrayList elements_;
    protected WorkingCopyOwner owner_;
    protected boolean needsRefresh_;
    private IPath[] enclosingProjectsAndJars_;
    private IResource[] enclosingProjects_;
        
    /**
     * <p>Constructor for J2CImplTypeSearchScope.</p>
     *
     * @param types a {@link java.util.ArrayList} object.
     * @param owner a {@link org.eclipse.jdt.core.WorkingCopyOwner} object.
     * @param resources an array of {@link org.eclipse.core.resources.IResource} objects.
     * @throws org.eclipse.jdt.core.JavaModelException if any.
     */
    public J2CImplTypeSearchScope(java.util.ArrayList types, WorkingCopyOwner owner, IResource[] resources) throws JavaModelException 
    {
        super();
        searchTypes_ = new IJavaProject[types.size()];
        types.toArray(searchTypes_);
        needsRefresh_ = true;
        owner_ = owner;
        enclosingProjects_ = resources;
        enclosingProjectsAndJars_ = computeProjectsAndJars(types);
        initialize();
    }


    protected void buildResourceVector(ITypeHierarchy hierarchy) 
    {
	    java.util.HashMap vectorAdded = new HashMap();
	    java.util.HashMap fileWorkspacePathCache = new HashMap();
	    IType[] types  = hierarchy.getAllTypes();
	    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
	    for (int i = 0; i < types.length; i++) {
	        IType type = types[i];
	        IPackageFragmentRoot root1 = (IPackageFragmentRoot)type.getPackageFragment().getParent();
	        if (root1 instanceof JarPackageFragmentRoot) {
	            continue;
            }
	        IResource resource = type.getResource();
	        if (resource == null) {
	            continue;
            }
	        if (vectorAdded.get(resource) == null) {
	            if (checkProject( resource.getProject())) {
	                vectorAdded.put(resource, resource);
	                elements_.add(resource.getFullPath().toString());
                }
            }
        }
    }


    private IPath[] computeProjectsAndJars(ArrayList projects) throws JavaModelException 
    {
        ArrayList returnPaths = new ArrayList();
        for (int i = 0; i < projects.size(); i++) 
        {
            IPath[] paths = computeProjectsAndJars((IJavaProject)projects.get(i));
    	    for (int j = 0; j < paths.length; j++) 
    	    {
    	        if (returnPaths.indexOf(paths[j]) == -1) 
    	        {
    	            returnPaths.add(paths[j]);
    	        }
    	    }
	    }
        
        IPath[] result = new IPath[returnPaths.size()];
        returnPaths.toArray(result);
	    
		return result;
    }


    private IPath[] computeProjectsAndJars(IJavaProject project) throws JavaModelException 
    {
        HashSet set = new HashSet();
        IPackageFragmentRoot[] roots = project.getAllPackageFragmentRoots();
	    for (int i = 0; i < roots.length; i++) 
	    {
		    IPackageFragmentRoot pkgFragmentRoot = roots[i];
		    if (pkgFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE 
				    && !(pkgFragmentRoot instanceof JarPackageFragmentRoot)) 
		    {
			    set.add(pkgFragmentRoot.getParent().getPath());
		    }
		}

	    computeDependents(project, set, new HashSet() /* visited projects */);
	    
	    IPath[] result = new IPath[set.size()];
	    set.toArray(result);
	    
		return result;
    }


    private void computeDependents(IJavaProject project, HashSet set, HashSet visited) 
    {
		if (visited.contains(project)) 
		{
			return;
		}
	
		visited.add(project);	
		
	    IProject[] dependents = project.getProject().getReferencingProjects();
	    for (int i = 0; i < dependents.length; i++) 
	    {
	        try 
	        {
			    IJavaProject dependent = JavaCore.create(dependents[i]);
			    IPackageFragmentRoot[] roots = dependent.getPackageFragmentRoots();
			    set.add(dependent.getPath());
			    for (int j = 0; j < roots.length; j++) 
			    {
				    IPackageFragmentRoot pkgFragmentRoot = roots[j];
				    if (pkgFragmentRoot.isArchive() && !(pkgFragmentRoot instanceof JarPackageFragmentRoot)) 
				    {
					    set.add(pkgFragmentRoot.getPath());
				    }
				}
			    computeDependents(dependent, set, visited);
	        } 
	        catch (JavaModelException e) 
	        {
	        }
		} 
	}


    /**
     * Returns whether the given resource path is enclosed by this search scope (in other words, whether it
     * is considered as part of the search scope).
     *
     * @param resourcePath a {@link java.lang.String} object.
     * @return a {@link boolean} object.
     */
    public boolean encloses(String resourcePath)
    {
        int separatorIndex = resourcePath.indexOf("|");
        if (separatorIndex == -1){
        	//Special scoping resource pattern
        	int index = elements_.indexOf(resourcePath);
        	if (index != -1){
        		return true;
        	}
        }
        return false;      
    }
    

    /**
     * Returns whether the given element is enclosed by this search scope (in other words, whether it
     * is considered as part of the search scope).
     *
     * @param element an {@link org.eclipse.jdt.core.IJavaElement} object.
     * @return a {@link boolean} object.
     */
    public boolean encloses(IJavaElement element)
    {
         return element.getPath() != null && encloses(element.getPath().toString());      
    }
    

    /**
     * <p>enclosingProjectsAndJars.</p>
     *
     * @return an array of {@link org.eclipse.core.runtime.IPath} objects.
     */
    public IPath[] enclosingProjectsAndJars() 
    {
		if (needsRefresh_) 
		{
		    try 
		    {
                refresh();
		    }
		    catch (JavaModelException e) 
		    {
                //nop
                return new IPath[0];
		    }
		}
		return enclosingProjectsAndJars_;
    }


    /**
     * <p>Initialize this search scope.</p>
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
    	for(int i = 0; i < searchTypes_.length; i++)
    	{
		    IPackageFragmentRoot srcPackage = CodegenUtil.getSourcePackage(searchTypes_[i]);
		    IJavaElement[] elements = srcPackage.getChildren();
		    java.util.HashMap vectorAdded = new HashMap();
		    for(int ii=0; ii < elements.length; ii++)
		    {
		    	if (elements[ii] instanceof IPackageFragment) 
		    	{
		    		IPackageFragment fragment = (IPackageFragment)elements[ii];
		    		ICompilationUnit[] cUs = fragment.getCompilationUnits();
		    		for (int t = 0; t < cUs.length; t++){
		    			String strSource=cUs[t].getSource();
		    			if(strSource.indexOf("@j2c.") > 0 && strSource.indexOf("@generated") > 0)
		    			{
		    				IType[] types= cUs[t].getAllTypes();
		    				for (int o = 0; o < types.length; o++) 		            
			    		    {
				                IResource resource = types[o].getResource();
			    		        if (resource == null) 
			    		        {
			    		            continue;
			    		        }
			    		        if (vectorAdded.get(resource) == null ){
			    		            if (checkProject( resource.getProject())) 
			    		            {
			    		                vectorAdded.put(resource, resource);
			    		                elements_.add(resource.getFullPath().toString());
			    		            }
			    		        }
			    		    }
		    			}
		    		}
		    	}
		    	
		    }
    	}
    }


    /**
     * This scope does not need to be notified of any changes.
     *
     * @param delta a {@link org.eclipse.jdt.core.IJavaElementDelta} object.
     */
    public void processDelta(IJavaElementDelta delta){
    	
    }
    

    /**
     * <p>refresh.</p>
     *
     * @throws org.eclipse.jdt.core.JavaModelException if any.
     */
    protected void refresh() throws JavaModelException 
    {
		initialize();
    }


    /** {@inheritDoc} */
    public boolean includesBinaries() 
    {
        return true;
    }


    /** {@inheritDoc} */
    public boolean includesClasspaths() 
    {
        return true;
    }


    /** {@inheritDoc} */
    public void setIncludesBinaries(boolean includesBinaries){
    	
    }
    

    /** {@inheritDoc} */
    public void setIncludesClasspaths(boolean includesClasspaths){
    	
    }
    

    // filter search by enclosing projects
    private boolean checkProject(IProject project) 
    {
        if (project == null) 
        {
            return false;
        }
            
        if (enclosingProjects_ == null) 
        {
            return true;
        }
    
        for (int i = 0; i < enclosingProjects_.length; i++) 
        {
            if (project.equals(enclosingProjects_[i])) 
            {
                return true;
            }
        }
        
        return false;
    }
    
}
