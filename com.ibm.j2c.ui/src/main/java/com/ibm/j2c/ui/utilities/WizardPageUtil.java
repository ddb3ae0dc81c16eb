package com.ibm.j2c.ui.utilities;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.wizards.TypedElementSelectionValidator;
import org.eclipse.jdt.internal.ui.wizards.TypedViewerFilter;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.JavaElementSorter;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Builds the selection dialogs of the J2C wizards and derives a starting source folder and package
 * from a resource.
 */
public class WizardPageUtil {

	/**
	 * Always reports the files as editable.
	 */
	public static boolean validateEdit(IFile[] files, Shell shell) {
		return true;
	}

	/* Return an ElementTreeSelectionDialog that allows users to navigate to
	 * and select a project/source folder. 
	 **/
	public static ElementTreeSelectionDialog getSourceFolderSelectionDialog(Shell shell) {
		return getSourceFolderSelectionDialog(shell, null);
	}
	/* Return an ElementTreeSelectionDialog that allows users to navigate to
	 * and select a project/source folder. 
	 *
	 * nav_elem is the Resource used as the dialog input; the workspace root
	 * is used when it is null
	 **/
	public static ElementTreeSelectionDialog getSourceFolderSelectionDialog(Shell shell, IResource nav_elem) {
		// The filter below shows only these types. The validator accepts only these types too.
		Class[] acceptedClasses = new Class[] { IJavaModel.class, IPackageFragmentRoot.class, IJavaProject.class };

			TypedElementSelectionValidator validator= new TypedElementSelectionValidator(acceptedClasses, false) {
				public boolean isSelectedValid(Object element) {
					try {
						// A project counts only when the project folder is itself a package
						// fragment root.
						if (element instanceof IJavaProject) {
							IJavaProject jproject= (IJavaProject)element;
							IPath path= jproject.getProject().getFullPath();
							if (jproject.findPackageFragmentRoot(path) != null) {
								return true;
							} else {
								return false;
							}
						} else if (element instanceof IPackageFragmentRoot) {
							if (((IPackageFragmentRoot)element).getKind() == IPackageFragmentRoot.K_SOURCE) {
								return true;
							} else {
								return false;
							}							
						} else {
							// Any other accepted element, such as the Java model, is a valid
							// choice.
							return true;
						}
					} catch (JavaModelException e) {
					}
					// A Java model error makes the selection invalid.
					return false;
				}
			};

			ViewerFilter filter= new TypedViewerFilter(acceptedClasses) {
				public boolean select(Viewer viewer, Object parent, Object element) {
					// Archive and binary roots are hidden; only source roots stay visible.
					if (element instanceof IPackageFragmentRoot) {
						try {
							if (((IPackageFragmentRoot)element).getKind() == IPackageFragmentRoot.K_SOURCE) {
								return true;
							}
							return false;
						} catch (JavaModelException e) {
							return false;
						}
					}
					return super.select(viewer, parent, element);
				}
			};

			StandardJavaElementContentProvider provider= new StandardJavaElementContentProvider();
			ILabelProvider labelProvider= new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT);
			ElementTreeSelectionDialog dialog= new ElementTreeSelectionDialog(shell, labelProvider, provider);
			dialog.setValidator(validator);
			dialog.setSorter(new JavaElementSorter());
			dialog.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_FSELECTION")); //$NON-NLS-1$
			dialog.setMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_SFOLDER")); //$NON-NLS-1$
			dialog.addFilter(filter);
			if( nav_elem == null ) {
				dialog.setInput(JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()));
			} else {
				dialog.setInput(JavaCore.create(nav_elem));
			}
			return dialog;
	}

	/*
	 * Return a pkgRoot's packages in a selectionDialog.
	 */
	public static SelectionDialog getPackageSelectionDialog(Shell shell, IPackageFragmentRoot pkgRoot) {
		// A null root or a failed read leaves the list empty, and the empty-list message is blank.
		IJavaElement[] packages = null;
		try {
			if(pkgRoot != null)
				packages = pkgRoot.getChildren();
		} catch (JavaModelException e) {
			// ignore the exception, just show no elements
		}
		if (packages == null) {
			packages = new IJavaElement[0];
		}
		
		ElementListSelectionDialog dialog= new ElementListSelectionDialog(
				shell, new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
		dialog.setIgnoreCase(false);
		dialog.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_PSELECTION")); //$NON-NLS-1$
		dialog.setMessage(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_LABEL_STPACKAGE")); //$NON-NLS-1$
		dialog.setEmptyListMessage(""); //$NON-NLS-1$
		dialog.setElements(packages);
		return dialog;
	}
	
	/*
	 * Return a Workspace Project selection dialog
	 */
	 public static SelectionDialog getProjectSelectionDialog(Shell shell) {
	 	IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	 	// Lists every project, including closed and non-Java ones.
	 	IProject[] projects = workspaceRoot.getProjects();
	 	ElementListSelectionDialog dialog = new ElementListSelectionDialog(
		 			shell, new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
	 	dialog.setIgnoreCase(false);
		dialog.setElements(projects);
		return dialog;
	 }
	 
	 /**
	  * Copy of getProjectSelectionDialog that only returns Java Projects
	  * @param shell
	  */
	 public static SelectionDialog getJavaProjectSelectionDialog(Shell shell) {
	 	IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
	 	IProject[] projects = workspaceRoot.getProjects();
	 	Vector javaProjects = new Vector();
	 	for (int i = 0; i < projects.length; i++) {
	 		if (ResourceUtils.isJavaProject(projects[i])) {
	 			javaProjects.add(projects[i]);
	 		}
	 	}
	 	ElementListSelectionDialog dialog = new ElementListSelectionDialog(
		 			shell, new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
	 	dialog.setIgnoreCase(false);
		dialog.setElements(javaProjects.toArray());
		return dialog;
	 }

	/*
	 * No Java element is derived from a structured selection; always returns null.
	 */
	protected static IJavaElement getInitialJavaElement(IStructuredSelection selection) {
		return null;
	}

	/*
	 * Returns the Java element for the given resource, falling back to the
	 * active editor input and then to the only project in the workspace.
	 */
	protected static IJavaElement getInitialJavaElement(IResource resource) {
		// Fallback order: the resource itself, then the active editor's input, then the only
		// project. Returns null when none of these applies.
		IJavaElement jelem = getJavaElementFromResource(resource);
		if (jelem == null) {
			IEditorInput editorInput = getEditorInputBasedOnActiveWorkbenchPart();
			if (editorInput != null) {
				IResource res = editorInput.getAdapter(IResource.class);
				if (res != null) {
					jelem = getJavaElementFromResource(res);
				}
			}
		}
		if (jelem == null) {
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			// Falls back to the project only when exactly one exists.
			if (projects.length == 1) {
				jelem = JavaCore.create(projects[0]);
			}
		}
		return jelem;
	}

	/*
	 * Returns the Java element corresponding to the given resource.
	 */
	protected static IJavaElement getJavaElementFromResource(IResource resource) {
		IJavaElement jelem = null;
		// The workspace root yields nothing. Otherwise the loop climbs parents until one adapts to
		// a Java element; it stops at the project.
		if (resource != null && resource.getType() != IResource.ROOT) {
			jelem = resource.getAdapter(IJavaElement.class);
			while (jelem == null && resource.getType() != IResource.PROJECT) {
				resource = resource.getParent();
				if (resource != null) {
					jelem= resource.getAdapter(IJavaElement.class);
				}
			}
			if (jelem == null) {
				// At project level, JavaCore.create gives the project's Java handle.
				jelem = JavaCore.create(resource); // java project
			}
		}
		return jelem;
	}

	/**
	 * Editor input of the active workbench part; always null.
	 * 
	 * @return
	 */
	protected static IEditorInput getEditorInputBasedOnActiveWorkbenchPart() {
		return null;
	}


	/**
	 * Given a selection or a resource this method will walk back up the resource 
	 * path and try to return a proper IPackageFragmentRoot and selection 
	 * information.
	 * 
	 * @param sel IStructuredSelection or IResource
	 * @return Object[] object array.  The array contains 3 objects.  The first 
	 * is the IPackageFragementRoot.  The second is the absolute path of that root
	 * as a String.  The third is the package name.
	 */
	public static Object[] getContainerInfo(Object sel) {
		// Layout: [0] the root, [1] its absolute path as a String, [2] the package name. Entries
		// stay null when nothing is found.
		Object[] result = new Object[3];
		IJavaElement elem = null;
		if( sel instanceof IStructuredSelection )
			elem = WizardPageUtil.getInitialJavaElement((IStructuredSelection)sel);
		else if( sel instanceof IResource )
			elem = WizardPageUtil.getInitialJavaElement((IResource)sel);

		IPackageFragmentRoot initRoot = null;
		IPackageFragment initPackage= null;
		if (elem != null) {
			initRoot= (IPackageFragmentRoot)elem.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
			// An element inside an archive, or outside any root, is moved to the first source root
			// of its project.
			if (initRoot == null || initRoot.isArchive()) {
				IJavaProject jproject= elem.getJavaProject();
				try {
					initRoot = null;
					IPackageFragmentRoot[] roots = jproject.getPackageFragmentRoots();
					for (int i = 0; i < roots.length; i++) {
						if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
							initRoot = roots[i];
							break;
						}
					}
				} catch (JavaModelException e1) {
					// initRoot could not be set, is null, 
					// we'll fix this with next statement
				}
				if (initRoot == null) {
					// Handle fallback, so [0] is non-null whenever an element was found. The
					// handle need not exist.
					initRoot= jproject.getPackageFragmentRoot(""); //$NON-NLS-1$
				}
			}
			// Null when the element sits above package level, for example a project or a source
			// folder.
			initPackage = (IPackageFragment)elem.getAncestor(IJavaElement.PACKAGE_FRAGMENT);
		}

		result[0] = initRoot;
		if( initRoot != null )
			result[1] = initRoot.getPath().makeAbsolute().toString();
		else 
			result[1] = null;
		if( initPackage != null )
			result[2] = initPackage.getElementName();
		else
			result[2] = null;
		return result;
	}
	
	/**
	 * Returns the IPackageFragmentRoot for a workspace path of a project or
	 * source folder.
	 *  
	 * @param sourceFolder
	 * @return
	 */
	public static IPackageFragmentRoot getPackageRootFromString(String sourceFolder) {
		IResource resource = null;
		
		// Create Path object for source folder
		Path sourceFolderPath = new Path (sourceFolder);
		// "MyProj" names a project. "MyProj/src" names a folder, and getFolder needs at least two
		// segments.
		if (sourceFolderPath.segmentCount() == 1) {
			// if the segmentCount is 1, it has to be the project itself
			resource = ResourcesPlugin.getWorkspace().getRoot().getProject(sourceFolder);
		} else {
			// Get IResource as root package
			resource = ResourcesPlugin.getWorkspace().getRoot().getFolder(sourceFolderPath);
		}
		
		Object[] containerInfo = getContainerInfo(resource);
		return (IPackageFragmentRoot)containerInfo[0];
	}
	

	/**
	 * Returns the IPackageFragmentRoot for a workspace path of a folder;
	 * null when the path names only a project.
	 *  
	 * @param sourceFolder
	 * @return
	 */
	public static IPackageFragmentRoot getPackageFragmentFromString(String sourceFolder) {
		IResource resource = null;
		
		// Create Path object for source folder
		Path sourceFolderPath = new Path (sourceFolder);
		if (sourceFolderPath.segmentCount() == 1) {
			// we don't have a package so return null
			return null;
		}
		
		// Get IResource as root package
		resource = ResourcesPlugin.getWorkspace().getRoot().getFolder(sourceFolderPath);
		
		IJavaElement elem = WizardPageUtil.getInitialJavaElement(resource);
		IPackageFragmentRoot rootFragment = null;
		if(elem != null){
			IJavaProject jproject= elem.getJavaProject();
			// Returns the root for this folder's handle itself, not the first source root as
			// getContainerInfo does. The handle may not exist.
			rootFragment = jproject.getPackageFragmentRoot(resource);
		}
		
		return rootFragment;
	}
	
	
}
