package com.smart.system.cps.bean;

/** Platform authorisation links; both empty = already authorised. */
public class UserBindBean {
    private String schemeUrl;
    private String shortUrl;

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }
}
