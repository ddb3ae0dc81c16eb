/* Stand-in for the host IDE's Java EMF model (org.eclipse.jem.java): a Java class of the workspace, seen through
 * its JDT type. */
package org.eclipse.jem.java;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * A Java class.
 */
public class JavaClass {

	private final IType type;

	public JavaClass(IType type) {
		this.type = type;
	}

	/** The public methods of that name, the class's own first, then those of its supertypes; empty on error. */
	public List<Method> getPublicMethodsNamed(String name) {
		List<Method> result = new ArrayList<>();
		try {
			List<IType> types = new ArrayList<>();
			types.add(type);
			for (IType t : type.newSupertypeHierarchy(null).getAllSupertypes(type))
				types.add(t);
			for (IType t : types) {
				for (IMethod m : t.getMethods()) {
					if (m.getElementName().equals(name) && (Flags.isPublic(m.getFlags()) || t.isInterface()))
						result.add(new Method(m));
				}
			}
		} catch (JavaModelException e) {
			return result;
		}
		return result;
	}

	public String toString() {
		return type.getFullyQualifiedName();
	}
}
