/*
 * Lists an agency's routes from NextBus.Static.routes, showing each title with a bus icon. Tapping
 * a route opens RouteConfig with the agency tag and the route's tag and title. The agency tag from
 * the intent is required; the agency title is optional and used only in displayed text.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.data.Route;
import com.welbevex.android.transport.nextbus.service.NextBus;

import java.io.IOException;

public class RouteList extends DataList<Route> 
{
    public static final String EXTRA_AGENCY_TAG = "a";
    public static final String EXTRA_AGENCY_TITLE = "t";

    private String mAgencyTag;
    private String mAgencyTitle;

    @Override
    protected boolean setupParamsAndCheck() {
        Intent intent = getIntent();
        mAgencyTag = intent.getStringExtra(EXTRA_AGENCY_TAG);
        mAgencyTitle = intent.getStringExtra(EXTRA_AGENCY_TITLE);
        // A null or empty agency tag stops the screen from loading, and the title is set only when
        // it can run.
        boolean canRun = !TextUtils.isEmpty(mAgencyTag);
        if (canRun) {
            setTitle(new StringBuilder("Choose Route for ").append(agencyTitle()).toString());
        }
        return canRun;
    }

    @Override
    protected Route[] retrieveData() throws IOException {
        return NextBus.Static.routes(mAgencyTag);
    }

    @Override
    protected Adapter<Route> makeAdapter() {
        return new Adapter<Route>() {
            @Override
            protected View populateView(LayoutInflater i, int pos) {
                return i.inflate(R.layout.list_item_medium, null);
            }
            @Override
            protected void setView(View v, Route data) {
                TextView tv = (TextView) v;
                tv.setText(data.getTitle());
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bus, 0, 0, 0);
            }
        };
    }

    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
        Route r = mAdapter.getItem(pos);
        // The tag identifies the route to the service; the title is passed on only for display.
        startActivity(
                new Intent(this, RouteConfig.class)
                .putExtra(RouteConfig.EXTRA_AGENCY_TAG, mAgencyTag)
                .putExtra(RouteConfig.EXTRA_ROUTE_TAG, r.getTag())
                .putExtra(RouteConfig.EXTRA_ROUTE_TITLE, r.getTitle()));
    }

    @Override
    protected String msgOnEmptyData() {
        return "Route list for " + agencyTitle() + " is empty for now";
    }

    /** The agency title from the intent, or the string resource when none is given. */
    private String agencyTitle() {
        return TextUtils.isEmpty(mAgencyTitle) ? getString(R.string.route_list) : mAgencyTitle;
    }

}
