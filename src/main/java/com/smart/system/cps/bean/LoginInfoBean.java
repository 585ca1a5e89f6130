package com.smart.system.cps.bean;

public class LoginInfoBean {
    private String token;

    public String getToken() {
        return token;
    }
}
