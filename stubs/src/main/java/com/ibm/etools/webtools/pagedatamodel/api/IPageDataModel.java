/* Stand-in for the host IDE's page data model (com.ibm.etools.webtools.pagedatamodel.api): the data a page works
 * with (its beans), kept for the page's document. */
package com.ibm.etools.webtools.pagedatamodel.api;

import com.ibm.sse.model.xml.document.XMLDocument;

public interface IPageDataModel {

	/** The document of the page. */
	XMLDocument getDocument();
}
