/*
 * Shows a splash ad into a container and reports to its listener once: when the ad is dismissed,
 * fails, or 5 seconds pass, whichever comes first. show stores the scene and listener, arms the
 * timeout on the main handler, then asks JJAdManager for the ad. Each of these paths ends in
 * finish, run on the main thread.
 */
package com.smart.app.jijia.xin.funInfo.p;

import android.app.Activity;
import android.view.ViewGroup;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.ThreadUtils;

/** Shows the splash ad and tells the listener once when it is over (dismissed, failed or timed out). */
public class SplashAdController {
    private static final long TIMEOUT_MS = 5000;
    private SplashAdListener listener;
    private String scene;
    /**
     * One Runnable instance is kept so the object that is posted is the same one removeCallbacks
     * later matches.
     */
    private final Runnable finish = this::finish;

    public interface SplashAdListener {
        void onSplashFinished(String scene);
    }

    public void show(Activity activity, ViewGroup container, String scene, String posId, SplashAdListener listener) {
        this.scene = scene;
        this.listener = listener;
        // The timeout is armed before the ad request, so a callback that never comes still ends
        // the splash.
        ThreadUtils.getMainHandler().postDelayed(finish, TIMEOUT_MS);
        JJAdManager.getInstance().showSplashAd(activity, posId, container, new JJAdManager.SplashCallback() {
            @Override
            public void onAdDismissed() {
                // Posting to the main handler runs finish on the main thread whatever thread the
                // SDK calls back on.
                ThreadUtils.getMainHandler().post(finish);
            }

            @Override
            public void onAdFailed(String msg) {
                AppLog.print("SplashAdController", "splash failed: " + msg);
                ThreadUtils.getMainHandler().post(finish);
            }
        });
    }

    private void finish() {
        // Cancelling the timeout and clearing the listener before calling it limits the report to
        // one, even if dismiss, failure and timeout all fire.
        ThreadUtils.getMainHandler().removeCallbacks(finish);
        SplashAdListener l = listener;
        listener = null;
        if (l != null) {
            l.onSplashFinished(scene);
        }
    }

    public void destroy() {
        // After destroy no pending timeout remains and no later callback reaches the old listener.
        ThreadUtils.getMainHandler().removeCallbacks(finish);
        listener = null;
    }
}
