/*
 * A RecyclerView subclass that forwards each scroll-state change to an optional listener.
 */
package com.smart.sdk.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that reports every scroll-state change. */
public class CustomRecyclerView extends RecyclerView {
    /**
     * Null until set. Setting it replaces any earlier listener.
     */
    private OnTouchMoveListener touchMoveListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMoveListener(OnTouchMoveListener l) {
        touchMoveListener = l;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The listener gets the new RecyclerView scroll-state constant (idle, dragging or
        // settling), not touch positions.
        if (touchMoveListener != null) {
            touchMoveListener.onTouchMove(state);
        }
    }

    public interface OnTouchMoveListener {
        void onTouchMove(int newState);
    }
}
