package com.smart.system.cps;

import androidx.annotation.Keep;

/** The host's WeChat identity; LoginManager binds the CPS account to it. */
@Keep
public class SmartAuthLogin {
    private final String unionId;
    private final String nickname;
    private final String avatar;

    public SmartAuthLogin(String unionId, String nickname, String avatar) {
        this.unionId = unionId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "SmartAuthLogin{unionId=" + unionId + ", nickname=" + nickname + "}";
    }
}
