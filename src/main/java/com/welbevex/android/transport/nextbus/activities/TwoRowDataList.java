/*
 * Turns each item of type T into a two-line list row with an icon. The adapter inflates the row
 * layout and keeps its title, description and icon views in a holder stored as the view's tag. It
 * later fills those views through the subclass callbacks getTitle, getLeftIcon and maybeGetDesc.
 */
package com.welbevex.android.transport.nextbus.activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevex.android.transport.nextbus.R;

public abstract class TwoRowDataList<T> extends DataList<T> {
  
  @Override protected final DataList<T>.Adapter<T> makeAdapter() {
    
    return new DataList<T>.Adapter<T>() {
      @Override
      protected View populateView(LayoutInflater inflater, int position) {
        
        final View aView = inflater.inflate(R.layout.list_item_two_rows, null);
        
        // The holder keeps the three child views so that setView can reach them without another
        // findViewById lookup.
        final ViewHolder h = new ViewHolder(
            (TextView) aView.findViewById(android.R.id.text1),
            (TextView) aView.findViewById(android.R.id.text2),
            (ImageView) aView.findViewById(android.R.id.icon));
        
        aView.setTag(h);
        
        return aView;
      }
      
      @Override
      protected void setView(View v, T data) {
        
        // The cast assumes the view was built by populateView, which stores a ViewHolder as its
        // tag; any other tag throws ClassCastException here.
        final ViewHolder h = (ViewHolder) v.getTag();
        
        h.mTitle.setText(getTitle(data));
        h.mIcon.setImageResource(getLeftIcon(data));
        
        final String desc = maybeGetDesc(data);
        // The second line is written only when the description is non-empty, so null and "" both
        // skip it.
        if (!TextUtils.isEmpty(desc)) {
          h.mDesc.setText(desc);
        }
      }
    };
  }
  
  protected abstract int getLeftIcon(T data);
  protected abstract String getTitle(T data);
  /**
   * May return null or an empty string; setView then leaves the description view unset.
   */
  protected abstract String maybeGetDesc(T data);
  
  private static class ViewHolder {
    final TextView mTitle;
    final ImageView mIcon;
    final TextView mDesc;
    
    public ViewHolder(
        TextView title,
        TextView desc,
        ImageView icon) {
      mTitle = title;
      mDesc = desc;
      mIcon = icon;
    }
  }
}
