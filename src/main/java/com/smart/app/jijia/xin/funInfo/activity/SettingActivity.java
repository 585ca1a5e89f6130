/*
 * Builds the settings screen from the current remote config and local preferences, and routes taps
 * on its rows to feedback, QQ, WeChat service, review, font-size, minors-mode, about and
 * subscription screens through one onClick dispatcher. Push-notification switches write their
 * choice to both PrefStore and PushSettings, then commit to push after a 3-second debounce. When
 * turning push on needs the notification permission, the write is parked in pendingPushActions,
 * the permission is requested, and onResume later applies or reverts it. onCreate records each
 * text view's unscaled size so onFontScaleChanged can resize every one of them in place.
 */
package com.smart.app.jijia.xin.funInfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.funInfo.AppConfig;
import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.app.jijia.xin.funInfo.MarketReview;
import com.smart.app.jijia.xin.funInfo.MyApplication;
import com.smart.app.jijia.xin.funInfo.PrefStore;
import com.smart.app.jijia.xin.funInfo.R;
import com.smart.app.jijia.xin.funInfo.analysis.AppEvents;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.app.jijia.xin.funInfo.databinding.AppActivitySettingBinding;
import com.smart.app.jijia.xin.funInfo.minors.Minors;
import com.smart.app.jijia.xin.funInfo.minors.ReadMeActivity;
import com.smart.app.jijia.xin.funInfo.network.resp.CfgGetResponse;
import com.smart.app.jijia.xin.funInfo.r.AuthModeProvider;
import com.smart.app.jijia.xin.funInfo.r.ClassUtils;
import com.smart.app.jijia.xin.funInfo.ui.DialogHelper;
import com.smart.app.jijia.xin.funInfo.ui.ballwidget.BallBean;
import com.smart.app.jijia.xin.funInfo.ui.ballwidget.BallHelper;
import com.smart.app.jijia.xin.funInfo.ui.ballwidget.BallWidgetManager;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.analysis.Analytics;
import com.smart.system.commonlib.bean.LoginInfoBean;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;
import com.smart.system.commonlib.data.UserData;
import com.smart.system.commonlib.push.NotificationPermission;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushSettings;
import com.smart.system.commonlib.util.BrowserUtils;
import com.smart.system.fontscale.PermissionHelper;
import com.smart.system.infostream.FontScaleSetting;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.baiducpu.CpuNativeDataLoader;
import com.smart.system.infostream.module.subscribe.SubscriptionsActivity;
import com.smart.system.uikit.setting.SettingItem;
import com.smart.system.uikit.setting.SettingItemSwitch;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements FontScaleSetting.OnFontScaleChangedListener, View.OnClickListener {
    private AppActivitySettingBinding binding;
    /**
     * Text views that follow the font scale; it is indexed in step with baseTextSizes, so it must
     * be fully built before that array is sized.
     */
    private List<TextView> fontScaleViews = null;
    /**
     * Text size of each entry in fontScaleViews at scale 1.0, in pixels, filled at the end of
     * onCreate.
     */
    private float[] baseTextSizes = null;
    private RelativeLayout rootLayout;
    @Nullable
    private MarketReview.ReviewHelper reviewHelper;
    /**
     * Permission follow-ups queued by the push switches; onResume runs and then empties them once
     * the user is back from the permission request.
     */
    private final List<Runnable> pendingPushActions = new ArrayList<>();

    /**
     * Returns false instead of throwing when startActivity fails, for example when no installed
     * app handles the fixed URI built with the given key appended.
     */
    private boolean openQqChat(String qq) {
        Intent i = new Intent();
        i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qq));
        try {
            startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void onMinorsResult(int type) {
        // Only result 1 opens ReadMeActivity, but every result is reported to analytics.
        if (type == 1) {
            ReadMeActivity.start(SettingActivity.this);
        }

        AppEvents.onMinorsResult("setting", type);
    }

    private void onBallItemClick(BallBean ballBean, SettingItemSwitch ballSwitchItem, View view) {
        BallHelper.open(getActivity(), ballBean);
        // The event records whether the floating-ball switch is on at the moment the item is
        // tapped.
        AppEvents.onBallClick(ballBean, null, "setting", null, ballSwitchItem.getSwitch().isChecked());
    }

    private void openFeedback() {
        String feedbackUrl = AppConfig.getCurrentCfg().getFeedbackUrl();

        // Only the first 6 characters of the user id are kept, so "abcdef123" becomes "abcdef" in
        // both the nickname and the openid parameter.
        String openid = CpuNativeDataLoader.getUserId(this);
        if (openid.length() > 6) {
            openid = openid.substring(0, 6);
        }

        String nickname = "热心用户_" +
                openid;

        AppLog.print(pageId, "openId:" + openid);

        String headUrl = "https://txc.qq.com/static/desktop/img/products/def-product-logo.png";

        LoginInfoBean loginInfoBean = UserData.getInstance().getLoginInfo();
        String uid = null;
        if (loginInfoBean != null) {
            uid = loginInfoBean.getUserId();
        }
        Activity activity = getActivity();

        // A user who is not logged in is sent with an empty uid value rather than the text "null".
        String queryString = "nickname=" + nickname + "&avatar=" + headUrl + "&openid=" + openid + "&uid=" + (uid == null ? "" : uid);

        BrowserActivityParams params = BrowserActivityParams.create();
        params.setUrl(feedbackUrl);
        params.setQuery(queryString);
        params.setConfig(BrowserUtils.getDefaultConfig(getContext()));
        BrowserActivity.start(activity, params);

        DataMap map = DataMap.create();
        map.put("scene", "setting");
        Analytics.onEvent(getContext(), "click_feedback", map);
    }

    private void showFontScaleDialog(View view) {
        FontScaleSetting.getInstance().showDialog(SettingActivity.this, "setting", SettingActivity.this);
    }

    private void onClickBack(View view) {
        finish();
    }

    private void onQqClick(View view) {
        // A false result means no app accepted the QQ link, and the user is told to install the QQ
        // client.
        boolean ret = openQqChat(AppConfig.getCurrentCfg().getQqKey());
        if (!ret) {
            Toast.makeText(this, "请先安装手Q客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void onWxClick(View view) {
        // The config is read inside the callback, so whatever config is current when the dialog is
        // confirmed is the one used.
        DialogHelper.show(getActivity(), new Callback<Void>() {
            @Override
            public void call(Void data) {
                CfgGetResponse.Cfg cfg = AppConfig.getCurrentCfg();
                ClassUtils.openWxCustomerService(getActivity(), "YOUR_WX_APP_ID", cfg.getWxCorpId(), cfg.getWxCustomerServiceUrl());
            }
        });
    }

    private void onReviewClick(View view) {
        MarketReview.ReviewHelper helper = reviewHelper;
        if (helper != null) {
            helper.launch(this);
        }
    }

    /**
     * Shows the review row only when a helper exists, the auth mode is at least 10 or the build is
     * in debug, and the helper reports itself available.
     */
    private boolean canShowReview() {
        return reviewHelper != null &&
                (AuthModeProvider.getMode() >= 10 || AppLog.isDebug()) &&
                reviewHelper.isAvailable(this);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    private Runnable pushSyncRunnable;

    /**
     * 延迟3秒提交推送设置，取消上一次尚未执行的提交
     */
    private void syncPushSettings() {
        // Drops the commit still waiting from an earlier call, so toggles at 0 s and 1 s give one
        // commit at about 4 s instead of two.
        CommonUtils.removeCallbacks(ThreadUtils.getMainHandler(), pushSyncRunnable);
        pushSyncRunnable = new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().getSettings().commit("setting");
            }
        };
        ThreadUtils.getMainHandler().postDelayed(pushSyncRunnable, 3000L);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding's fields; a view not listed here is
        // ignored.
        if (binding.minorsMode == v) {
            Minors.showModeDialog(this, false, result -> onMinorsResult(result), rootLayout, false);
        } else if (binding.feedback == v) {
            openFeedback();
        } else if (v == binding.qq) {
            onQqClick(v);
        } else if (v == binding.review) {
            onReviewClick(v);
        } else if (v == binding.wxService) {
            onWxClick(v);
        } else if (v == binding.back) {
            onClickBack(v);
        } else if (v == binding.fontScale) {
            showFontScaleDialog(v);
        } else if (v == binding.about) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (v == binding.subscriptions) {
            SubscriptionsActivity.start(getActivity());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(getActivity());
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.navigationBarColor("#F9F4EA");
        immersionBar.init();
        binding = AppActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Top padding equal to the status bar height keeps the title bar below the transparent
        // status bar set up just above.
        binding.titleBar.setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        rootLayout = findViewById(R.id.root_view);
        binding.back.setOnClickListener(this);
        binding.fontScale.setOnClickListener(this);
        binding.minorsMode.setOnClickListener(this);
        binding.about.setOnClickListener(this);
        binding.qq.setOnClickListener(this);
        binding.feedback.setOnClickListener(this);
        binding.wxService.setOnClickListener(this);
        binding.review.setOnClickListener(this);
        binding.pushNews.setOnClickListener(this);
        binding.pushWeather.setOnClickListener(this);
        binding.subscriptions.setOnClickListener(this);

        fontScaleViews = CommonUtils.asList(
                binding.title,
                binding.fontScale.getTitleTextView(),
                binding.fontScale.getValueTextView(),

                binding.personalRecommend.getTitleTextView(),
                binding.minorsMode.getTitleTextView(),
                binding.about.getTitleTextView(),
                binding.qq.getTitleTextView(),
                binding.wxService.getTitleTextView(),
                binding.review.getTitleTextView(),
                binding.feedback.getTitleTextView(),
                binding.pushNews.getTitleTextView(),
                binding.pushWeather.getTitleTextView(),

                binding.subscriptions.getValueTextView(),
                binding.subscriptions.getTitleTextView());

        // In restricted mode both push switches are hidden, but their listeners below are still
        // installed.
        if (AppConfig.isRestricted(false)) {
            binding.pushNews.setVisibility(View.GONE);
            binding.pushWeather.setVisibility(View.GONE);
        } else {
            binding.pushNews.setVisibility(View.VISIBLE);
            binding.pushWeather.setVisibility(View.VISIBLE);
        }

        List<View> views = CommonUtils.asList(binding.fontScale, binding.commonGroup, binding.serviceGroup, binding.ballContainer);
        for (int i = 0; i < views.size(); i++) {
            ViewUtils.setGradientDrawable(views.get(i), 0, Color.WHITE, Color.WHITE, Color.WHITE);
        }

        // The current scale is needed both for the row's label and for turning measured text sizes
        // back into base sizes at the end of this method.
        float curScale = FontScaleSetting.getInstance().getFontScale(getActivity());
        binding.fontScale.setValueText(FontScaleSetting.getInstance().getFontScaleDes(curScale));

        SmartInfoStream.isAppMarketAuditMode(true);

        reviewHelper = MarketReview.create(MyApplication.getInstance());
        boolean canShowReview = canShowReview();

        CfgGetResponse.Cfg cfg = AppConfig.getCurrentCfg();
        // Each contact row appears only when every config value it needs is non-empty; QQ needs
        // both the number and the key, WeChat all three fields.
        boolean showWx = !TextUtils.isEmpty(cfg.getWxAppId()) && !TextUtils.isEmpty(cfg.getWxCorpId())
                && !TextUtils.isEmpty(cfg.getWxCustomerServiceUrl());
        boolean showQQ = !TextUtils.isEmpty(cfg.getQq()) && !TextUtils.isEmpty(cfg.getQqKey());
        boolean showFeedback = !TextUtils.isEmpty(cfg.getFeedbackUrl());

        if (canShowReview) {
            binding.review.setVisibility(View.VISIBLE);
        } else {
            binding.review.setVisibility(View.GONE);
        }
        if (showWx) {
            binding.wxService.setVisibility(View.VISIBLE);
        } else {
            binding.wxService.setVisibility(View.GONE);
        }
        if (showQQ) {
            binding.qq.setVisibility(View.VISIBLE);
            binding.qq.setValueText("QQ:" + cfg.getQq());
        } else {
            binding.qq.setVisibility(View.GONE);
        }
        if (showFeedback) {
            binding.feedback.setVisibility(View.VISIBLE);
        } else {
            binding.feedback.setVisibility(View.GONE);
        }

        // 个性化开关
        binding.personalRecommend.getSwitch().setChecked(PrefStore.getBoolean("personalized_recommendation", true));
        binding.personalRecommend.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefStore.putBoolean("personalized_recommendation", isChecked);
                SmartInfoStream.setPersonalRecommend(isChecked);
            }
        });

        final PushSettings pushSettings = PushManager.getInstance().getSettings();

        // 资讯推送
        boolean newsEnable = PrefStore.getBoolean("setting_push_news", true)
                || pushSettings.getBoolean("newsEnabled", true);
        binding.pushNews.getSwitch().setChecked(newsEnable);
        binding.pushNews.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every change, including the revert made after a denied permission,
                // because it sits before the tag check.
                PushManager.getInstance().setNewsEnabled(isChecked);
                // A FALSE tag marks a change made by the pending action itself; the tag is read
                // once and cleared so only that single change skips the storing logic.
                Boolean requestJustPermission = (Boolean) buttonView.getTag(R.id.tag_require_2);
                buttonView.setTag(R.id.tag_require_2, null);

                // When enabling needs permission, nothing is stored yet; the runnable checks the
                // permission again in onResume and either stores true and syncs, or unchecks the
                // switch with the FALSE tag so that uncheck is not stored.
                if (requestJustPermission == null || requestJustPermission) {
                    boolean needRequestPermission = isChecked && !NotificationPermission.isGranted(MyApplication.getContext());
                    if (needRequestPermission) {
                        pendingPushActions.add(new Runnable() {
                            @Override
                            public void run() {
                                boolean succeed = NotificationPermission.isGranted(MyApplication.getContext());
                                if (succeed) {
                                    pushSettings.putBoolean("newsEnabled", isChecked);
                                    PrefStore.putBoolean("setting_push_news", isChecked);
                                    syncPushSettings();
                                } else {
                                    buttonView.setTag(R.id.tag_require_2, Boolean.FALSE);
                                    buttonView.setChecked(false);
                                }
                            }
                        });
                        PermissionHelper.request(getActivity(), 1101);
                    } else {
                        // Turning off, or turning on with permission already granted, is stored in
                        // both places right away and then debounced to push.
                        pushSettings.putBoolean("newsEnabled", isChecked);
                        PrefStore.putBoolean("setting_push_news", isChecked);
                        syncPushSettings();
                    }
                }
            }
        });

        // 天气推送
        boolean weatherEnable = PrefStore.getBoolean("setting_push_weather", true)
                || pushSettings.getBoolean("weatherEnabled", true);
        binding.pushWeather.getSwitch().setChecked(weatherEnable);
        binding.pushWeather.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flow as the news switch, except no PushManager call is made before the tag
                // check.
                Boolean requestJustPermission = (Boolean) buttonView.getTag(R.id.tag_require_2);
                buttonView.setTag(R.id.tag_require_2, null);

                if (requestJustPermission == null || requestJustPermission) {
                    boolean needRequestPermission = isChecked && !NotificationPermission.isGranted(MyApplication.getContext());
                    if (needRequestPermission) {
                        pendingPushActions.add(new Runnable() {
                            @Override
                            public void run() {
                                boolean succeed = NotificationPermission.isGranted(MyApplication.getContext());
                                if (succeed) {
                                    pushSettings.putBoolean("weatherEnabled", isChecked);
                                    PrefStore.putBoolean("setting_push_weather", isChecked);
                                    syncPushSettings();
                                } else {
                                    buttonView.setTag(R.id.tag_require_2, Boolean.FALSE);
                                    buttonView.setChecked(false);
                                }
                            }
                        });
                        PermissionHelper.request(getActivity(), 1101);
                    } else {
                        pushSettings.putBoolean("weatherEnabled", isChecked);
                        PrefStore.putBoolean("setting_push_weather", isChecked);
                        syncPushSettings();
                    }
                }
            }
        });

        if (MyApplication.canManageSubscriptions()) {
            // 显示订阅源管理入口
            binding.subscriptions.setVisibility(View.VISIBLE);
        }

        // 悬浮球
        final List<BallBean> ballBeanList = AppConfig.getCurrentCfg().getBalls();
        // prepare is called even when the ball list is empty; the rows below are built only when
        // it has entries.
        BallHelper.prepare(getContext(), ballBeanList);
        if (!ClassUtils.isEmpty(ballBeanList)) {
            int paddingLeft = ViewUtils.dp2px(getContext(), 25);
            int paddingRight = ViewUtils.dp2px(getContext(), 20);
            int paddingVertical = ViewUtils.dp2px(getContext(), 12);

            // Built in code with the same height, padding, background and text size as the rows in
            // the layout so it matches them.
            SettingItemSwitch ballSwitchItem = new SettingItemSwitch(getContext(), null);
            ballSwitchItem.setMinimumHeight(ViewUtils.dp2px(getContext(), 50));
            ballSwitchItem.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
            ballSwitchItem.setBackgroundResource(R.drawable.app_selector_setting_item_bg);
            ballSwitchItem.setTitle("在首页显示悬浮球");
            ballSwitchItem.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.app_setting_text_1));
            // The floating ball defaults to enabled when no preference is stored.
            ballSwitchItem.setChecked(PrefStore.getBoolean("ball_widget_enable", true));
            ballSwitchItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefStore.putBoolean("ball_widget_enable", isChecked);
                    AppEvents.onBallSwitch(isChecked);
                    BallWidgetManager.getInstance().setEnabled("onCheckedChanged", isChecked);
                }
            });
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.ballContainer.addView(ballSwitchItem, layoutParams);
            // Added to fontScaleViews before baseTextSizes is sized below, so the new row scales
            // too.
            fontScaleViews.add(ballSwitchItem.getTitleTextView());

            for (int i = 0; i < ballBeanList.size(); i++) {
                final BallBean ballBean = ballBeanList.get(i);
                // Only beans that BallHelper reports as settable get a row; the rest are skipped.
                if (BallHelper.isSettable(ballBean)) {
                    SettingItem settingItem = new SettingItem(getContext(), null);
                    settingItem.setTitleText(ballBean.getName());
                    settingItem.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.app_setting_text_1));
                    settingItem.setMinimumHeight(ViewUtils.dp2px(getContext(), 50));
                    settingItem.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
                    settingItem.setBackgroundResource(R.drawable.app_selector_setting_item_bg);
                    // Each row captures its own bean and the shared switch, so the click event
                    // reports the switch state at tap time.
                    settingItem.setOnClickListener(v -> onBallItemClick(ballBean, ballSwitchItem, v));

                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    binding.ballContainer.addView(settingItem, lp);
                    fontScaleViews.add(settingItem.getTitleTextView());
                }
            }
        }

        // Dividing by the current scale gives each view's base size: 30 px seen at scale 1.5 is
        // stored as 20 px, and a later scale of 1.0 sets it back to 20 px.
        baseTextSizes = new float[fontScaleViews.size()];
        for (int i = 0; i < fontScaleViews.size(); i++) {
            TextView tv = fontScaleViews.get(i);
            AppLog.print(pageId, "tv:" + tv.getText() + " -> " + tv.getTextSize() + "，fontScale： " + curScale);
            baseTextSizes[i] = tv.getTextSize() / curScale;
        }
    }

    @Override
    public void onFontScaleChanged(float fontScale) {
        AppLog.printf(pageId, "onFontScaleChanged fontScale:%.2f", fontScale);
        // Sizes are set in pixels from the stored base, so repeated changes never compound: base
        // 20 at 1.25 always gives 25 px.
        for (int i = 0; i < fontScaleViews.size(); i++) {
            TextView tv = fontScaleViews.get(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizes[i] * fontScale);
            AppLog.printf(pageId, "onFontScaleChanged text:%s, 标准size:%.2f", tv.getText(), baseTextSizes[i]);
        }

        binding.fontScale.setValueText(FontScaleSetting.getInstance().getFontScaleDes(fontScale));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The size is read before the loop, and the list is cleared only after every queued action
        // has run, so a repeat permission request adds fresh actions on the next pass.
        int sz = pendingPushActions.size();
        for (int i = 0; i < sz; i++) {
            pendingPushActions.get(i).run();
        }
        pendingPushActions.clear();
    }
}
