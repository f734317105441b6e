/*
 * Checked exception that adds no fields, constructors or messages of its own.
 */
package com.welbevex.android.transport.nextbus.service;

@SuppressWarnings("serial")

public class NextBusException extends Exception {
}
