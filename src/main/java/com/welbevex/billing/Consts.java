package com.welbevex.billing;

public final class Consts
{
	/** Product ids of the donations; any one of them recorded counts as a donation. */
	public static final class DonateIds
	{
		public static final String[] DONATE_IDS = { "donate_small", "donate_medium", "donate_large" };
	}
}
