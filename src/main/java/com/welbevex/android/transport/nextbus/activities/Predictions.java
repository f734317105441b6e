/*
 * Fetches arrival predictions for a single stop from the NextBus service on a background task,
 * draws one group per route with a row per direction, and lets the user add or remove the stop as
 * a favorite. The intent extras checked in onCreate feed updateOnline, whose onPostExecute
 * rebuilds the views and stores the result in mPredictions, with its fetch time in mLastUpdated.
 * run and updateOffline then share that cached array and the view tree, and the two must stay
 * aligned by index. The showAllBuses setting, read once at creation, picks which prediction query
 * is used.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.App;
import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.data.DirectionPrediction;
import com.welbevex.android.transport.nextbus.data.PredictionItem;
import com.welbevex.android.transport.nextbus.data.RoutePrediction;
import com.welbevex.android.transport.nextbus.service.NextBus;

import java.io.IOException;

/**
 * Shows arrival predictions for one stop. After each successful fetch it posts itself as a
 * Runnable every LOCAL_UPDATE_MILIS, until the screen is destroyed. Each tick counts the cached times down locally and fetches
 * again only when a bus is 30 seconds or less away.
 */
public class Predictions extends Activity implements View.OnClickListener,
        Runnable {
    /**
     * Intent extra keys. The stop ID is the only optional one; the agency, stop and route tags and
     * all three titles must be present or the screen closes.
     */
    public static final String EXTRA_AGENCY_TAG = "a";
    public static final String EXTRA_STOP_ID = "id";
    public static final String EXTRA_ROUTE_TAG = "r";
    public static final String EXTRA_STOP_TAG = "s";
    public static final String EXTRA_ROUTE_TITLE = "rt";
    public static final String EXTRA_DIR_TITLE = "dt";
    public static final String EXTRA_STOP_TITLE = "t";
    private static final String CLASSTAG = Predictions.class.getSimpleName();

    /**
     * Seconds between local ticks; LOCAL_UPDATE_MILIS is the same interval in the milliseconds
     * that postDelayed expects.
     */
    private static final int LOCAL_UPDATE_SECS = 17;
    private static final int LOCAL_UPDATE_MILIS = LOCAL_UPDATE_SECS * 1000;

    private String mAgencyTag;
    private String mRouteTag;
    private String mStopTag;
    private String mMaybeStopId;
    private String mRouteTitle;
    private String mDirTitle;
    private String mStopTitle;

    /**
     * Snapshot of the App setting taken in onCreate, so changing the preference later does not
     * affect a screen that is already open.
     */
    private boolean mShowAllBuses;

    /**
     * Last successful result, which updateOffline counts down in place. It is null until the first
     * fetch succeeds, and that decides whether a failed fetch closes the screen.
     */
    private RoutePrediction[] mPredictions = null;
    /**
     * Wall-clock time in milliseconds of the last fetch or local tick, used as the base for the
     * next countdown delta.
     */
    private long mLastUpdated;

    /**
     * Root container: child 0 holds the favorite button, and child i+1 is the route view for
     * mPredictions[i].
     */
    private ViewGroup mGrpPreds = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        mAgencyTag = i.getStringExtra(EXTRA_AGENCY_TAG);
        mMaybeStopId = i.getStringExtra(EXTRA_STOP_ID);
        mRouteTag = i.getStringExtra(EXTRA_ROUTE_TAG);
        mStopTag = i.getStringExtra(EXTRA_STOP_TAG);
        mRouteTitle = i.getStringExtra(EXTRA_ROUTE_TITLE);
        mDirTitle = i.getStringExtra(EXTRA_DIR_TITLE);
        mStopTitle = i.getStringExtra(EXTRA_STOP_TITLE);
        // Any missing required extra closes the screen before a layout is set, which leaves
        // mGrpPreds null.
        if (mAgencyTag == null
                || mStopTag == null
                || mRouteTag == null
                || mRouteTitle == null
                || mDirTitle == null
                || mStopTitle == null) {
            Log.e(CLASSTAG + "#startLoading",
                    "not enough parameters");
            finish();
            return;
        }
        setTitle(mStopTitle);

        // Window features must be requested before setContentView, or Android throws. This one
        // enables the title-bar spinner that is shown around each fetch.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.screen_predictions);
        mGrpPreds = (ViewGroup) findViewById(android.R.id.background);

        Button b = (Button) mGrpPreds.findViewById(R.id.btn_add_rem_favorite);
        b.setOnClickListener(this);
        // The initial button label and icon reflect whether the stop is already stored as a
        // favorite.
        setBtnStatus(b, isFavoriteStop());
        
        final App ap = (App)getApplication();
        mShowAllBuses = ap.showAllBuses();
        ap.maybeLoadAds(this);

        // First fetch; periodic ticks start only from its onPostExecute.
        updateOnline();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mGrpPreds is null when onCreate closed the screen for missing extras.
        if (mGrpPreds != null) {
            mGrpPreds.removeCallbacks(this);
        }
    }

    private void updateOnline() {
        final AsyncTask<Void, Void, RoutePrediction[]> onlineTask = new AsyncTask<Void, Void, RoutePrediction[]>() {

            @Override
            protected void onPreExecute() {
                setProgressBarIndeterminateVisibility(true);
            }

            @Override
            protected RoutePrediction[] doInBackground(Void... params) {
                // Stays null when offline or on IOException, and onPostExecute treats that as a
                // failed fetch.
                RoutePrediction[] predictions = null;
                try {
                    if (!isOnline()) {
                        // no need to do anything
                    } else {
                        Log.d(CLASSTAG + "#updateOnline", "routeTag=" + mRouteTag);
                        // The stop-ID query is used only when the setting is on and the caller
                        // supplied an ID; otherwise the query uses the route tag and stop tag.
                        predictions = mShowAllBuses && (mMaybeStopId != null) 
                                ? NextBus.Dynamic.predict(mAgencyTag, mMaybeStopId)
                                : NextBus.Dynamic.predict(mAgencyTag, mRouteTag, mStopTag);
                    }
                } catch (IOException e) {
                    Log.e(CLASSTAG + "#startLoading", e.toString());
                }
                return predictions;
            }

            @Override
            protected void onPostExecute(RoutePrediction[] result) {
                setProgressBarIndeterminateVisibility(false);
                if (result != null) {
                    // Records the fetch time so the first local tick subtracts only the seconds
                    // since this result arrived.
                    mLastUpdated = System.currentTimeMillis();
                    mPredictions = result;
                    // Drops the previous route views but keeps the first child, so a refresh
                    // replaces the routes instead of appending to them.
                    while (mGrpPreds.getChildCount() > 1) {
                        mGrpPreds.removeViewAt(1);
                    }
                    LayoutInflater in = getLayoutInflater();
                    for (RoutePrediction r : result) {
                        ViewGroup rv = (ViewGroup) in.inflate(R.layout.view_route_prediction, null);
                        ((TextView)rv.findViewById(R.id.route_title)).setText(r.getRouteTitle());
                        // A route with no directions gets a single placeholder view, and
                        // updateOffline then visits no direction rows for it.
                        if (r.countPredictions() == 0) {
                            rv.addView(in.inflate(R.layout.view_none, null));
                        } else {
                            for (int i = 0; i < r.countPredictions(); i++) {
                                DirectionPrediction d = r.getPrediction(i);
                                View dv = in.inflate(R.layout.view_dir_prediction, null);
                                ((TextView)dv.findViewById(R.id.direction_title)).setText(d.getTitle());
                                ((TextView)dv.findViewById(R.id.direction_predictions))
                                    .setText(mkPredText(d));
                                rv.addView(dv);
                            }
                        }
                        mGrpPreds.addView(rv);
                    }
                    // Schedules the next local tick. Each tick schedules at most one more, so the
                    // ticks form a single chain.
                    mGrpPreds.postDelayed(Predictions.this, LOCAL_UPDATE_MILIS);
                    return;// <======== everything is OK
                } else {
                    // network error, maybe we can work by using locally
                    // cached data
                    if (mPredictions != null) {
                        mGrpPreds.postDelayed(Predictions.this, LOCAL_UPDATE_MILIS);
                    } else {
                        ((App)getApplication()).showToast(R.string.network_error);
                        finish();
                    }
                }
            }

        };
        onlineTask.execute();
    }

    /**
     * Reports online when mobile or Wi-Fi is CONNECTED, and also when no ConnectivityManager is
     * available. Any other connection type counts as offline here.
     */
    private boolean isOnline() {
        // if offline, we cannot check with the server
        // if we actually have a connection, we can make the Web call
        boolean online = true; // default to online if we cannot detect the
                               // status
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            online = (isInfoOnline(cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) || isInfoOnline(cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)));
        }
        return online;
    }

    /**
     * A null NetworkInfo, which is returned when the device lacks that network type, counts as not
     * connected.
     */
    private static boolean isInfoOnline(NetworkInfo info) {
        return info != null ? NetworkInfo.State.CONNECTED.equals(info.getState()) : false;
    }

    /**
     * One tick: redraws the counted-down times, then either schedules the next tick directly or,
     * when a bus is near, fetches again and lets onPostExecute schedule it.
     */
    public void run() {
        if (!updateOffline()) {
            updateOnline();
        } else {
            mGrpPreds.postDelayed(this, LOCAL_UPDATE_MILIS);
        }
    }

    /**
     * Decrease the remaining seconds by the time passed since the last update.
     * 
     * @return true if we would NOT need to make a remote call,
     *         i.e. there is no prediction with 30 seconds or less left.
     */
    private boolean updateOffline() {
        boolean timeout = true;
        long now = System.currentTimeMillis();
        // Rounds elapsed time up to whole seconds. For example, 17,200 ms since the last tick
        // gives ceil(17.2) = 18, so a bus at 45 s drops to 27, which is 30 or less and forces a
        // fetch.
        int deltaSecs = (int)Math.ceil((now - mLastUpdated)/1000.0);
        mLastUpdated = now;
        // Precondition: this is reached only after a successful fetch, because ticks are first
        // posted from onPostExecute.
        if (mPredictions == null) throw new RuntimeException("null predictions");
        for (int i=0; i < mPredictions.length; i++) {
            RoutePrediction rp = mPredictions[i];
            ViewGroup rv = (ViewGroup) mGrpPreds.getChildAt(i+1);// the first child is the button layout
            for (int j = 0; j < rp.countPredictions(); j++) {
                DirectionPrediction dp = rp.getPrediction(j);
                // Assumes each inflated route view has exactly one child before its direction
                // rows, in the order onPostExecute added them.
                View dv = rv.getChildAt(j+1);
                for (int k = 0; k < dp.countPredictions(); k++) {
                    PredictionItem p = dp.getPrediction(k);
                    p.decreaseSecsBy(deltaSecs);
                    if (p.getSecsLeft() <= 30) timeout = false;
                }
                ((TextView)dv.findViewById(R.id.direction_predictions))
                    .setText(mkPredText(dp));
            }
        }
        return timeout;
    }

    /**
     * Looks up the stop tag alone in the App's favorites.
     */
    private boolean isFavoriteStop() {
        return ((App)getApplication()).isFavStop(mStopTag);
    }
 
    private void setBtnStatus(Button favButton, boolean isFav) {
        if (isFav) {
            favButton.setText(R.string.rem_favorite);
            favButton.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_delete, 0, 0, 0);
        } else {
            favButton.setText(R.string.add_favorite);
            favButton.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_input_add, 0, 0, 0);
        }
    }

    /**
     * Toggles the favorite. It either removes the stop by its tag or stores every field needed to
     * reopen this screen, including the optional stop ID, then relabels the clicked button.
     */
    public void onClick(View v) {
        Button b = (Button) v;
        App ap = (App)getApplication();
        if (isFavoriteStop()) {
            ap.removeFavStop(mStopTag);
            setBtnStatus(b, false);
        } else {
            ap.storeFavStop(mStopTag, mAgencyTag, mRouteTag, mRouteTitle, mDirTitle,  mStopTitle, mMaybeStopId);
            setBtnStatus(b, true);
        }
    }

    /**
     * Joins each item's toString with ", ", so two items give "a, b"; a direction with no items
     * shows (NONE).
     */
    private static String mkPredText(DirectionPrediction d) {
        if (d.countPredictions() == 0) {
            return "(NONE)";
        }
        StringBuilder s = new StringBuilder();
        s.append(d.getPrediction(0).toString());
        for (int i = 1; i < d.countPredictions(); i++) {
            s.append(", ").append(d.getPrediction(i).toString());
        }
        return s.toString();
    }

}
