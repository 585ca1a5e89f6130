/*
 * Main screen: a search entry that opens PlatformSearchActivity with source "MainPage", above a
 * container that holds MineFragment.
 */
package com.smart.system.cps.ui.activity;

import android.os.Bundle;

import com.smart.system.cps.R;
import com.smart.system.cps.ui.mine.MineFragment;

import cps.sdk.internal.core.databinding.SmartCpsActivityMainBinding;

/**
 * CPS main screen: a search entry above the Mine page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartCpsActivityMainBinding binding = SmartCpsActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.smartCpsSearchEntry.setOnClickListener(v -> PlatformSearchActivity.start(this, "MainPage", -1));
        // The fragment is added only on first creation, because after recreation the
        // FragmentManager restores the existing MineFragment and a second one would be stacked on
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.smart_cps_container, MineFragment.newInstance())
                    .commit();
        }
    }
}
