/*
 * Lists the stored favorite stops, which App returns already sorted, grouped under route titles;
 * each row shows the stop title over the direction title beside an arrow. Tapping a row opens
 * Predictions with the stop's agency, titles, route tag and stop tag, plus its id when one exists.
 * Because the list is volatile it reloads on every resume, so favorites added or removed on other
 * screens appear on return.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.App;
import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.data.FavStopEntry;

import java.io.IOException;

public class Favorites extends SepDataList<FavStopEntry> {

    @Override
    protected FavStopEntry[] retrieveRawData() throws IOException {
        return ((App) getApplication()).getFavStops();
    }
    
    @Override
    protected String getGroupTitle(FavStopEntry datum) {
        return datum.getRouteTitle();
    }
    
    @Override
    Item<FavStopEntry> makeDatumRow(final FavStopEntry datum) {
        // Built as an anonymous Item that captures the entry, so getDatum returns that exact
        // entry.
        return new Item<FavStopEntry>() {
            public View makeNewView(LayoutInflater inflater) {
                return inflater.inflate(R.layout.list_item_two_rows, null);
            }
            
            @Override
            public void setView(View v) {
                ((TextView) v.findViewById(android.R.id.text1)).setText(datum.getTitle());
                ((TextView) v.findViewById(android.R.id.text2)).setText(datum.getDirTitle());
                ((ImageView) v.findViewById(android.R.id.icon)).setImageResource(R.drawable.arrow);
            }
            
            @Override
            public FavStopEntry getDatum() {
                return datum;
            }
        };
    }
    
    @Override
    protected void onItemClicked(FavStopEntry entry) {
        final String maybeStopId = entry.maybeGetId();
        
        final Intent gotoPred = new Intent(this, Predictions.class)
                    .putExtra("a", entry.getAgencyTag())
                    .putExtra("t", entry.getTitle())
                    .putExtra("rt", entry.getRouteTitle())
                    .putExtra("dt", entry.getDirTitle())
                    .putExtra("r", entry.getRouteTag())
                    .putExtra("s", entry.getTag());
        // TextUtils.isEmpty covers both null and "", so entries saved without an id send no "id"
        // extra.
        if (!TextUtils.isEmpty(maybeStopId)) {
            gotoPred.putExtra("id", maybeStopId);
        }
        startActivity(gotoPred);
    }

    @Override
    protected boolean setupParamsAndCheck() {
        return true;
    }

    @Override
    protected boolean isVolatile() {
        // Reloading on resume keeps the list in step with favorites changed on other screens.
        return true;
    }
    
    @Override
    protected String msgOnEmptyData() {
        return "List of Favorite Stops is empty";
    }
}
