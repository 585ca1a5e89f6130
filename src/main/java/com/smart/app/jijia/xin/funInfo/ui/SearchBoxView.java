/*
 * Search box widget that inflates its layout into itself, hands callers the search button and hint
 * text view to wire up, and shows or hides the hot list.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.funInfo.databinding.SearchBoxBinding;

public class SearchBoxView extends LinearLayout {

    private SearchBoxBinding binding;

    public SearchBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as parent adds the inflated views as children of this LinearLayout.
        binding = SearchBoxBinding.inflate(LayoutInflater.from(context), this);
    }

    public View getSearchBtn() {
        return binding.searchBtn;
    }

    public TextView getHintTextView() {
        return binding.hintText;
    }

    public void setHotListEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so a hidden hot list takes no space in the row.
        binding.hotList.setVisibility(enabled ? VISIBLE : GONE);
    }
}
