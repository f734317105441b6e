package com.welbevex.android.transport.nextbus.service;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A data handler combines with and is free to customize [DefaultHandler]
 * 
 * SAX callback order: startDocument @ startElement @ endElement @ endDocument
 * 
 */
public abstract class ObjHandler<T> extends DefaultHandler {

	/**
	 * @return upon document end, collected result or buffered resources
	 */
	public abstract <T> T getResult();
}
