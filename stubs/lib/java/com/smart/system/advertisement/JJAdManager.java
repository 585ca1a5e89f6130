// Stand-in for the ad SDK's JJAdManager: it has no ads to serve, so every splash fails at once ("no ad").
package com.smart.system.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class JJAdManager {
    private static final String TAG = "JJAdManager";
    private static final JJAdManager INSTANCE = new JJAdManager();

    public interface SplashCallback {
        void onAdDismissed();

        void onAdFailed(String msg);
    }

    public static JJAdManager getInstance() {
        return INSTANCE;
    }

    public void showSplashAd(Activity activity, String posId, ViewGroup container, SplashCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailed("no ad"));
    }

    /** Interstitial and feed ad loads (weather SDK): no ads, so each fails at once. */
    public void loadAd(Context context, String posId, AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no ad"));
    }

    public void onPause(List<String> posIds) {
        Log.d(TAG, "onPause " + posIds);
    }

    public void onResume(List<String> posIds) {
        Log.d(TAG, "onResume " + posIds);
    }

    public void onDestroy(List<String> posIds) {
        Log.d(TAG, "onDestroy " + posIds);
    }
}
