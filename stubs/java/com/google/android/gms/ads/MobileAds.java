// Stand-in for Google Mobile Ads' MobileAds: no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    // Does nothing: no ads are ever requested.
    public static void initialize(Context context) {
    }
}
