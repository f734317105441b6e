/*
 * A section-header row for grouped lists: it uses view type 0, reports itself disabled so it
 * cannot be selected, and shows its title in a row_section_header view.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;

final class Header<T> implements Row<T> {
    
    private final String mTitle;
    
    public Header(String text) {
        // A null title is rejected here, so setView never writes null text.
        if (text == null) {
            throw new IllegalArgumentException("Header: null text");
        }
        mTitle = text;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View makeNewView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.row_section_header, null);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setView(View v) {
        ((TextView) v).setText(mTitle);
    }
}
