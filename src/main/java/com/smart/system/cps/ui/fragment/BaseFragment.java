/*
 * Shared fragment base: a log tag named after the runtime subclass, and an initialized flag that
 * becomes true once onViewCreated has run.
 */
package com.smart.system.cps.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected final String logTag = getClass().getSimpleName();
    protected boolean initialized;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super, so subclasses can use it to know their view exists; nothing here resets
        // it to false.
        initialized = true;
    }
}
