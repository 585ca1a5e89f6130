package com.smart.system.cps.bean;

import java.util.List;

public class ActivityGroupBean {
    private int plateType;
    private List<ActivityInfoBean> activityInfos;

    public int getPlateType() {
        return plateType;
    }

    public List<ActivityInfoBean> getActivityInfos() {
        return activityInfos;
    }
}
