// Stand-in for the Google Mobile Ads SDK's banner view: it fetches nothing, and once an ad is
// requested it shows a plain grey banner in the place the layout gives it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows "Ad" at once; the SDK loads asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
