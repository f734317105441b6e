/*
 * Holds application-wide state used by the activities: one reusable toast, the show-all-buses
 * preference, favorite stops, and the choice between ads and a donate offer. Favorites live in a
 * private preferences file named by PREF_FAV_STOPS. Each is keyed by stop tag, with its other
 * fields packed into one string by FavStopEncoder, and getFavStops decodes them and sorts them
 * with CMP_FAV_STOP. The toast is built in onCreate, so showToast works only after the application
 * has been created. Activities pass themselves to maybeLoadAds so that ads load into their own ad
 * view.
 */
package com.welbevex.android.transport.nextbus;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.welbevex.android.transport.nextbus.activities.Main;
import com.welbevex.android.transport.nextbus.data.FavStopEntry;
import com.welbevex.billing.BillingService;
import com.welbevex.billing.DonationDBAccess;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class App extends Application {
    
    private static final String CLASSTAG = App.class.getSimpleName();
    
    private static final String PREF_FAV_STOPS = "favs";
    
    /**
     * Orders favorites by route title, then direction title, then stop title, using plain String
     * comparison, so route "10" sorts before route "5" because '1' precedes '5'.
     */
    private static final Comparator<FavStopEntry> CMP_FAV_STOP = new Comparator<FavStopEntry>() {
        public int compare(FavStopEntry l, FavStopEntry r) {
            int cmp1 = l.getRouteTitle().compareTo(r.getRouteTitle());
            if (cmp1 == 0) {
                int cmp2 = l.getDirTitle().compareTo(r.getDirTitle());
                if (cmp2 != 0) {
                    return cmp2;
                }
                else {
                    return l.getTitle().compareTo(r.getTitle());
                }
            }
            return cmp1;
        }
    };
    
    /**
     * Built once, with its keywords set in an instance initializer, and reused for every ad load.
     */
    private static final AdRequest AD_REQUEST = new AdRequest() {
        {
            addKeyword("bus");
            addKeyword("public transport");
            addKeyword("public transportation");
            addKeyword("transport");
            addKeyword("transportation");
            
            addKeyword("travel");
            addKeyword("job");
            addKeyword("salary");
        }
    };
    
    /**
     * A single toast whose text is replaced on each showToast call, rather than a new toast per
     * message.
     */
    private Toast mToast;
    
    /**
     * With these defaults maybeLoadAds takes the branch that loads ads without consulting the
     * billing status.
     */
    private boolean mIsBillingSupported = false;
    private DonationDBAccess.DonationStatus mDonationStatus = DonationDBAccess.DonationStatus.No;

    private BillingService mBillingService = new BillingService();
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
    }
    
    public void showToast(int textId) {
        showToast(getText(textId));
    }
    
    public void showToast(CharSequence text) {
        mToast.setText(text);
        mToast.show();
    }
    
    /**
     * Defaults to true when the user has never set the preference.
     */
    public boolean showAllBuses() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(getString(R.string.key_show_all_buses), true);
    }
    
    /**
     * An empty preferences file yields an empty array; each stored value is turned into a string
     * before decoding.
     */
    public FavStopEntry[] getFavStops() {
        Map<String, ?> favs = getSharedPreferences(PREF_FAV_STOPS, MODE_PRIVATE).getAll();
        
        FavStopEntry[] entries = new FavStopEntry[favs.size()];
        int i = 0;
        for (Map.Entry<String, ?> e : favs.entrySet()) {
            entries[i++] = FavStopEncoder.decode(e.getKey(), e.getValue().toString());
        }
        
        Arrays.sort(entries, CMP_FAV_STOP);
        
        return entries;
    }
    
    /**
     * The stop tag is the key, so storing a stop again replaces its earlier entry; commit writes
     * the change before returning.
     */
    public void storeFavStop(String stopTag, String agencyTag, String routeTag, String routeTitle,
            String dirTitle, String stopTitle, String maybeId) {
        getSharedPreferences(PREF_FAV_STOPS, MODE_PRIVATE)
                .edit()
                .putString(stopTag, FavStopEncoder.encode(agencyTag, routeTag, routeTitle, dirTitle, stopTitle, maybeId))
                .commit();
    }
    
    /**
     * Removing a tag that is not stored leaves the file unchanged.
     */
    public void removeFavStop(String stopTag) {
        getSharedPreferences(PREF_FAV_STOPS, MODE_PRIVATE).edit().remove(stopTag).commit();
    }
    
    public boolean isFavStop(String stopTag) {
        return getSharedPreferences(PREF_FAV_STOPS, MODE_PRIVATE).contains(stopTag);
    }
    
    /** Stores a favorite stop's fields as one '#'-delimited string, the stop id being optional. */
    private static class FavStopEncoder {
        private static final String DELIM = "#";
        private static final int FIELD_COUNT = 6;
        private static final int IDX_AGENCY_TAG = 0;
        private static final int IDX_ROUTE_TAG = 1;
        private static final int IDX_ROUTE_TITLE = 2;
        private static final int IDX_DIR_TITLE = 3;
        private static final int IDX_STOP_TITLE = 4;
        private static final int IDX_STOP_ID = 5;
        
        /**
         * For ("a", "r", "R1", "Inbound", "Main St", null) this gives "a#r#R1#Inbound#Main St"; a
         * stop id of "42" appends "#42" as a sixth field.
         */
        public static String encode(String agencyTag, String routeTag, String routeTitle,
                String dirTitle, String stopTitle, String maybeStopId) {
            return agencyTag + DELIM + routeTag + DELIM + routeTitle + DELIM + dirTitle
                    + DELIM + stopTitle + (maybeStopId == null ? "" : DELIM + maybeStopId);
        }
        
        public static FavStopEntry decode(String stopTag, String encoded) {
            // A five-part string gives a null id and six parts give parts[5] as the id; "#" has no
            // special meaning in the regex that split takes.
            String[] parts = encoded.split(DELIM);
            return FavStopEntry.of(
                    parts[IDX_AGENCY_TAG],
                    parts[IDX_ROUTE_TAG],
                    parts[IDX_ROUTE_TITLE],
                    parts[IDX_DIR_TITLE],
                    stopTag,
                    parts[IDX_STOP_TITLE],
                    parts.length == FIELD_COUNT ? parts[IDX_STOP_ID] : null);
        }
    }
    
    public void maybeLoadAds(Activity activity) {
        Log.d(CLASSTAG + "#maybeLoadAds",
                "billing_supported=" + mIsBillingSupported
                + ", donateStatus=" + mDonationStatus.name());
        
        // Without billing, ads always load. With billing, status No loads ads and shows the donate
        // button, NotInSync asks the billing service to restore transactions without loading ads,
        // and any other status does neither.
        if (mIsBillingSupported) {
            switch (mDonationStatus) {
                case No:
                    maybeShowAds(activity);
                    offerDonate(activity);
                    break;
                case NotInSync:
                    mBillingService.restoreTransactions();
                    break;
                default:
            }
        }
        else {
            maybeShowAds(activity);
        }
    }
    
    private void maybeShowAds(Activity activity) {
        // Activities whose layout has no ad view are skipped without error.
        AdView adView = (AdView) activity.findViewById(R.id.ad_view);
        if (adView != null) {
            adView.loadAd(AD_REQUEST);
        }
    }
    
    private void offerDonate(Activity activity) {
        // Only the home screen carries the donate button, so other activities never show it.
        if (activity instanceof Main) {
            View btnDonate = activity.findViewById(R.id.btn_donate);
            if (btnDonate != null) {
                btnDonate.setVisibility(View.VISIBLE);
            }
        }
    }
}
