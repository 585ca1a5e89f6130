package com.smart.system.commonlib.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** Common base of every SDK screen. */
public class BaseActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Activity getActivity() {
        return this;
    }

    public Activity getContext() {
        return this;
    }
}
