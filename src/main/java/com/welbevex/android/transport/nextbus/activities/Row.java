/*
 * Contract for rows in a sectioned list: view type, view creation, binding and enabled state.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.view.LayoutInflater;
import android.view.View;

interface Row<T> {
    public int getViewType();
    public View makeNewView(LayoutInflater i);
    public void setView(View v);
    public boolean isEnabled();
}
