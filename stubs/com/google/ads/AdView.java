package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner, which can't be had here. The slot stays hidden until an ad is
 * loaded; then it shows a plain placeholder naming the request's keywords.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
        setText("Ad: " + TextUtils.join(", ", request.mKeywords));
        setGravity(Gravity.CENTER);
        setSingleLine();
        setPadding(4, 12, 4, 12);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setVisibility(VISIBLE);
    }
}
