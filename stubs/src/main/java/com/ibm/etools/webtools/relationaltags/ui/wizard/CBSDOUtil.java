/* Stand-in for the host IDE's data tags support (com.ibm.etools.webtools.relationaltags.ui.wizard): gives the
 * page code model of a page. */
package com.ibm.etools.webtools.relationaltags.ui.wizard;

import org.eclipse.core.resources.IFile;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webtools.codebehind.java.JavaCodeBehindPlugin;
import com.ibm.etools.webtools.javamodel.api.JavaModel;
import com.ibm.sse.model.xml.document.XMLDocument;

public class CBSDOUtil {

	/** The model of the page of the document and of its page code class (in the project's source folder). */
	public static JavaModel getCBModel(XMLDocument document) {
		IFile page = document.getFile();
		String codeClass = JavaCodeBehindPlugin.getCodeBehindClassName(page);
		return new JavaModel(page, WebServiceSupport.javaFile(page.getProject(), codeClass), codeClass,
			JavaCodeBehindPlugin.getCodeBehindBeanName(document));
	}
}
