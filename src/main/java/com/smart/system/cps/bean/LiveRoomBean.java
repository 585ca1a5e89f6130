package com.smart.system.cps.bean;

public class LiveRoomBean {
    private String authorName;

    public String getAuthorName() {
        return authorName;
    }
}
