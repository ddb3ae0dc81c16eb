/* Stand-in for the host IDE's page wizards (com.ibm.etools.webtools.wizards.jspwizard): what the new JSP/Faces
 * page wizard collected: where the page goes, its name, encoding, content type, document type, tag libraries. */
package com.ibm.etools.webtools.wizards.jspwizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.sse.model.html.document.HTMLDocumentTypeEntry;

/**
 * The data of one new page.
 */
public class JSPRegionData {

	private final List<JSFTaglibInfo> taglibs = new ArrayList<>();
	private String characterEncoding;
	private String contentType = "text/html"; //$NON-NLS-1$
	private IFolder destinationFolder;
	private HTMLDocumentTypeEntry docType;
	private String prefix;
	private boolean useFaces;
	private String wizardId;
	private String modelId;
	private boolean xhtml;

	public void addTagLibEntry(JSFTaglibInfo taglib) {
		taglibs.add(taglib);
	}

	public List<JSFTaglibInfo> getTagLibEntries() {
		return taglibs;
	}

	/** The workspace's default encoding (UTF-8 when it cannot be read). */
	public String getPreferredCharacterEncoding() {
		try {
			return ResourcesPlugin.getWorkspace().getRoot().getDefaultCharset();
		} catch (CoreException e) {
			return "UTF-8"; //$NON-NLS-1$
		}
	}

	public void setCharacterEncoding(String encoding) {
		characterEncoding = encoding;
	}

	public String getCharacterEncoding() {
		return characterEncoding != null ? characterEncoding : getPreferredCharacterEncoding();
	}

	public void setContentTypeDirectiveContent(String contentType) {
		this.contentType = contentType;
	}

	public String getContentTypeDirectiveContent() {
		return contentType;
	}

	public void setDestinationFolder(IFolder folder) {
		destinationFolder = folder;
	}

	public IFolder getDestinationFolder() {
		return destinationFolder;
	}

	public void setDocType(HTMLDocumentTypeEntry entry) {
		docType = entry;
	}

	public HTMLDocumentTypeEntry getDocType() {
		return docType;
	}

	/** The page's file name ("Test.jsp"). */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setUse_faces(boolean faces) {
		useFaces = faces;
	}

	public boolean isUse_faces() {
		return useFaces || (modelId != null && modelId.startsWith("jsf")); //$NON-NLS-1$
	}

	/** The id of the wizard the data comes from. */
	public void setWizardId(String id) {
		wizardId = id;
	}

	/** The page model: "jsp_model" or "jsf_model". */
	public void setModelId(String id) throws CoreException {
		if (!"jsp_model".equals(id) && !"jsf_model".equals(id)) //$NON-NLS-1$ //$NON-NLS-2$
			throw WebServiceSupport.coreException("Unknown page model: " + id); //$NON-NLS-1$
		modelId = id;
	}

	/** The markup language, an id ending in ".html" or ".xhtml". */
	public void setMarkupLanguage(String id) throws CoreException {
		if (id == null || !(id.endsWith(".html") || id.endsWith(".xhtml"))) //$NON-NLS-1$ //$NON-NLS-2$
			throw WebServiceSupport.coreException("Unknown markup language: " + id); //$NON-NLS-1$
		xhtml = id.endsWith(".xhtml"); //$NON-NLS-1$
	}

	public boolean isXHTML() {
		return xhtml;
	}
}
