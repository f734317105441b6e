/*
 * Opens the agency list against the feed replacement and checks its grouped rows, the icon beside
 * two agencies, and the extras of the route list that a row click starts.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.Screens;

import java.util.Arrays;

import org.junit.Test;

public class AgencyListTest extends Screens {

    /**
     * Returns the resource id that the row's left compound drawable was built from, read through
     * Robolectric's shadow; pos counts region header rows too.
     */
    private static int icon(AgencyList list, int pos) {
        TextView row = (TextView) list.getListAdapter().getView(pos, null, list.getListView());
        return shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void agenciesAreGroupedByRegionAndOpenTheirRoutes() {
        AgencyList list = open(AgencyList.class, intent(AgencyList.class));
        assertEquals(Arrays.asList(
                "# California-Northern", "Lakeview Transit", "San Francisco Muni",
                "# Massachusetts", "MBTA"), rows(list));
        assertEquals(R.drawable.bus_logo, icon(list, 1));
        assertEquals(R.drawable.sf_muni, icon(list, 2));

        // Row 2 is San Francisco Muni, because the region header at 0 also takes a position.
        Intent routes = click(list, 2);
        assertEquals(RouteList.class.getName(), routes.getComponent().getClassName());
        assertEquals("sf-muni", routes.getStringExtra(RouteList.EXTRA_AGENCY_TAG));
        assertEquals("San Francisco Muni", routes.getStringExtra(RouteList.EXTRA_AGENCY_TITLE));
    }
}
