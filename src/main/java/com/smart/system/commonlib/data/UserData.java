package com.smart.system.commonlib.data;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.smart.system.commonlib.ContextHolder;
import com.smart.system.commonlib.bean.LoginInfoBean;

public class UserData {
    private static final UserData INSTANCE = new UserData();

    public static UserData getInstance() {
        return INSTANCE;
    }

    /** The stored login, or null when nobody has logged in. */
    @Nullable
    public LoginInfoBean getLoginInfo() {
        String json = ContextHolder.getContext().getSharedPreferences("commonlib_user_data", Context.MODE_PRIVATE)
                .getString("login_info", null);
        return json == null ? null : new Gson().fromJson(json, LoginInfoBean.class);
    }
}
