/* Stand-in for the host IDE's page code (code-behind) support (com.ibm.etools.webtools.codebehind.java): where
 * the Java page code of a Faces page lives and the name it is known by on the page. */
package com.ibm.etools.webtools.codebehind.java;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.sse.model.xml.document.XMLDocument;

/**
 * A page WebContent/a/Test.jsp has the page code class pagecode.a.Test, known on the page as the
 * managed bean pc_Test.
 */
public class JavaCodeBehindPlugin {

	/** The managed bean name of the page code of a page. */
	public static String getCodeBehindBeanName(XMLDocument document) {
		return "pc_" + WebServiceSupport.simpleName(getCodeBehindClassName(document.getFile())); //$NON-NLS-1$
	}

	/** The qualified name of the page code class of a page. */
	public static String getCodeBehindClassName(IFile page) {
		IContainer root = WebServiceSupport.webRoot(page.getProject());
		IPath path = root.getFullPath().isPrefixOf(page.getFullPath())
			? page.getFullPath().makeRelativeTo(root.getFullPath()) : new Path(page.getName());
		path = path.removeFileExtension();
		StringBuilder b = new StringBuilder("pagecode"); //$NON-NLS-1$
		for (int i = 0; i < path.segmentCount(); i++) {
			String segment = identifier(path.segment(i));
			b.append('.').append(i == path.segmentCount() - 1 ? WebServiceSupport.capitalize(segment) : segment.toLowerCase());
		}
		return b.toString();
	}

	private static String identifier(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			b.append(Character.isJavaIdentifierPart(c) ? c : '_');
		if (b.length() == 0 || !Character.isJavaIdentifierStart(b.charAt(0)))
			b.insert(0, '_');
		return b.toString();
	}
}
