package com.smart.system.cps.bean;

public class OrderBean {
    private String orderId;
    private String title;
    private String cover;
    private int platform;
    private int payAmount;
    private int backFee;
    private String statusText;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getPlatform() {
        return platform;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getBackFee() {
        return backFee;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getCreateTime() {
        return createTime;
    }
}
