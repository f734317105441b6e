/*
 * Shows the agencies returned by NextBus.Static.agencies(), grouped under their region titles, and
 * opens RouteList for a tapped agency with its tag under "a" and its title under "t".
 */
package com.welbevex.android.transport.nextbus.activities;

import android.content.Intent;

import com.welbevex.android.transport.nextbus.data.Agency;
import com.welbevex.android.transport.nextbus.service.NextBus;

import java.io.IOException;

public final class AgencyList extends SepDataList<Agency> {

    @Override
    protected boolean setupParamsAndCheck() {
        // No intent extras are needed to fetch agencies, so the check always passes.
        return true;
    }
    
    @Override
    protected void onItemClicked(Agency agency) {
        startActivity(new Intent(this, RouteList.class)
                        .putExtra("a", agency.getTag())
                        .putExtra("t", agency.getTitle())
                    );
    }

    @Override
    protected Agency[] retrieveRawData() throws IOException {
        return NextBus.Static.agencies();
    }
    
    @Override
    protected String getGroupTitle(Agency datum) {
        return datum.getRegionTitle();
    }

    @Override
    Item<Agency> makeDatumRow(Agency datum) {
        return new AgencyRow(datum);
    }
    
    @Override
    protected String msgOnEmptyData() {
        return "Agency list is empty";
    }
}
