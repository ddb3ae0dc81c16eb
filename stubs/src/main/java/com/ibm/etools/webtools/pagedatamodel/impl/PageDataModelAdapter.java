/* Stand-in for the host IDE's page data model (com.ibm.etools.webtools.pagedatamodel.impl): the adapter of a page
 * document that holds its page data model; documents hand it out for ADAPTER_KEY. */
package com.ibm.etools.webtools.pagedatamodel.impl;

import com.ibm.etools.webtools.pagedatamodel.api.IPageDataModel;
import com.ibm.sse.model.xml.document.XMLDocument;

/**
 * The page data model of one document (the adapter is the model).
 */
public class PageDataModelAdapter implements IPageDataModel {

	/** The key of the adapter on a document: its class. */
	public static final Object ADAPTER_KEY = PageDataModelAdapter.class;

	private final XMLDocument document;

	public PageDataModelAdapter(XMLDocument document) {
		this.document = document;
	}

	public IPageDataModel getPageDataModel() {
		return this;
	}

	public XMLDocument getDocument() {
		return document;
	}
}
