/*
 * Subscription support is fixed at true here, and no setter can change it.
 */
package com.smart.system.infostream;

/**
 * SDK-wide switches.
 */
public class InfoGlobalSettings {
    private final boolean supportSubscribe = true;

    public boolean isSupportSubscribe() {
        return supportSubscribe;
    }
}
