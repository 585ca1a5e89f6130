/*
 * A floating, draggable entry button with a close button. Closing docks the entry mostly past the
 * edge of the side it sits on, half transparent and no longer draggable. The hidden flag drives
 * updateEntryPosition. Every layout change of the entry calls it again without animation, while
 * setHidden calls it only on a real change of state.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.R;
import com.smart.app.jijia.xin.funInfo.databinding.FiWeatherEntryViewBinding;

public class WeatherEntryView extends FrameLayout implements View.OnClickListener {
    private FiWeatherEntryViewBinding binding;
    private boolean hidden = false;


    public WeatherEntryView(@NonNull Context context) {
        super(context);
        binding = FiWeatherEntryViewBinding.inflate(LayoutInflater.from(context), this);

        binding.closeBtn.setOnClickListener(this);
        // Calling it again on each layout change keeps the entry snapped to its side, or pushed
        // past it when hidden, after its size or position changes.
        binding.entryBtn.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateEntryPosition(false);
            }
        });
    }

    private void updateEntryPosition(boolean animation) {
        boolean leftSide = binding.entryBtn.isLeftSide();
        AppLog.logFormat("WeatherEntryView", "updateEntryWidgetTx isLeftSide[%s]", leftSide);
        if (hidden) {
            binding.closeBtn.setVisibility(View.GONE);
            // Dragging is off while hidden, so the entry stays at the pushed position.
            binding.entryBtn.setDraggable(false);
            // Push the entry mostly past the screen edge it is docked to
            int pendingWidth = getResources().getDimensionPixelSize(R.dimen.fi_dp_15);
            // Example: if fi_dp_15 resolves to 30px and the entry sits on the left with getMinTx
            // 0, pendingTx is 0 − 30 × 0.66 = −19.8px; on the right it is getMaxTx + 19.8px.
            float pendingTx;
            if (leftSide) {
                pendingTx = binding.entryBtn.getMinTx() - pendingWidth * 0.66f;
            } else {
                pendingTx = binding.entryBtn.getMaxTx() + pendingWidth * 0.66f;
            }
            if (animation) {
                binding.entryBtn.animate().alpha(0.5f).translationX(pendingTx).setDuration(200).start();
            } else {
                binding.entryBtn.setAlpha(0.5f);
                binding.entryBtn.setTranslationX(pendingTx);
            }
        } else {
            binding.closeBtn.setVisibility(View.VISIBLE);
            // Showing snaps straight to the side's edge without animation, even when animation was
            // asked for.
            binding.entryBtn.setTranslationX(leftSide ? binding.entryBtn.getMinTx() : binding.entryBtn.getMaxTx());
            binding.entryBtn.setAlpha(1f);
            binding.entryBtn.setDraggable(true);
        }
    }

    public void setHidden(boolean hidden, boolean animation) {
        AppLog.logFormat("WeatherEntryView", "setHidden %s -> %s", this.hidden, hidden);
        // A call that repeats the current state does nothing, so a running animation is not
        // restarted.
        if (hidden != this.hidden) {
            this.hidden = hidden;
            updateEntryPosition(animation);
        }
    }

    public View getCloseBtn() {
        return binding.closeBtn;
    }

    public View getEntryBtn() {
        return binding.entryBtn;
    }

    @Override
    public void onClick(View v) {
        AppLog.logFormat("WeatherEntryView", "onClick [%s]", v);
        // The close button only hides the entry; showing it again needs setHidden(false, ...) from
        // outside.
        if (v == binding.closeBtn) {
            setHidden(true, true);
        }
    }
}
