/*
 * Opens Main and checks where each home button leads, the share chooser it builds, the hidden
 * donate button and the loaded ad slot.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.Screens;

import org.junit.Test;

public class MainTest extends Screens {

    private final Main mMain = open(Main.class, intent(Main.class));

    /**
     * Clicks the view with the given id and returns the intent of the activity that it started, or
     * null if it started none.
     */
    private Intent press(int button) {
        mMain.findViewById(button).performClick();
        return shadowOf(mMain).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        assertEquals(Favorites.class.getName(), press(R.id.btn_home_favorites).getComponent().getClassName());
        assertEquals(Prefs.class.getName(), press(R.id.btn_home_preferences).getComponent().getClassName());
        assertEquals(AgencyList.class.getName(), press(R.id.btn_home_services).getComponent().getClassName());
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        Intent chooser = press(R.id.btn_home_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(mMain.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the end of the share text is checked, so any text before the link can change
        // without breaking this test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://link.example/share"));
    }

    @Test
    public void donateStaysHiddenAndTheAdSlotIsLoaded() {
        // The AdView stub starts GONE and only turns VISIBLE in loadAd, so a visible slot shows
        // that Main requested an ad; its keywords appear in the order they were added.
        assertEquals(View.GONE, mMain.findViewById(R.id.btn_donate).getVisibility());
        TextView ad = (TextView) mMain.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getText().toString().startsWith("Ad: bus, public transport"));
    }
}
