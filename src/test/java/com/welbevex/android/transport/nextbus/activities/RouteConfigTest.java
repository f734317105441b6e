/*
 * Opens RouteConfig for a route and checks how directions are grouped under their names, what a
 * direction click passes to StopList, that the feed order is kept when a direction has no name,
 * and that an answer cut off inside a direction closes the screen while a later full load is read
 * whole.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.welbevex.android.transport.nextbus.Screens;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class RouteConfigTest extends Screens {

    private static RouteConfig configOf(String agencyTag, String routeTag, String routeTitle) {
        return open(RouteConfig.class, intent(RouteConfig.class)
                .putExtra(RouteConfig.EXTRA_AGENCY_TAG, agencyTag)
                .putExtra(RouteConfig.EXTRA_ROUTE_TAG, routeTag)
                .putExtra(RouteConfig.EXTRA_ROUTE_TITLE, routeTitle));
    }

    @Test
    public void namedDirectionsAreSortedUnderTheirNamesAndOpenTheirStops() {
        // The title is "Choose Direction for" followed by the route title from the intent.
        RouteConfig config = configOf("sf-muni", "N", "N-Judah");
        assertEquals("Choose Direction for N-Judah", config.getTitle().toString());
        // Named directions go under a header for their name, Inbound before Outbound, and within a
        // name they are sorted by title, so Caltrain comes before Downtown.
        assertEquals(Arrays.asList(
                "# Inbound", "Inbound to Caltrain", "Inbound to Downtown",
                "# Outbound", "Outbound to Ocean Beach"), rows(config));

        // Row 1 is Inbound to Caltrain, the first row after the Inbound header.
        Intent stops = click(config, 1);
        assertEquals(StopList.class.getName(), stops.getComponent().getClassName());
        assertEquals("sf-muni", stops.getStringExtra(StopList.EXTRA_AGENCY_TAG));
        assertEquals("N", stops.getStringExtra(StopList.EXTRA_ROUTE_TAG));
        assertEquals("N-Judah", stops.getStringExtra(StopList.EXTRA_ROUTE_TITLE));
        assertEquals("Inbound to Caltrain", stops.getStringExtra(StopList.EXTRA_DIR_TITLE));
        // The three arrays run in parallel, one entry per stop of the direction, in the
        // direction's order; titles and ids come from the route's stop list matched by tag, and
        // ocean_beach has no stop id, so its entry is null.
        assertArrayEquals(new String[] {"ocean_beach", "judah_9th", "church_duboce", "caltrain"},
                stops.getStringArrayExtra(StopList.EXTRA_STOP_TAGS));
        assertArrayEquals(new String[] {"Judah St & La Playa St", "Judah St & 9th Ave",
                "Church St & Duboce Ave", "4th St & King St"}, stops.getStringArrayExtra(StopList.EXTRA_STOP_TITLES));
        assertArrayEquals(new String[] {null, "1501", "1505", "1520"},
                stops.getStringArrayExtra(StopList.EXTRA_STOP_IDS));
    }

    @Test
    public void withADirectionWithoutANameTheFeedOrderStays() {
        // The direction without a name is a plain row with no header, ahead of the named group,
        // and the rows keep the order of the feed.
        assertEquals(Arrays.asList("To Potrero Hill", "# Outbound", "Outbound to the Marina"),
                rows(configOf("sf-muni", "22", "22-Fillmore")));
    }

    @Test
    public void aConfigCutOffInADirectionLeavesTheNextOneWhole() throws Exception {
        // The shared feed is stopped so that this test's own server can bind the same port that
        // nextbus.url names.
        stopFeed();
        HttpServer cutOff = HttpServer.create(new InetSocketAddress("localhost", feedPort()), 0);
        cutOff.createContext("/", exchange -> {
            // Every request gets the same body, which ends inside the first direction with no
            // closing tags; the length sent matches the bytes, so the reply is complete over HTTP
            // but not as XML.
            byte[] half = "<body><route tag=\"39\"><stop tag=\"copley\" title=\"Copley Square\"/><direction tag=\"39_OB\">"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, half.length);
            exchange.getResponseBody().write(half);
            exchange.close();
        });
        cutOff.start();
        try {
            // The cut-off answer makes the screen finish; the server is stopped in finally so that
            // the port is free even when the assert fails.
            assertTrue(configOf("mbta", "39", "39-Forest Hills").isFinishing());
        } finally {
            cutOff.stop(0);
        }

        // Calling the @Before method again restarts the shared feed, which stopFeed cleared, and
        // sets the inline executor once more.
        runLoadsInlineWithTheFeedUp();
        // The direction at row 1 gets all three stop titles, so nothing read from the cut-off
        // answer carries into the full load.
        assertArrayEquals(new String[] {"Forest Hills Station", "Copley Square", "Back Bay Station"},
                click(configOf("mbta", "39", "39-Forest Hills"), 1).getStringArrayExtra(StopList.EXTRA_STOP_TITLES));
    }
}
