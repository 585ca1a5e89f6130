/*
 * Settings screen with three actions. Customer service opens a dialog. Logout is offered only
 * while isWxLogin is true and restarts the main activity whatever its result. Account removal
 * first asks for confirmation, then restarts the main activity on success or shows a failure toast
 * and stays on this screen.
 */
package com.smart.system.cps.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.smart.system.commonlib.FnRunnable;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.ui.UiUtil;

import cps.sdk.internal.core.databinding.SmartCpsActivitySettingBinding;
import cps.sdk.internal.core.widget.DialogCallback;

/**
 * CPS settings: customer service, logout and account removal.
 */
public class SettingActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartCpsActivitySettingBinding binding = SmartCpsActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.smartCpsBack.setOnClickListener(v -> finish());
        binding.smartCpsCustomerService.setOnClickListener(v -> UiUtil.shownWxCustomerServiceDialog(this));
        // Visibility is set once in onCreate and is not checked again if the login state changes
        // while the screen is open.
        binding.smartCpsLogout.setVisibility(SmartCPS.getInstance().isWxLogin() ? View.VISIBLE : View.GONE);
        binding.smartCpsLogout.setOnClickListener(v -> SmartCPS.getInstance().logout(new FnRunnable<Boolean>() {
            @Override
            public void call(Boolean ok) {
                // The Boolean result is not read, so the main activity restarts after either
                // outcome.
                UiUtil.reStartMainActivity(SettingActivity.this);
            }
        }));
        // Logoff runs only from the dialog's positive button; cancelling does nothing.
        binding.smartCpsLogoff.setOnClickListener(v -> UiUtil.showDialog(this, "注销账号",
                "注销后账号数据将被清除，是否继续？", "注销", "取消", new DialogCallback() {
                    @Override
                    public void onPositive() {
                        SmartCPS.getInstance().logoff(new FnRunnable<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (ok) {
                                    UiUtil.reStartMainActivity(SettingActivity.this);
                                } else {
                                    // On failure the user stays here and can try again.
                                    Toast.makeText(SettingActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }));
    }
}
