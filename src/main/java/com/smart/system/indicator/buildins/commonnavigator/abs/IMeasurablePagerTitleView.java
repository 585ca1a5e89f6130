package com.smart.system.indicator.buildins.commonnavigator.abs;

/** A title that knows the box of its content, for indicators that wrap the text. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentRight();
}
