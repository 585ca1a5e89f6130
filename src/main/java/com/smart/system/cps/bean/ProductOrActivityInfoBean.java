package com.smart.system.cps.bean;

/** A list row that is either a product (type 1) or an activity (type 2). */
public class ProductOrActivityInfoBean {
    private int type;
    private ProductBean product;
    private ActivityInfoBean activity;

    public Object getValue() {
        return type == 1 ? product : type == 2 ? activity : null;
    }
}
