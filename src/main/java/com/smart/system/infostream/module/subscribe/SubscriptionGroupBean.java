/*
 * Groups subscription switches under a title and subtitle and lists their push option keys.
 */
package com.smart.system.infostream.module.subscribe;

public class SubscriptionGroupBean {
    private final String title;
    private final String subtitle;
    /**
     * Stored and returned as the same array, so later changes by the caller show through; a null
     * array makes getChildKeys throw.
     */
    private final SubscriptionBean[] children;

    public SubscriptionGroupBean(String title, String subtitle, SubscriptionBean[] children) {
        this.title = title;
        this.subtitle = subtitle;
        this.children = children;
    }

    public SubscriptionBean[] getChildSubscription() {
        return children;
    }

    /**
     * The children's push option keys, in order.
     */
    public String[] getChildKeys() {
        String[] keys = new String[children.length];
        for (int i = 0; i < children.length; i++) {
            keys[i] = children[i].getKey();
        }
        return keys;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
