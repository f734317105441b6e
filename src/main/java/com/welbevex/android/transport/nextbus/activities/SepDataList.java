/*
 * Builds a sectioned list on top of DataList. Subclasses supply raw data, a group title per item
 * and a row per item, and retrieveData interleaves Header rows among them. The adapter lets each
 * row inflate and bind its own view, and clicks on datum rows reach onItemClicked.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

public abstract class SepDataList<T> extends DataList<Row<T>> 
{

    private Row<T>[] mRows;

    @Override
    protected final Row<T>[] retrieveData() throws IOException {
        T data[] = retrieveRawData();
        ArrayList<Row<T>> rows = new ArrayList<Row<T>>(data.length * 3 / 2);
        String lastTitle = "";
        for (T datum : data) {
            final String groupTitle = getGroupTitle(datum);
            // A header starts only when a non-empty title differs from the last one. For example,
            // titles A, A, empty, A, B yield Header A, four items, Header B and one item.
            if (!TextUtils.isEmpty(groupTitle) 
                    && !lastTitle.equals(groupTitle)) 
            {
                lastTitle = groupTitle;
                rows.add(new Header(lastTitle));
            }
            rows.add(makeDatumRow(datum));
        }
        // Kept so that a click can map a list position back to its row, which requires positions
        // to match this array.
        mRows = rows.toArray(new Row[rows.size()]);
        return mRows;
    }

    @Override
    protected final Adapter<Row<T>> makeAdapter() {
        return new Adapter<Row<T>>() {
            @Override
            protected View populateView(LayoutInflater i, int pos) {
                return getItem(pos).makeNewView(i);
            }

            @Override
            protected void setView(View v, Row<T> data) {
                data.setView(v);
            }

            @Override
            public int getItemViewType(int pos) {
                return getItem(pos).getViewType();
            }

            @Override
            public int getViewTypeCount() {
                // Two view types, header and datum. Every getViewType must return 0 or 1 for
                // Android's view recycling.
                return 2;
            }
        };
    }

    @Override
    protected final void onListItemClick(ListView l, View v, int position,
            long id) 
    {
        final Row<T> row = mRows[position];
        final int type = row.getViewType();
        // view type 0 is a group header, which carries no datum
        if (type != 0) {
            onItemClicked(((Item<T>)row).getDatum());
        }
    }
    
    abstract Item<T> makeDatumRow(T datum);
    protected abstract String getGroupTitle(T datum);
    protected abstract T[] retrieveRawData() throws IOException;
    protected abstract void onItemClicked(T datum);

}
