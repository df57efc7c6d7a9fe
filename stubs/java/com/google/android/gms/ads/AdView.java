// Stand-in for Google Mobile Ads' AdView: an empty frame; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Value dropped; Google Mobile Ads requires size and unit id before loadAd, which is unchecked
     * here.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    // Does nothing: the view stays empty.
    public void loadAd(AdRequest request) {
    }
}
