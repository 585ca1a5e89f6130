package com.smart.system.cps.bean;

import java.io.Serializable;

/** One promotion of a platform; plateType/groupIndex are set on the client for tracking. */
public class ActivityInfoBean implements Serializable {
    private int activityId;
    private String title;
    private int type;
    private int platform;
    private String img;
    private int plateType;
    private int groupIndex;

    public int getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getPlatform() {
        return platform;
    }

    public String getImg() {
        return img;
    }

    public int getPlateType() {
        return plateType;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
