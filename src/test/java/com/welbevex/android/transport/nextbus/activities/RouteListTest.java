/*
 * Opens RouteList for an agency and checks its title, its rows and the RouteConfig extras a click
 * passes, then three ways the screen closes: no agency tag, an agency that the feed does not know,
 * and a feed that is down.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RouteListTest extends Screens {

    private static Intent routesOf(String agencyTag, String agencyTitle) {
        return intent(RouteList.class)
                .putExtra(RouteList.EXTRA_AGENCY_TAG, agencyTag)
                .putExtra(RouteList.EXTRA_AGENCY_TITLE, agencyTitle);
    }

    @Test
    public void routesOfTheAgencyOpenTheirConfiguration() {
        RouteList list = open(RouteList.class, routesOf("sf-muni", "San Francisco Muni"));
        assertEquals("Choose Route for San Francisco Muni", list.getTitle().toString());
        // Routes have no header rows here, so row 1 is the second route, 22-Fillmore, and its tag
        // 22 goes out along with its title.
        assertEquals(Arrays.asList("N-Judah", "22-Fillmore"), rows(list));

        Intent config = click(list, 1);
        assertEquals(RouteConfig.class.getName(), config.getComponent().getClassName());
        assertEquals("sf-muni", config.getStringExtra(RouteConfig.EXTRA_AGENCY_TAG));
        assertEquals("22", config.getStringExtra(RouteConfig.EXTRA_ROUTE_TAG));
        assertEquals("22-Fillmore", config.getStringExtra(RouteConfig.EXTRA_ROUTE_TITLE));
    }

    @Test
    public void closesWithoutAnAgencyTag() {
        // With a null agency tag the screen is already finishing when setup returns.
        assertTrue(open(RouteList.class, routesOf(null, "San Francisco Muni")).isFinishing());
    }

    @Test
    public void anUnknownAgencyClosesWithItsEmptyListMessage() {
        // The feed answers an unknown agency with a body that holds no routes, and the toast names
        // the agency title taken from the intent.
        RouteList list = open(RouteList.class, routesOf("nowhere", "Nowhere Transit"));
        assertEquals("Route list for Nowhere Transit is empty for now", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aFailedLoadClosesWithTheNetworkError() {
        // With the feed stopped nothing listens on the port, so the load fails and the screen
        // closes with the network_error string.
        stopFeed();
        RouteList list = open(RouteList.class, routesOf("lakeview", "Lakeview Transit"));
        assertEquals(list.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }
}
