/*
 * Builds one list row per agency: a row_agency view whose text is the agency title and whose
 * left-hand image is looked up by agency tag in a fixed table, with bus_logo as the fallback. The
 * row keeps the agency so the list can get it back through getDatum.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;
import com.welbevex.android.transport.nextbus.data.Agency;

import java.util.HashMap;

class AgencyRow extends Item<Agency> {
    
    /**
     * Keys are agency tags as they arrive in the data, written with hyphens, while the drawable
     * names use underscores; a tag missing here is not an error.
     */
    private static final HashMap<String, Integer> ICONS = new HashMap<String, Integer>() {
        {
            put("actransit", R.drawable.actransit);
            put("brooklyn", R.drawable.brooklyn);
            put("calu-pa", R.drawable.calu_pa);
            put("camarillo", R.drawable.camarillo);
            put("chapel-hill", R.drawable.chapel_hill);
            put("charles-river", R.drawable.charles_river);
            put("charm-city", R.drawable.charm_city);
            put("collegetown", R.drawable.collegetown);
            put("da", R.drawable.da);
            put("dc-circulator", R.drawable.dc_circulator);
            put("emery", R.drawable.emery);
            put("georgia-college", R.drawable.georgia_college);
            put("glendale", R.drawable.glendale);
            put("lametro", R.drawable.lametro);
            put("mbta", R.drawable.mbta);
            put("mit", R.drawable.mit);
            put("moorpark", R.drawable.moorpark);
            put("nctd", R.drawable.nctd);
            put("oxford-ms", R.drawable.oxford_ms);
            put("portland-sc", R.drawable.portland_sc);
            put("radford", R.drawable.radford);
            put("reno", R.drawable.reno);
            put("rutgers", R.drawable.rutgers);
            put("rutgers-newark", R.drawable.rutgers_newark);
            put("seattle-sc", R.drawable.seattle_sc);
            put("sf-muni", R.drawable.sf_muni);
            put("simi-valley", R.drawable.simi_valley);
            put("south-coast", R.drawable.south_coast);
            put("sria", R.drawable.sria);
            put("staten-island", R.drawable.staten_island);
            put("stl", R.drawable.stl);
            put("temple", R.drawable.temple);            
            put("thousand-oaks", R.drawable.thousand_oaks);
            put("ttc", R.drawable.ttc);
            put("umd", R.drawable.umd);
            put("unitrans", R.drawable.unitrans);
            put("vista", R.drawable.vista);
            put("wku", R.drawable.wku);
            put("york-pa", R.drawable.york_pa);
        }
    };
    
    final Agency mAgency;
    
    public AgencyRow(Agency agency) {
        mAgency = agency;
    }
    
    @Override
    public View makeNewView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.row_agency, null);
    }

    @Override
    public void setView(View v) {
        // Casts the whole row to a TextView, so the root of row_agency must be a TextView.
        TextView tv = (TextView) v;
        tv.setText(mAgency.getTitle());
        // The icon goes on the left; zeros for the other three sides mean no drawable there.
        tv.setCompoundDrawablesWithIntrinsicBounds(getIcon(), 0, 0, 0);
    }

    @Override
    public Agency getDatum() {
        return mAgency;
    }
    
    private int getIcon() {
        // For a tag absent from ICONS, get returns null and the row falls back to bus_logo; a tag
        // present in the table maps to its own drawable.
        Integer maybeIcon = ICONS.get(mAgency.getTag());
        return maybeIcon != null ? maybeIcon : R.drawable.bus_logo;
    }
}
