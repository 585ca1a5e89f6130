package com.smart.system.commonlib.bean;

import com.google.gson.annotations.SerializedName;

/** The maker account's login, stored by UserData. */
public class LoginInfoBean {
    @SerializedName("userId")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
