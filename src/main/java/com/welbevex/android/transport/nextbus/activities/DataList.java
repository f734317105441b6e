/*
 * Base for the list screens. onCreate runs the subclass check, then sets the layout, installs the
 * subclass adapter, requests ads and starts a background fetch; a failed check finishes the
 * activity at once. fetchData calls retrieveData off the main thread and, back on it, hands a
 * non-empty result to the adapter. An empty result shows msgOnEmptyData and a failure shows a
 * network-error toast, and both finish the activity. Volatile subclasses fetch again on every
 * resume.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import com.welbevex.android.transport.nextbus.App;
import com.welbevex.android.transport.nextbus.R;

import java.io.IOException;

public abstract class DataList<T> extends ListActivity {
    
    private static final String CLASSTAG = DataList.class.getSimpleName();
    private static final Object[] EMPTY_ARRAY = new Object[0];
    
    protected DataList<T>.Adapter<T> mAdapter;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so fetchData
     * never starts a second load while one is pending.
     */
    private boolean mLoading = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (setupParamsAndCheck()) {
            // Must come before setContentView, since window features can no longer be requested
            // once content is set.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(R.layout.listview_with_ads);
            
            mAdapter = makeAdapter();
            setListAdapter(mAdapter);
            
            ((App) getApplication()).maybeLoadAds(this);
            
            fetchData();
        }
        else {
            finish();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // onPreExecute runs synchronously inside execute, so the load started by onCreate already
        // has mLoading true when the first onResume follows, and that resume does not start a
        // second load.
        if (isVolatile()) {
            fetchData();
        }
    }
    
    private void fetchData() {
        if (!mLoading) {
            setProgressBarIndeterminateVisibility(true);
            new AsyncTask<Void, Void, T[]>() {
                @Override
                protected void onPreExecute() {
                    mLoading = true;
                }
                
                @Override
                protected T[] doInBackground(Void... params) {
                    T[] data = null;
                    try {
                        // Any exception, not only IOException, is logged and leaves data null,
                        // which onPostExecute reports as a network error.
                        data = retrieveData();
                    }
                    catch (Exception e) {
                        Log.e(CLASSTAG + "#fetchData", e.toString());
                    }
                    return data;
                }
                
                @Override
                protected void onPostExecute(T[] result) {
                    mLoading = false;
                    setProgressBarIndeterminateVisibility(false);
                    
                    if (result != null) {
                        if (result.length > 0) {
                            mAdapter.setNewData(result);
                        }
                        else {
                            ((App) getApplication()).showToast(msgOnEmptyData());
                            finish();
                        }
                    }
                    else {
                        ((App) getApplication()).showToast(R.string.network_error);
                        finish();
                    }
                }
            }.execute();
        }
    }
    
    /**
     * Get the values that are necessary to retrieve the data, and then check
     * with them to make sure that it is possible to fetch the data.
     * 
     * @return <code>true</code> if everything is ok, <code>false</code> otherwise
     * @see RouteList
     */
    protected abstract boolean setupParamsAndCheck();
    
    protected boolean isVolatile() { return false; }
    
    protected abstract DataList<T>.Adapter<T> makeAdapter();
    
    protected abstract T[] retrieveData() throws IOException;
    
    protected abstract String msgOnEmptyData();
    
    protected abstract class Adapter<S> extends BaseAdapter {
        /**
         * Starts as an empty array, so getCount is 0 until setNewData supplies data.
         */
        S[] mData = (S[]) EMPTY_ARRAY;
        
        public int getCount() {
            return mData.length;
        }
        
        public S getItem(int pos) {
            return mData[pos];
        }
        
        public long getItemId(int pos) {
            return pos;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            S data = mData[position];
            // populateView runs only when no recycled view is offered, but setView runs every time
            // so that a reused view shows the current item.
            if (convertView == null) {
                convertView = populateView(getLayoutInflater(), position);
            }
            setView(convertView, data);
            return convertView;
        }
        
        final void setNewData(S[] newData) {
            // A null array is ignored and the previous data stays shown.
            if (newData != null) {
                mData = newData;
                super.notifyDataSetChanged();
            }
        }
        
        protected abstract View populateView(LayoutInflater inflater, int position);
        
        protected abstract void setView(View view, S data);
    }
}
