/*
 * Holds the deep link, command, zlink and short URL of one product. The four-argument constructor
 * sets all of them, the no-argument one leaves each null, and with no setters the values never
 * change after construction.
 */
package com.smart.system.cps.bean;

/** Buy/copy/share link of a product. */
public class ProductLinkBean {
    private String deeplink;
    private String command;
    private String zlink;
    private String shortUrl;

    public ProductLinkBean() {
    }

    public ProductLinkBean(String deeplink, String command, String zlink, String shortUrl) {
        this.deeplink = deeplink;
        this.command = command;
        this.zlink = zlink;
        this.shortUrl = shortUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getCommand() {
        return command;
    }

    public String getZlink() {
        return zlink;
    }

    public String getShortUrl() {
        return shortUrl;
    }
}
