/*
 * Checks how a PredictionItem turns seconds into text, how it counts down past zero, and that a
 * negative start is refused.
 */
package com.welbevex.android.transport.nextbus.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PredictionItemTest {

    @Test
    public void textCountsWholeMinutes() {
        // Minutes are whole and round down: 59 s shows NOW, 119 s shows 1 min and 120 s shows 2
        // mins; delayed only adds a suffix.
        assertEquals("NOW", PredictionItem.of(59, false).toString());
        assertEquals("1 min", PredictionItem.of(60, false).toString());
        assertEquals("1 min (delayed)", PredictionItem.of(119, true).toString());
        assertEquals("2 mins", PredictionItem.of(120, false).toString());
    }

    @Test
    public void aPassedArrivalStopsAtMinusOneAndShowsNothing() {
        PredictionItem item = PredictionItem.of(10, true);
        // 10 − 17 would be −7, but the item holds at −1 and then shows empty text.
        item.decreaseSecsBy(17);
        assertEquals(-1, item.getSecsLeft());
        assertEquals("", item.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeTimeIsRefused() {
        PredictionItem.of(-1, false);
    }
}
