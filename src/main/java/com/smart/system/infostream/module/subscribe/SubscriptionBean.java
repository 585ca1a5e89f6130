/*
 * Immutable holder of one switch's push option key and the title and subtitle shown beside it;
 * SubscriptionGroupBean collects these and reads their keys.
 */
package com.smart.system.infostream.module.subscribe;

/**
 * One subscription switch; the key is a push option key.
 */
public class SubscriptionBean {
    private final String key;
    private final String title;
    private final String subtitle;

    public SubscriptionBean(String key, String title, String subtitle) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
