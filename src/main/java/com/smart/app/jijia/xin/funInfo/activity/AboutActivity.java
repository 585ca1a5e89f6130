package com.smart.app.jijia.xin.funInfo.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.app.jijia.xin.funInfo.R;
import com.smart.system.commonlib.ViewUtils;

/** About screen: back button, app icon, name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundResource(R.color.app_setting_bg);
        root.setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.app_ic_back);
        int pad = ViewUtils.dp2px(this, 10);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> finish());
        LinearLayout.LayoutParams backLp = new LinearLayout.LayoutParams(-2, -2);
        backLp.gravity = Gravity.START;
        root.addView(back, backLp);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.app_ic_launcher);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(-2, -2);
        iconLp.topMargin = ViewUtils.dp2px(this, 60);
        root.addView(icon, iconLp);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(20);
        root.addView(name, -2, -2);
        TextView version = new TextView(this);
        try {
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        root.addView(version, -2, -2);
        setContentView(root);
    }
}
