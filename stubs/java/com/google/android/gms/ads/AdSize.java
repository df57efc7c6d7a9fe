// Stand-in for Google Mobile Ads' AdSize: just the named sizes this app uses.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Unlike Google Mobile Ads, these sizes carry no width or height.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {
    }
}
