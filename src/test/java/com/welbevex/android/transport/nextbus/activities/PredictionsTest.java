/*
 * Opens Predictions for the Church St & Duboce Ave stop and checks the lines shown for each route
 * and direction, the local countdown and the fetch that follows it, that the countdown stops once
 * the screen is gone, the favorite toggle, and the close on a network error.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.Screens;
import com.welbevex.android.transport.nextbus.data.FavStopEntry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The feed replacement works its times out against Robolectric's clock, which starts each test
 * at midnight, so the times that feed.xml gives are known.
 */
public class PredictionsTest extends Screens {

    private static Predictions openChurchDubocePredictions() {
        return open(Predictions.class, churchDuboce());
    }

    /**
     * Carries the extras a stop pick would pass, including stop id 1505, so by default the feed is
     * asked by stop id and answers for every route that serves the stop.
     */
    private static Intent churchDuboce() {
        return intent(Predictions.class)
                .putExtra(Predictions.EXTRA_AGENCY_TAG, "sf-muni")
                .putExtra(Predictions.EXTRA_ROUTE_TAG, "N")
                .putExtra(Predictions.EXTRA_STOP_TAG, "church_duboce")
                .putExtra(Predictions.EXTRA_STOP_ID, "1505")
                .putExtra(Predictions.EXTRA_STOP_TITLE, "Church St & Duboce Ave")
                .putExtra(Predictions.EXTRA_ROUTE_TITLE, "N-Judah")
                .putExtra(Predictions.EXTRA_DIR_TITLE, "Outbound to Ocean Beach");
    }

    /**
     * The route views are the children of the view with id android.R.id.background.
     */
    private static ViewGroup routeViews(Predictions screen) {
        return (ViewGroup) screen.findViewById(android.R.id.background);
    }

    /** Each route's title, then "direction: times" for each of its directions. */
    private static List<String> shown(Predictions screen) {
        ViewGroup routes = routeViews(screen);
        List<String> lines = new ArrayList<String>();
        // Child 0 of the container, and of each route view, is skipped, so the routes count from 1
        // and child 2 is the second route, N-Judah.
        for (int i = 1; i < routes.getChildCount(); i++) {
            ViewGroup route = (ViewGroup) routes.getChildAt(i);
            lines.add(text(route, R.id.route_title));
            for (int j = 1; j < route.getChildCount(); j++) {
                View dir = route.getChildAt(j);
                lines.add(text(dir, R.id.direction_title) + ": " + text(dir, R.id.direction_predictions));
            }
        }
        return lines;
    }

    private static void tick() {
        // Advances the main looper's clock by 17 s, running the callbacks due in that span, then
        // runs whatever they posted; the Downtown bus starts at 60 s (1 min), drops to 43 s (NOW)
        // after one tick and to 26 s after a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        idle();
    }

    /**
     * Asked by stop id, the feed answers for both routes, so 22-Fillmore is shown too; a direction
     * that comes back without arrivals reads (NONE).
     */
    @Test
    public void showsEveryRouteAtTheStopIdOrOnlyThisRoute() {
        Predictions screen = openChurchDubocePredictions();
        assertEquals("Church St & Duboce Ave", screen.getTitle().toString());
        assertEquals(Arrays.asList(
                "22-Fillmore",
                "To Potrero Hill: (NONE)",
                "Outbound to the Marina: 3 mins, 15 mins, 27 mins",
                "N-Judah",
                "Outbound to Ocean Beach: 9 mins (delayed), 19 mins (delayed), 29 mins (delayed)",
                "Inbound to Downtown: 1 min, 9 mins, 17 mins",
                "Inbound to Caltrain: 8 mins, 23 mins, 38 mins"), shown(screen));

        // With the show-all-buses preference off, a newly opened screen shows only N-Judah: its
        // title line plus three direction lines, four lines in all.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean(app().getString(R.string.key_show_all_buses), false).commit();
        List<String> thisRoute = shown(openChurchDubocePredictions());
        assertEquals("N-Judah", thisRoute.get(0));
        assertEquals(4, thisRoute.size());
    }

    @Test
    public void countsDownLocallyAndFetchesAgainWhenABusIsNear() {
        Predictions screen = openChurchDubocePredictions();
        // The N-Judah view is kept so that identity can tell whether a tick only updated the route
        // in place or rebuilt it.
        View nRoute = routeViews(screen).getChildAt(2);

        tick();
        // After one tick the same view object is still in place, so the times were counted down
        // locally without a new fetch, each lower by 17 s.
        assertSame(nRoute, routeViews(screen).getChildAt(2));
        assertEquals("Inbound to Downtown: NOW, 8 mins, 16 mins", shown(screen).get(5));
        assertEquals("Outbound to Ocean Beach: 8 mins (delayed), 18 mins (delayed), 28 mins (delayed)",
                shown(screen).get(4));

        tick(); // the Downtown bus is now 26 s away
        // With a bus 26 s away the screen fetched again and rebuilt the route view; the Caltrain
        // line is the feed's new answer, each time one minute below the first.
        assertNotSame(nRoute, routeViews(screen).getChildAt(2));
        assertEquals("Inbound to Caltrain: 7 mins, 22 mins, 37 mins", shown(screen).get(6));
    }

    @Test
    public void leavingTheScreenStopsItsCountdown() {
        ActivityController<Predictions> controller = Robolectric.buildActivity(Predictions.class, churchDuboce()).setup();
        idle();
        List<String> before = shown(controller.get());
        // The back press and the full pause, stop and destroy run before the clock moves, so any
        // countdown still scheduled would change the views during the tick.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        tick();
        // The views are read from the destroyed activity; equal lines show that no countdown or
        // fetch ran after the activity left.
        assertEquals(before, shown(controller.get()));
    }

    @Test
    public void theFavoriteButtonAddsThenRemovesTheStop() {
        Button button = (Button) openChurchDubocePredictions().findViewById(R.id.btn_add_rem_favorite);
        assertEquals(app().getString(R.string.add_favorite), button.getText().toString());

        // The first click stores the stop with the intent's id and direction title and flips the
        // label; getFavStops()[0] is that stop, since it is the only one stored in this test.
        button.performClick();
        assertEquals(app().getString(R.string.rem_favorite), button.getText().toString());
        FavStopEntry saved = app().getFavStops()[0];
        assertEquals("church_duboce", saved.getTag());
        assertEquals("1505", saved.maybeGetId());
        assertEquals("Outbound to Ocean Beach", saved.getDirTitle());

        button.performClick();
        assertEquals(app().getString(R.string.add_favorite), button.getText().toString());
        assertFalse(app().isFavStop("church_duboce"));
    }

    @Test
    public void withTheFeedDownAndNothingShownTheScreenCloses() {
        // stopFeed shuts down the shared server and clears it, so nothing listens on the port and
        // the next test's @Before starts it again.
        stopFeed();
        Predictions screen = openChurchDubocePredictions();
        assertEquals(app().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
