/*
 * Decides when to show a one-tap push subscription dialog and reports subscription switch states.
 * Its small persisted state lives in a SubscriptionPrefsBean that is loaded once into memory and
 * written back whole after every change. A push landing page calls notifyStartPushActivity to
 * record its source and flag, and the next showDialogIfNeed call consumes both. Once the user has
 * been active at least three days and has not opted out, that call opens the dialog through show.
 * check posts a delayed, once-per-day report of the push option states, and the dialog's open
 * button enables the chosen options and, if any were chosen, stops further prompts.
 */
package com.smart.system.infostream.module.subscribe;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.system.commonlib.ContextHolder;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.analysis.Analytics;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.data.AliveDaysRecorder;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.data.SmartInfoPrefs;
import com.smart.system.infostream.databinding.SmartInfoSubscriptionDialogBinding;
import com.smart.system.uikit.dialog.CustomViewDialog;

import java.util.Map;

public class SubscriptionManager {
    static final String TAG = "SubscriptionManager";
    /**
     * In-memory copy of the persisted prefs; null until getDialogPrefsBean first loads it, after
     * which every setter mutates this same object.
     */
    private SubscriptionPrefsBean mSubscriptionPrefsBean;
    /**
     * Source and flag of the latest push landing page; set by notifyStartPushActivity and cleared
     * by showDialogIfNeed, so they count for one check only.
     */
    private String mPushLandingPageFrom;
    private String mPushLandingPageFlag;

    /**
     * Loads the bean from the "subscription_prefs_params" prefs key on first use, or creates a
     * default one (reminders on, lastAlertAliveDays 0, no check date) when nothing is stored, and
     * caches it so later reads skip the prefs.
     */
    private SubscriptionPrefsBean getDialogPrefsBean() {
        if (mSubscriptionPrefsBean == null) {
            SubscriptionPrefsBean bean = SmartInfoPrefs.get().getObject(ContextHolder.getContext(),
                    "subscription_prefs_params", SubscriptionPrefsBean.class);
            if (bean == null) {
                bean = new SubscriptionPrefsBean();
            }
            mSubscriptionPrefsBean = bean;
        }
        return mSubscriptionPrefsBean;
    }

    /**
     * Turns off the dialog for good; the whole cached bean is written back, so the other two
     * fields are persisted with their current values as well.
     */
    void setDialogPrefsDoNotRemindAgain() {
        SubscriptionPrefsBean bean = getDialogPrefsBean();
        bean.doNotRemindAgain = true;
        SmartInfoPrefs.get().putObject(ContextHolder.getContext(), "subscription_prefs_params", bean);
    }

    /**
     * Records the alive-day count at which the dialog was last shown; showDialogIfNeed uses it to
     * space prompts apart.
     */
    private void setDialogPrefsLastAlertAliveDays(int lastAlertAliveDays) {
        SubscriptionPrefsBean bean = getDialogPrefsBean();
        bean.lastAlertAliveDays = lastAlertAliveDays;
        SmartInfoPrefs.get().putObject(ContextHolder.getContext(), "subscription_prefs_params", bean);
    }

    /**
     * Stores the day string of the last switch-state report; check compares it with today's string
     * so the report runs once per day.
     */
    void setLastCheckSubscriptionDate(String lastCheckSubscriptionDate) {
        SubscriptionPrefsBean bean = getDialogPrefsBean();
        bean.lastCheckSubscriptionDate = lastCheckSubscriptionDate;
        SmartInfoPrefs.get().putObject(ContextHolder.getContext(), "subscription_prefs_params", bean);
    }

    /**
     * 每天首次调用时，延迟上报各订阅开关的状态
     */
    public void check(String callScene) {
        // The feature flag is read when check is called, not when the delayed task later runs.
        if (!SmartInfoStream.getInfoGlobalSettings().isSupportSubscribe()) {
            return;
        }

        // The report runs 5000 ms later on the ThreadUtils handler, and the date is compared
        // inside the task when it runs rather than at call time.
        ThreadUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SubscriptionPrefsBean bean = getDialogPrefsBean();
                String curDateStr = DateUtils.DATE_FORMAT.get().format(DateUtils.now());
                DebugLogUtil.d(TAG, "check[%s] curDateStr:%s, %s", callScene, curDateStr, bean);
                // A null date means no report has been made yet; any other string that differs
                // from today, such as the previous day's, triggers a new report.
                if (bean.lastCheckSubscriptionDate == null || !bean.lastCheckSubscriptionDate.equals(curDateStr)) {
                    PushOptionsSwitchStateManager pushOptionsManager = PushManager.getInstance().getOptionsManager();
                    pushOptionsManager.reportOptions("checkWhenStartApp");
                    DataMap properties = DataMap.create();
                    Map<String, Integer> options = pushOptionsManager.getOptionStates();
                    // Each option state is sent as its string form keyed by the option name, for
                    // example a state of 1 becomes "1".
                    for (Map.Entry<String, Integer> entry : options.entrySet()) {
                        properties.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    Analytics.onEvent(ContextHolder.getContext(), "subscribe_switch_state", properties);
                    // Saving today's date after the events marks the day as done, so later calls
                    // the same day skip the report.
                    setLastCheckSubscriptionDate(curDateStr);
                }
            }
        }, 5000);
    }

    /**
     * 记录推送落地页的来源和标记，供showDialogIfNeed使用
     */
    public void notifyStartPushActivity(Activity activity, String pushLandingPageFrom, String pushLandingPageFlag) {
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "notifyStartPushActivity pushLandingPageFrom:%s, flag:%s",
                    pushLandingPageFrom, pushLandingPageFlag);
        }
        mPushLandingPageFrom = pushLandingPageFrom;
        mPushLandingPageFlag = pushLandingPageFlag;
    }

    /**
     * Builds and shows the subscription dialog without checking any prefs; callers such as
     * showDialogIfNeed decide whether it should appear. from and flag are attached to both the
     * show and click analytics events.
     */
    public void show(final Activity activity, final String from, final String flag) {
        final SmartInfoSubscriptionDialogBinding binding;
        binding = SmartInfoSubscriptionDialogBinding.inflate(LayoutInflater.from(activity));
        //按钮样式
        DrawableCreater btnDc = DrawableCreater.create(activity);
        btnDc.setRadius(Integer.MAX_VALUE);
        btnDc.setSolidColor(0xffea3636);
        btnDc.applyTo(binding.btnOk);
        //背景样式
        DrawableCreater panelDc = DrawableCreater.create(activity);
        panelDc.setRadiusDp(16);
        panelDc.setSolidColor(Color.WHITE);
        panelDc.applyTo(binding.panel);

        CustomViewDialog.Builder builder = new CustomViewDialog.Builder(activity);
        builder.setContentView(binding.getRoot());
        // Neither a back press nor a touch outside closes the dialog, so only the two buttons
        // dismiss it.
        builder.setCancelable(false);
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setCanceledOnTouchOutside(false);

        final CustomViewDialog dialog = builder.build();
        dialog.show();

        //显示统计点
        DataMap properties = DataMap.create();
        properties.add("from", from);
        properties.add("flag", flag);
        Analytics.onEvent(activity, "ms_guide_popup_show", properties);

        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                boolean newsOpenFlag = binding.switchNews.isChecked();
                boolean weatherOpenFlag = binding.switchWeather.isChecked();
                PushOptionsSwitchStateManager pushOptionsManager = PushManager.getInstance().getOptionsManager();

                // Checked switches only turn options on; an unchecked switch leaves the existing
                // options as they are.
                if (newsOpenFlag) {
                    pushOptionsManager.setOptionsEnabled(PushOptionsSwitchStateManager.NEWS_KEYS, true);
                }
                if (weatherOpenFlag) {
                    pushOptionsManager.setOptionsEnabled(PushOptionsSwitchStateManager.WEATHER_KEYS, true);
                }
                // Prompts stop only when at least one group was enabled; choosing neither leaves
                // the dialog eligible to appear again.
                if (weatherOpenFlag || newsOpenFlag) {
                    pushOptionsManager.reportOptions("dialog");
                    //订阅设置成功后，不再弹出一键订阅窗口
                    setDialogPrefsDoNotRemindAgain();
                }

                // switch_open summarises the choice: both on gives "all", one on gives "news" or
                // "weather", neither gives "none".
                String switchOpen = "none";
                if (newsOpenFlag && weatherOpenFlag) {
                    switchOpen = "all";
                } else if (newsOpenFlag) {
                    switchOpen = "news";
                } else if (weatherOpenFlag) {
                    switchOpen = "weather";
                }

                DataMap properties = DataMap.create();
                properties.add("from", from);
                properties.add("flag", flag);
                properties.add("button_type", "open");
                properties.add("switch_open", switchOpen);
                Analytics.onEvent(activity, "ms_guide_popup_click", properties);
            }
        });
        // Cancel only dismisses and logs; it changes no options or prefs, so the dialog can come
        // back after the spacing in showDialogIfNeed.
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                DataMap properties = DataMap.create();
                properties.add("from", from);
                properties.add("flag", flag);
                properties.add("button_type", "abandon");
                Analytics.onEvent(activity, "ms_guide_popup_click", properties);
            }
        });
    }

    /**
     * 如果订阅设置的对话框没显示过（设置过），3天后根据场景显示对话框
     */
    public void showDialogIfNeed(Activity activity) {
        if (!SmartInfoStream.getInfoGlobalSettings().isSupportSubscribe()) {
            return;
        }
        final boolean debug = DebugLogUtil.DEBUG;
        if (debug) DebugLogUtil.d(TAG, "showDialogIfNeed pushLandingPageFrom:%s, flag:%s", mPushLandingPageFrom, mPushLandingPageFlag);

        // Both landing-page values must be present, which holds only if notifyStartPushActivity
        // was called with non-null arguments since the last call here.
        if (mPushLandingPageFrom != null && mPushLandingPageFlag != null) {
            int aliveDays = AliveDaysRecorder.getInstance().getAliveDays();
            if (debug) DebugLogUtil.d(TAG, "showDialogIfNeed aliveDays[%d]", aliveDays);

            if (aliveDays >= 3) {
                SubscriptionPrefsBean bean = getDialogPrefsBean();
                if (debug) DebugLogUtil.d(TAG, "showDialogIfNeed subscriptionPrefsBean:%s", bean);
                if (!bean.doNotRemindAgain) {
                    // A lastAlertAliveDays of 0 means never shown, because a show always stores at
                    // least 3. Example: shown at day 3, skipped at day 6 (difference 3), shown
                    // again at day 7 (difference 4). Math.abs also lets a smaller count pass, for
                    // example 3 after a stored 10 gives 7.
                    if (bean.lastAlertAliveDays == 0 ||
                            Math.abs(aliveDays - bean.lastAlertAliveDays) >= 4) { //两次弹框间隔超过3天
                        // The day is stored before showing, so the spacing holds even when the
                        // user presses cancel.
                        setDialogPrefsLastAlertAliveDays(aliveDays);
                        show(activity, mPushLandingPageFrom, mPushLandingPageFlag);
                    }
                }
            }
        }

        // Cleared whenever the feature is supported, whether or not the dialog appeared, so one
        // landing-page visit yields at most one attempt.
        mPushLandingPageFrom = null;
        mPushLandingPageFlag = null;
    }
}
