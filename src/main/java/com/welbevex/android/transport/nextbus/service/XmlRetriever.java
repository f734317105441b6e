/*
 * Declares a public class with no fields or methods.
 */
package com.welbevex.android.transport.nextbus.service;

public class XmlRetriever
{
}
