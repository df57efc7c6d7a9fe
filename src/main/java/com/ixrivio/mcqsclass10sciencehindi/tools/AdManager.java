package com.ixrivio.mcqsclass10sciencehindi.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixrivio.mcqsclass10sciencehindi.R;

/**
 * Loads and shows the ads of one screen. The number passed to the load calls picks the ad unit
 * (1 is the first unit of that kind).
 */
public class AdManager {
    /**
     * One unit per kind, so the 1-based unit argument may only be 1.
     */
    private static final String[] BANNER_UNITS = {"ca-app-pub-3940256099942544/6300978111"};
    private static final String[] NATIVE_UNITS = {"ca-app-pub-3940256099942544/2247696110"};
    private static final String[] INTERSTITIAL_UNITS = {"ca-app-pub-3940256099942544/1033173712"};

    private final Activity activity;
    private InterstitialAd interstitialAd;
    private int interstitialCalls;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void initAds() {
        MobileAds.initialize(activity);
    }

    public void loadBannerAd(int unit) {
        // unit is 1-based: 1 picks index 0, and anything else is out of bounds.
        loadAdView(activity.findViewById(R.id.bannerAdView), AdSize.BANNER, BANNER_UNITS[unit - 1]);
    }

    public void showBannerAd(View bannerView) {
        bannerView.setVisibility(View.VISIBLE);
    }

    public void hideBannerAd(View bannerView) {
        bannerView.setVisibility(View.GONE);
    }

    /**
     * Fills the nativeAdView slot of a list row or dialog.
     */
    public void loadNativeAdView(View view, int unit) {
        loadAdView(view.findViewById(R.id.nativeAdView), AdSize.MEDIUM_RECTANGLE, NATIVE_UNITS[unit - 1]);
    }

    public void loadNativeAdViewLarge(View slot, int unit) {
        loadAdView(slot, AdSize.LARGE_BANNER, NATIVE_UNITS[unit - 1]);
    }

    private void loadAdView(View slot, AdSize adSize, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        ((ViewGroup) slot).removeAllViews();
        ((ViewGroup) slot).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd() {
        // Always the first interstitial unit; until the load succeeds, interstitialAd stays null.
        InterstitialAd.load(activity, INTERSTITIAL_UNITS[0], new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }
        });
    }

    /**
     * The callers don't say what the number means: it is read as "every n-th call shows one",
     * and only when an ad has loaded.
     */
    public void showInterstitialAd(int every) {
        // Counted even when no ad is loaded. With every 3, calls 3, 6 and 9 show one if ready.
        // every must be positive, since 0 throws ArithmeticException.
        interstitialCalls++;
        if (interstitialAd != null && interstitialCalls % every == 0) {
            interstitialAd.show(activity);
            // An interstitial shows once, so it is dropped and the next one requested.
            interstitialAd = null;
            loadInterstitialAd();
        }
    }
}
