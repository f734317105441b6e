/*
 * Opens an HTTP connection to a URI and streams the response through a namespace-aware SAX parser
 * into the supplied handler, then returns what the handler built. Parser and SAX failures are
 * logged and rethrown as IOException, so callers handle one exception type.
 */
package com.welbevex.android.transport.nextbus.service;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class Retriever
{
	private static final String CLASSTAG = Retriever.class.getSimpleName();

    public static <T> T apply(String uri, ObjHandler<T> maker) throws IOException
    {
    	Log.d(CLASSTAG+"#connect", uri);
        URL url = new URL(uri);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        spf.setNamespaceAware(true);
	        SAXParser sp = spf.newSAXParser();
	        sp.parse(con.getInputStream(), maker);
	        // getResult is read only after parse returns normally; on any exception no result is
	        // returned.
	        return maker.getResult();
        } catch (SAXException e) {
        	Log.e(CLASSTAG+"#connect", e.toString());
        	// The new IOException carries only a fixed message, so the original details survive
        	// only in the log.
        	throw new IOException("rethrow SAXException");
		} catch (ParserConfigurationException e) {
			Log.e(CLASSTAG+"#connect", e.toString());
        	throw new IOException("rethrow ParserConfigurationException");
		} finally {
			// Closes the response stream and frees the connection, whatever the outcome.
			con.disconnect();
		}
    }

}
