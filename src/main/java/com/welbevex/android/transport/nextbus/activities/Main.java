/*
 * Home screen: shows screen_main and asks App to load ads and, because it is Main, possibly the
 * donate button. It then routes each home button to favorites, preferences, the agency list or a
 * share chooser.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbevex.android.transport.nextbus.App;
import com.welbevex.android.transport.nextbus.R;

public class Main extends Activity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.screen_main);
        
        ((App) getApplication()).maybeLoadAds(this);
    }
    
    /**
     * Public and taking one View, the form a handler named in a layout's onClick attribute needs;
     * ids not listed do nothing.
     */
    public final void on_home_btn(View v) {
        switch (v.getId()) {
            case R.id.btn_home_favorites:
                startActivity(new Intent(this, Favorites.class));
                break;
            case R.id.btn_home_preferences:
                startActivity(new Intent(this, Prefs.class));
                break;
            case R.id.btn_home_services:
                startActivity(new Intent(this, AgencyList.class));
                break;
            case R.id.btn_home_share:
                startSharing();
                break;
        }
    }
    
    private void startSharing() {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Save your time with Painless Bus! http://link.example/share");
        // The chooser lets the user pick which app sends the plain-text message.
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
