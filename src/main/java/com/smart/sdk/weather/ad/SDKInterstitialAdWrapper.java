/*
 * Asks JJAdManager for an interstitial and logs the request. Load results go to the given listener
 * or, when it is null, to a default adapter.
 */
package com.smart.sdk.weather.ad;

import android.app.Activity;

import com.smart.sdk.weather.LogUtils;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdLoadListener;
import com.smart.system.advertisement.JJAdManager;

public class SDKInterstitialAdWrapper {
    private static final String TAG = "SDKInterstitialAdWrapper";

    /** The ad SDK shows the interstitial itself once loaded; load errors are only logged. */
    public static void showInterstitialAd(Activity activity, String scene, String adSource, String adId,
                                          InterstitialAdListenerAdapter listener) {
        LogUtils.log(TAG, "showInterstitialAd scene=" + scene + " source=" + adSource + " adId=" + adId);
        // scene and adSource are only logged; the request itself uses only adId. A null listener
        // is replaced so the SDK always gets one.
        JJAdManager.getInstance().loadAd(activity, adId, listener != null ? listener : new InterstitialAdListenerAdapter());
    }

    /**
     * A no-op base for AdLoadListener that callers override as needed. onError still logs unless
     * it is overridden.
     */
    public static class InterstitialAdListenerAdapter implements AdLoadListener {

        @Override
        public void onAdLoaded(AdBaseView adView) {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onError(int code, String msg) {
            LogUtils.log(TAG, "interstitial failed " + code + " " + msg);
        }
    }
}
