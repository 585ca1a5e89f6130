package com.smart.system.commonlib.browser;

import java.io.Serializable;

public class BrowserActivityParams implements Serializable {
    String url;
    String query;
    BrowserConfig config;

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }

    public static BrowserActivityParams create() {
        return new BrowserActivityParams();
    }

    public BrowserActivityParams setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Sent as a form POST body when the page is opened. */
    public BrowserActivityParams setQuery(String query) {
        this.query = query;
        return this;
    }

    public BrowserActivityParams setConfig(BrowserConfig config) {
        this.config = config;
        return this;
    }
}
