/*
 * Opens the Prefs list and checks that its first row flips the show-all-buses setting and that the
 * Credits row opens a dialog with the credits title and text.
 */
package com.welbevex.android.transport.nextbus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PrefsTest extends Screens {

    private final Prefs mPrefs = open(Prefs.class, intent(Prefs.class));

    /**
     * Runs the main looper after the click so that any work the click posted is done before the
     * asserts.
     */
    private void clickRow(int pos) {
        click(mPrefs, pos);
        idle();
    }

    @Test
    public void theCheckboxFlipsShowAllBuses() {
        // The setting starts true, so the first click turns it off and the second turns it back
        // on.
        assertTrue(app().showAllBuses());
        clickRow(0);
        assertFalse(app().showAllBuses());
        clickRow(0);
        assertTrue(app().showAllBuses());
    }

    @Test
    public void creditsOpensTheCreditsDialog() {
        clickRow(2); // under the About header
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mPrefs.getString(R.string.credits), shadowOf(dialog).getTitle().toString());
        assertEquals(mPrefs.getString(R.string.credits_msg),
                ((TextView) shadowOf(dialog).getView()).getText().toString());
    }
}
