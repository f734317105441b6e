/*
 * Fills the favorites store through the App, opens Favorites and checks how stops are grouped
 * under their route titles, which extras a click passes to Predictions, that a resume reads the
 * store again, and that an empty store closes the screen with a toast.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welbevex.android.transport.nextbus.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavoritesTest extends Screens {

    @Test
    public void savedStopsAreListedUnderTheirRoutesAndOpenPredictions() {
        // Routes are shown in title order, so 22-Fillmore comes first although it is stored
        // second; the Marina stop is stored with a null id, which later shows as a missing id
        // extra.
        app().storeFavStop("church_duboce", "sf-muni", "N", "N-Judah", "Outbound to Ocean Beach", "Church St & Duboce Ave", "1505");
        app().storeFavStop("marina", "sf-muni", "22", "22-Fillmore", "Outbound to the Marina", "Fillmore St & Chestnut St", null);
        app().storeFavStop("judah_9th", "sf-muni", "N", "N-Judah", "Inbound to Downtown", "Judah St & 9th Ave", "1501");
        // The controller is kept so that the same activity can be paused and resumed at the end of
        // the test.
        ActivityController<Favorites> controller = Robolectric.buildActivity(Favorites.class, intent(Favorites.class)).setup();
        idle();
        Favorites favorites = controller.get();
        assertEquals(Arrays.asList(
                "# 22-Fillmore",
                "Fillmore St & Chestnut St | Outbound to the Marina",
                "# N-Judah",
                "Judah St & 9th Ave | Inbound to Downtown",
                "Church St & Duboce Ave | Outbound to Ocean Beach"), rows(favorites));

        // Row 4 is the last row under N-Judah, Church St & Duboce Ave; the extras are read by
        // literal short keys, so renaming a Predictions key breaks these asserts.
        Intent withId = click(favorites, 4);
        assertEquals(Predictions.class.getName(), withId.getComponent().getClassName());
        assertEquals("sf-muni", withId.getStringExtra("a"));
        assertEquals("N", withId.getStringExtra("r"));
        assertEquals("church_duboce", withId.getStringExtra("s"));
        assertEquals("Church St & Duboce Ave", withId.getStringExtra("t"));
        assertEquals("N-Judah", withId.getStringExtra("rt"));
        assertEquals("Outbound to Ocean Beach", withId.getStringExtra("dt"));
        assertEquals("1505", withId.getStringExtra("id"));
        // Row 1 is the Marina stop, stored with a null id, so its intent carries no id extra at
        // all rather than a null one.
        assertFalse(click(favorites, 1).hasExtra("id"));

        // Back on the screen, the list is read again.
        app().removeFavStop("marina");
        // A pause and resume alone is enough for the Marina row and its 22-Fillmore header to
        // disappear, so the list is rebuilt on resume and not only on create.
        controller.pause().resume();
        idle();
        assertEquals("# N-Judah", rows(favorites).get(0));
    }

    @Test
    public void withNoneSavedTheScreenCloses() {
        Favorites favorites = open(Favorites.class, intent(Favorites.class));
        // With nothing stored, the toast is shown and the screen is already finishing when setup
        // returns.
        assertEquals("List of Favorite Stops is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(favorites.isFinishing());
    }
}
