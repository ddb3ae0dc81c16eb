/* Stand-in for the host IDE's J2C code generator (com.ibm.adapter.j2c.codegen): where generated sources go. */
package com.ibm.adapter.j2c.codegen;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

public class CodegenUtil {

	/** The first source folder of the Java project, or null if it has none. */
	public static IPackageFragmentRoot getSourcePackage(IJavaProject project) throws JavaModelException {
		if (project == null || !project.exists())
			return null;
		IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
		for (int i = 0; i < roots.length; i++) {
			if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE && roots[i].getJavaProject().equals(project))
				return roots[i];
		}
		return null;
	}
}
