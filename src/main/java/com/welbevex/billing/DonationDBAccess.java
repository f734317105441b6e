/*
 * Records and checks donations in a private preferences file named billingprefs, storing each
 * donation id as a long mixed from hashes of the id, the package name and the Android ID. The file
 * counts as initialized only when dbversion equals DB_VERSION; otherwise checkDonation reports
 * NotInSync and recordDonation clears the file first.
 */
package com.welbevex.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

public class DonationDBAccess
{
	private static final String CLASSTAG = DonationDBAccess.class.getSimpleName();
	private static final int DB_VERSION = 3;
	private static final int DB_VERSION_UNINIT = -1;
	
	public enum DonationStatus { Yes, No, NotInSync };
	
	private final Context mContext;
	private final long mDeviceToken;
	private final long mAppToken;
	
	public DonationDBAccess(Context ct)
	{
		mContext = ct;
		mDeviceToken = longHash(Settings.Secure.getString(ct.getContentResolver(), Settings.Secure.ANDROID_ID));
		mAppToken = longHash(ct.getPackageName());
	}
	
	public boolean isInitialized()
	{
		return getPrivatePrefs().getInt("dbversion", DB_VERSION_UNINIT) == DB_VERSION;
	}
	
	public DonationStatus checkDonation()
	{
		if (isInitialized()) {
			SharedPreferences prefs = getPrivatePrefs();
			// any recorded donation id counts
			for (String donateId : Consts.DonateIds.DONATE_IDS) {
				// A missing key reads as 0, which fails the comparison unless the derived value is
				// itself 0.
				if (prefs.getLong(donateId, 0) == encrypt(donateId))
					return DonationStatus.Yes;
			}
			return DonationStatus.No;
		}
		else {
			return DonationStatus.NotInSync;
		}
	}
	
	public void recordDonation(String donateId)
	{
		if (!isInitialized())
			initialize();
		getPrivatePrefsEdit().putLong(donateId, encrypt(donateId)).commit();
	}
	
	public void initialize()
	{
		// clear() drops every earlier entry, recorded donations included, before the version is
		// written.
		getPrivatePrefsEdit().clear().putInt("dbversion", DB_VERSION).commit();
	}
	
	public void markAsInitialized()
	{
		// Unlike initialize, keeps existing entries and only writes the version.
		getPrivatePrefsEdit().putInt("dbversion", DB_VERSION).commit();
	}
	
	private SharedPreferences getPrivatePrefs()
	{
		return mContext.getSharedPreferences("billingprefs", Context.MODE_PRIVATE);
	}
	
	private SharedPreferences.Editor getPrivatePrefsEdit()
	{
		return getPrivatePrefs().edit();
	}
	
	private long encrypt(String donateId)
	{
		return longHash(donateId) ^ mAppToken ^ mDeviceToken;
	}
	
	private static long longHash(String str)
	{
		// The hash of str+"right" is sign-extended when ORed in, so if it is negative, for example
		// -1, it sets all high bits and the result is -1 whatever the left hash.
		return ((long) (str+"left").hashCode() << 32) | (str+"right").hashCode();
	}
}
