package com.welbevex.billing;

/**
 * Stand-in for the in-app billing service, which can't be had here. It never reaches a store, so
 * there is nothing to restore and the app stays unpaid.
 */
public class BillingService
{
	/** Asks the store for earlier purchases; here none exist, so nothing is restored. */
	public boolean restoreTransactions()
	{
		return false;
	}
}
