/*
 * Shows the preferences defined in R.xml.prefs inside a layout that may carry ads, and opens a
 * credits dialog when the credits preference is clicked. The click handler calls showDialog, and
 * Android then calls onCreateDialog to build the dialog for that id.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.method.LinkMovementMethod;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.App;
import com.welbevex.android.transport.nextbus.R;

public class Prefs extends PreferenceActivity 
    implements Preference.OnPreferenceClickListener 
{

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_CREDITS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_with_ads);
        addPreferencesFromResource(R.xml.prefs);

        // The credits entry must exist in R.xml.prefs under this key; otherwise findPreference
        // returns null and the next call fails.
        Preference credit = findPreference(getString(R.string.key_credits));
        credit.setOnPreferenceClickListener(this);

        ((App)getApplication()).maybeLoadAds(this);
    }

    /**
     * Any id other than DIALOG_CREDITS yields null, which means no dialog is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch ( id ) {
            case DIALOG_CREDITS: 
                TextView tv = new TextView(this);
                tv.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
                tv.setPadding(2,2,2,2); 
                tv.setText(R.string.credits_msg);
                tv.setTextSize(18);
                // LinkMovementMethod makes the links in the credits text clickable.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundColor(Color.TRANSPARENT);
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.credits)
                    .setView(tv)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
                break;
        }
        return dialog;
    }
    
    public boolean onPreferenceClick(Preference preference) {
        // Returns true only for the credits key, which marks the click as handled.
        if (getString(R.string.key_credits).equals(preference.getKey())) {
            showDialog(DIALOG_CREDITS);
            return true;
        }
        return false; 
    }
}
