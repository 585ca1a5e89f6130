/*
 * Holds the SDK's process-wide state. The single instance creates widgets and a
 * SubscriptionManager built on first use. Static methods read and write flags through
 * SmartInfoPrefs, using the ContextHolder context. After its first read or write, the
 * personal-recommendation flag is cached in a static field, so later reads skip the prefs file.
 * setPersonalRecommend updates the cache and the stored value together.
 */
package com.smart.system.infostream;

import android.app.Activity;

import com.smart.system.commonlib.ContextHolder;
import com.smart.system.infostream.data.SmartInfoPrefs;
import com.smart.system.infostream.module.subscribe.SubscriptionManager;
import com.smart.system.infostream.widget.SmartInfoWidget;

/**
 * Entry point of the info-stream SDK. Its context is commonlib's ContextHolder, so it needs no init.
 */
public class SmartInfoStream {
    private static final SmartInfoStream INSTANCE = new SmartInfoStream();
    private static final InfoGlobalSettings GLOBAL_SETTINGS = new InfoGlobalSettings();
    private static Boolean sPersonalRecommend;
    private SubscriptionManager mSubscriptionManager;

    public static SmartInfoStream getInstance() {
        return INSTANCE;
    }

    public ISmartInfoWidget createInfoWidget(Activity activity, SmartInfoWidgetParams params) {
        return new SmartInfoWidget(activity, params);
    }

    /**
     * Synchronized so that concurrent first calls share one SubscriptionManager instead of each
     * building its own.
     */
    public synchronized SubscriptionManager getSubscriptionManager() {
        if (mSubscriptionManager == null) {
            mSubscriptionManager = new SubscriptionManager();
        }
        return mSubscriptionManager;
    }

    public static InfoGlobalSettings getInfoGlobalSettings() {
        return GLOBAL_SETTINGS;
    }

    /**
     * A missing or unparsable stored value gives defValue. For example, with no
     * "app_market_audit_mode" key and defValue false, the result is false.
     */
    public static boolean isAppMarketAuditMode(boolean defValue) {
        Boolean value = SmartInfoPrefs.get().getObject(ContextHolder.getContext(), "app_market_audit_mode", Boolean.class);
        return value != null ? value : defValue;
    }

    public static void setPersonalRecommend(boolean enabled) {
        sPersonalRecommend = enabled;
        SmartInfoPrefs.get().putObject(ContextHolder.getContext(), "personal_recommend", enabled);
    }

    /**
     * Reads prefs only while the cache is empty, so a value written earlier by
     * setPersonalRecommend wins without touching the file.
     */
    public static boolean isPersonalRecommend() {
        if (sPersonalRecommend == null) {
            Boolean stored = SmartInfoPrefs.get().getObject(ContextHolder.getContext(), "personal_recommend", Boolean.class);
            // Nothing stored counts as enabled: null gives true, a stored true gives true, and
            // only a stored false gives false.
            sPersonalRecommend = stored == null || stored;
        }
        return sPersonalRecommend;
    }
}
