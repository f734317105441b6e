/*
 * Shows the stops handed over in the intent as parallel tag, title and ID arrays, so it builds its
 * list without a network call. Each row shows the stop title, an "ID n" line when the stop has an
 * ID, and a bus-stop icon. Tapping a stop opens Predictions with the agency, route and stop tags
 * plus the route, direction and stop titles.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.data.Stop;

import java.io.IOException;

public class StopList extends TwoRowDataList<Stop> 
{
    public static final String EXTRA_AGENCY_TAG = "a";
    public static final String EXTRA_ROUTE_TAG = "r";
    public static final String EXTRA_STOP_TAGS = "tags";
    public static final String EXTRA_STOP_TITLES = "titles";
    public static final String EXTRA_STOP_IDS = "ids";
    public static final String EXTRA_DIR_TITLE = "dt";
    public static final String EXTRA_ROUTE_TITLE = "rt";
    private static final String CLASSTAG = StopList.class.getSimpleName();

    private Stop[] mStops;
    private String mDirTitle;
    private String mRouteTitle;

    @Override
    protected boolean setupParamsAndCheck() {
        Intent i = getIntent();
        mDirTitle = i.getStringExtra(EXTRA_DIR_TITLE);
        mRouteTitle = i.getStringExtra(EXTRA_ROUTE_TITLE);
        // The title is set before the check, falling back to a string resource when no direction
        // title is given.
        setTitle(new StringBuilder("Choose Stop for ").append((TextUtils.isEmpty(mDirTitle) ? getString(R.string.stop_list) : mDirTitle)).toString());
        Log.d(CLASSTAG + "#setupParams", i.getStringExtra(EXTRA_ROUTE_TAG));
        // Stop IDs are optional; the other four extras must be present.
        return i.hasExtra(EXTRA_AGENCY_TAG) 
                && i.hasExtra(EXTRA_ROUTE_TAG) 
                && i.hasExtra(EXTRA_STOP_TAGS)
                && i.hasExtra(EXTRA_STOP_TITLES);
    }

    @Override
    protected Stop[] retrieveData() throws IOException {
        Intent intent = getIntent();
        final String tags[] = intent.getStringArrayExtra(StopList.EXTRA_STOP_TAGS);
        final String titles[] = intent.getStringArrayExtra(StopList.EXTRA_STOP_TITLES);
        final String ids[] = intent.getStringArrayExtra(StopList.EXTRA_STOP_IDS);
        // The tags array sets the count, so titles, and ids when present, must have at least as
        // many entries. When the ids array is missing, every stop gets a null ID.
        final int count =  tags.length;
        mStops = new Stop[count];
        for (int pos = 0; pos < count; pos++) {
            mStops[pos] = Stop.of(tags[pos], titles[pos], (ids != null) ? ids[pos] : null); 
        }
        return mStops;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
        // Indexes mStops by list position, in the order retrieveData built them.
        final Stop stop = mStops[pos];
        final String maybeId = stop.maybeGetId();
        final Intent i = getIntent();
        // Predictions closes itself unless the agency, route and stop tags and the route,
        // direction and stop titles are all non-null.
        final Intent newIntent = new Intent(this, Predictions.class)
            .putExtra(Predictions.EXTRA_AGENCY_TAG, i.getStringExtra(EXTRA_AGENCY_TAG))
            .putExtra(Predictions.EXTRA_STOP_TITLE, stop.getTitle())
            .putExtra(Predictions.EXTRA_ROUTE_TITLE, mRouteTitle)
            .putExtra(Predictions.EXTRA_DIR_TITLE, mDirTitle)
            .putExtra(Predictions.EXTRA_ROUTE_TAG, i.getStringExtra(EXTRA_ROUTE_TAG))
            .putExtra(Predictions.EXTRA_STOP_TAG, stop.getTag());
        // The ID is added only when non-empty; without it, Predictions falls back to the
        // route-and-stop query.
        if (!TextUtils.isEmpty(maybeId)) {
            newIntent.putExtra(Predictions.EXTRA_STOP_ID, maybeId);
        }
        startActivity(newIntent);
    }

    @Override
    protected String getTitle(Stop data) {
        return data.getTitle();
    }

    @Override
    protected String maybeGetDesc(Stop data) {
        String maybeId = data.maybeGetId();
        // For example, an ID of 1234 gives "ID 1234", and a stop with no ID gives null.
        return TextUtils.isEmpty(maybeId) ? null : ("ID " + maybeId);
    }

    @Override
    protected int getLeftIcon(Stop data) {
        return R.drawable.bus_stop;
    }

    @Override
    protected String msgOnEmptyData() {
        return "Stop list for " + mDirTitle + " is empty for now";
    }

}
