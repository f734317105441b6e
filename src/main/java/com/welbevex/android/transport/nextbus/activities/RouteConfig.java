/*
 * Lists a route's directions fetched from NextBus.Static.routeConfig, using SepDataList to insert
 * a header row whenever the direction name changes. Tapping a direction copies its stops into
 * parallel arrays of tags, titles and IDs and opens StopList with them. The agency, route and
 * direction titles go along too, so StopList needs no network call.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.data.Direction;
import com.welbevex.android.transport.nextbus.data.Stop;
import com.welbevex.android.transport.nextbus.service.NextBus;

import java.io.IOException;

public class RouteConfig extends SepDataList<Direction> 
{
    public static final String EXTRA_AGENCY_TAG = "a";
    public static final String EXTRA_ROUTE_TAG = "r";
    public static final String EXTRA_ROUTE_TITLE = "t";
    private static final String CLASSTAG = RouteConfig.class.getSimpleName();

    private String mAgencyTag;
    private String mRouteTag;
    private String mRouteTitle;

    @Override
    protected boolean setupParamsAndCheck() {
        Intent i = getIntent();
        mAgencyTag = i.getStringExtra(EXTRA_AGENCY_TAG);
        mRouteTag = i.getStringExtra(EXTRA_ROUTE_TAG);
        mRouteTitle = i.getStringExtra(EXTRA_ROUTE_TITLE);

        Log.d(CLASSTAG + "#setupParams", "mRouteTag=" + mRouteTag);
        // The agency and route tags are required. The route title only affects the window title,
        // which falls back to a string resource when it is missing.
        boolean canRun = (mAgencyTag != null) && (mRouteTag != null);
        if (canRun) {
            setTitle(new StringBuilder("Choose Direction for ").append((mRouteTitle != null) ? mRouteTitle : getString(R.string.route_config)).toString());
        }
        return canRun;
    }

    @Override
    protected Direction[] retrieveRawData() throws IOException {
        return NextBus.Static.routeConfig(mAgencyTag, mRouteTag);
    }

    @Override
    protected String getGroupTitle(Direction datum) {
        // A null or empty name adds no header, so this direction joins whatever group came before
        // it.
        return datum.maybeGetName();
    }

    @Override
    Item<Direction> makeDatumRow(Direction datum) {
        return new DirectionItem(datum);
    }

    @Override
    protected void onItemClicked(Direction d) {
        // The three arrays share index order, so StopList can rebuild stop i from tags[i],
        // titles[i] and ids[i]. An ids entry is null when that stop has no ID.
        final int sc = d.countStops();
        final String[] tags = new String[sc];
        final String[] titles = new String[sc];
        final String[] ids = new String[sc];
        for (int i=0; i < sc; i++) {
            Stop s = d.getStop(i);
            tags[i] = s.getTag();
            titles[i] = s.getTitle();
            ids[i] = s.maybeGetId();
        }
        startActivity(
                new Intent(this, StopList.class)
                .putExtra(StopList.EXTRA_AGENCY_TAG, mAgencyTag)
                .putExtra(StopList.EXTRA_ROUTE_TAG, mRouteTag)
                .putExtra(StopList.EXTRA_STOP_TAGS, tags)
                .putExtra(StopList.EXTRA_STOP_TITLES, titles)
                .putExtra(StopList.EXTRA_STOP_IDS, ids)
                .putExtra(StopList.EXTRA_DIR_TITLE, d.getTitle())
                .putExtra(StopList.EXTRA_ROUTE_TITLE, mRouteTitle));
    }

    @Override
    protected String msgOnEmptyData() {
        return "Route's configuration is empty";
    }

    /**
     * List row wrapping one Direction, shown as its title with a direction icon.
     */
    private static class DirectionItem extends Item<Direction> {
        
        public final Direction mDatum;

        public DirectionItem(Direction d) {
            mDatum = d;
        }

        @Override
        public View makeNewView(LayoutInflater i) {
            return i.inflate(R.layout.list_item_medium, null);
        }

        @Override
        public void setView(View v) {
            // The cast requires list_item_medium to have a TextView as its root.
            TextView tv = (TextView) v;
            tv.setText(mDatum.getTitle());
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.direction, 0, 0, 0);
        }

        @Override
        public Direction getDatum() {
            return mDatum;
        }
        
    }

}
