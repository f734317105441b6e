/*
 * Opens StopList with parallel arrays of stop tags, titles and ids, then checks its title, its
 * two-line rows and the Predictions extras that a stop click passes.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.welbevex.android.transport.nextbus.Screens;

import java.util.Arrays;

import org.junit.Test;

public class StopListTest extends Screens {

    @Test
    public void stopsShowTheirIdsAndOpenPredictions() {
        StopList list = open(StopList.class, intent(StopList.class)
                .putExtra(StopList.EXTRA_AGENCY_TAG, "sf-muni")
                .putExtra(StopList.EXTRA_ROUTE_TAG, "22")
                .putExtra(StopList.EXTRA_ROUTE_TITLE, "22-Fillmore")
                .putExtra(StopList.EXTRA_DIR_TITLE, "Outbound to the Marina")
                .putExtra(StopList.EXTRA_STOP_TAGS, new String[] {"potrero", "marina"})
                .putExtra(StopList.EXTRA_STOP_TITLES, new String[] {"Potrero Ave & 16th St", "Fillmore St & Chestnut St"})
                .putExtra(StopList.EXTRA_STOP_IDS, new String[] {"1530", null}));
        assertEquals("Choose Stop for Outbound to the Marina", list.getTitle().toString());
        // A stop's second line is "ID " plus its id, or empty when the id is null; rows join the
        // two lines with " | ".
        assertEquals(Arrays.asList("Potrero Ave & 16th St | ID 1530", "Fillmore St & Chestnut St | "), rows(list));

        // Row 0 takes the tag, title and id at index 0 of each array, while the agency, route and
        // direction come from the intent.
        Intent predictions = click(list, 0);
        assertEquals(Predictions.class.getName(), predictions.getComponent().getClassName());
        assertEquals("sf-muni", predictions.getStringExtra(Predictions.EXTRA_AGENCY_TAG));
        assertEquals("22", predictions.getStringExtra(Predictions.EXTRA_ROUTE_TAG));
        assertEquals("potrero", predictions.getStringExtra(Predictions.EXTRA_STOP_TAG));
        assertEquals("Potrero Ave & 16th St", predictions.getStringExtra(Predictions.EXTRA_STOP_TITLE));
        assertEquals("22-Fillmore", predictions.getStringExtra(Predictions.EXTRA_ROUTE_TITLE));
        assertEquals("Outbound to the Marina", predictions.getStringExtra(Predictions.EXTRA_DIR_TITLE));
        assertEquals("1530", predictions.getStringExtra(Predictions.EXTRA_STOP_ID));
        // The Marina stop's id is null, so its intent has no stop id extra at all rather than a
        // null one.
        assertFalse(click(list, 1).hasExtra(Predictions.EXTRA_STOP_ID));
    }
}
