/*
 * Base for data rows: view type 1, always enabled, and exposes the datum it shows.
 */
package com.welbevex.android.transport.nextbus.activities;

abstract class Item<T> implements Row<T> {
    
    public final int getViewType() {
        return 1;
    }
    
    public final boolean isEnabled() {
        return true;
    }
    
    public abstract T getDatum();
}
