package com.smart.system.indicator.buildins.commonnavigator.model;

/** Box of one title and of its content, in the navigator's coordinates. */
public class PositionData {
    public int mLeft, mRight;
    public int mContentLeft, mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
