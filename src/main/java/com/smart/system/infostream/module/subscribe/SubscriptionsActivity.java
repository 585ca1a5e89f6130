/*
 * Settings screen listing push subscription switches, built at creation from a fixed table of
 * groups, each with a group switch above its child switches, and backed by
 * PushOptionsSwitchStateManager. The group and child listeners keep each other in step: a group
 * change sets every child, and a child change recomputes the group. A view tag marks switch
 * changes made by code so that the listeners skip them. When the user turns a switch on while
 * system notifications are off, the change is queued and notification settings are opened;
 * onResume then replays the queue to apply or revert it. Any applied change stops the one-tap
 * dialog and leads to one options report when the screen is destroyed.
 */
package com.smart.system.infostream.module.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.ActivityUtils;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.commonlib.analysis.Analytics;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.push.NotificationUtils;
import com.smart.system.commonlib.push.PushManager;
import com.smart.system.commonlib.push.PushOptionsSwitchStateManager;
import com.smart.system.fontscale.SettingsNavigator;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.databinding.SmartInfoActivitySubscribeListBinding;
import com.smart.system.uikit.setting.SettingGroup;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsActivity extends BaseActivity {
    private static final int REQUEST_CODE_NOTIFICATION_ENABLED = 101;
    /**
     * Each child key is used directly as a push option key, and a group's keys are its children's
     * keys, so adding a child here adds both a switch and the option it controls.
     */
    private static final SubscriptionGroupBean[] SUBSCRIPTION_LIST = {
            new SubscriptionGroupBean("资讯订阅", "订阅后，接收健康、养生科普资讯",
                    new SubscriptionBean[]{
                            new SubscriptionBean("healthNoti", "健康资讯", "订阅后，接收健康、养生科普资讯"),
                            new SubscriptionBean("lifeNoti", "生活娱乐", "订阅后，接收美食、娱乐、旅游休闲等资讯"),
                            new SubscriptionBean("aroundNoti", "周边资讯", "订阅后，接收社区周边资讯"),
                    }),
            new SubscriptionGroupBean("天气动态订阅", "开启后，可及时获取下述所有天气变化的订阅提醒",
                    new SubscriptionBean[]{
                            new SubscriptionBean("rainNoti", "降雨提醒", "未来将会出现降雨时提醒"),
                            new SubscriptionBean("snowNoti", "降雪提醒", "未来将会出现降雪时提醒"),
                            new SubscriptionBean("variableNoti", "变温提醒", "未来24小时温差过大时提醒"),
                            new SubscriptionBean("highNoti", "高温提醒", "未来24小时出现高温时提醒"),
                            new SubscriptionBean("lowNoti", "低温提醒", "未来24小时出现低温时提醒"),
                            new SubscriptionBean("windNoti", "大风提醒", "未来24小时风速超过范围时提醒"),
                            new SubscriptionBean("airNoti", "空气污染提醒", "当出现空气污染时提醒"),
                            new SubscriptionBean("alarmNoti", "预警提醒", "出现天气预警信号时提醒"),
                    }),
    };

    private SmartInfoActivitySubscribeListBinding mBinding;
    /**
     * Set by every applied option change; onDestroy reports options only when it is true.
     */
    private boolean mOptionsChanged = false;
    /**
     * Deferred changes waiting for the user to return from notification settings; onResume runs
     * them in insertion order and then clears the list.
     */
    private final List<Runnable> mCheckSwitchStateRunnables = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SubscriptionsActivity.class);
        ActivityUtils.startActivity(activity, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColorInt(Color.WHITE);
        immersionBar.statusBarDarkFont(true);
        immersionBar.navigationBarColorInt(Color.WHITE);
        immersionBar.init();

        mBinding = SmartInfoActivitySubscribeListBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final PushOptionsSwitchStateManager pushOptionsManager = PushManager.getInstance().getOptionsManager();
        // Each group gets its own SettingGroup, with a 10 dp gap above every group except the
        // first.
        for (int i = 0; i < SUBSCRIPTION_LIST.length; i++) {
            SettingGroup settingGroup = new SettingGroup(this);
            settingGroup.setOrientation(LinearLayout.VERTICAL);
            settingGroup.setBackgroundColor(Color.WHITE);
            settingGroup.setDivider(ViewUtils.dp2px(this, 1), 0, 0xfff0f0f0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.topMargin = ViewUtils.dp2px(this, 10);
            }
            mBinding.content.addView(settingGroup, layoutParams);

            SubscriptionGroupBean groupBean = SUBSCRIPTION_LIST[i];
            SubscriptionBean[] subscriptionList = groupBean.getChildSubscription();

            // Collected per group and captured by that group's switch listener, so a group change
            // reaches exactly its own children; it is filled by the loop below before any click
            // can fire.
            final List<SubscriptionView> childViews = new ArrayList<>();

            LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childLayoutParam.leftMargin = ViewUtils.dp2px(this, 20);
            final SubscriptionView groupSubscriptionView = new SubscriptionView(this);
            settingGroup.addView(groupSubscriptionView, childLayoutParam);

            // The group switch starts from the combined state of its child keys as reported by
            // areOptionsEnabled.
            groupSubscriptionView.setChecked(pushOptionsManager.areOptionsEnabled(groupBean.getChildKeys()));
            groupSubscriptionView.setText(groupBean.getTitle(), groupBean.getSubtitle());

            groupSubscriptionView.setOnCheckedChangeListener((buttonView, isChecked) -> onGroupSwitchChanged(groupBean, pushOptionsManager, childViews, buttonView, isChecked));

            for (int j = 0; j < subscriptionList.length; j++) {
                final SubscriptionBean subscriptionBean = subscriptionList[j];
                childLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                childLayoutParam.leftMargin = ViewUtils.dp2px(this, 30);
                final SubscriptionView subscriptionView = new SubscriptionView(this);
                childViews.add(subscriptionView);
                settingGroup.addView(subscriptionView, childLayoutParam);

                // Each child switch starts from the stored state of its own option key.
                subscriptionView.setChecked(pushOptionsManager.isOptionEnabled(subscriptionBean.getKey()));
                subscriptionView.setText(subscriptionBean.getTitle(), subscriptionBean.getSubtitle());

                subscriptionView.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onChildCheckedChanged(subscriptionBean, pushOptionsManager, groupBean, groupSubscriptionView, subscriptionView, buttonView, isChecked));
            }
        }
    }

    private void onGroupSwitchChanged(SubscriptionGroupBean groupBean, PushOptionsSwitchStateManager pushOptionsManager, List<SubscriptionView> childViews, CompoundButton buttonView, boolean isChecked) {
        // The tag is read and cleared at once, so a FALSE mark set before a code-driven setChecked
        // suppresses only that one callback; null means a user click.
        Boolean fromUser = (Boolean) buttonView.getTag(R.id.smart_info_tag_switch_change_from_user);
        buttonView.setTag(R.id.smart_info_tag_switch_change_from_user, null);
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "%s onCheckedChanged: isChecked[%s], fromUser[%s]", groupBean.getTitle(), isChecked, fromUser);
        }
        if (fromUser == null || fromUser) {
            // Turning on without system notification permission cannot take effect yet, so the
            // change is queued and the settings page is opened; turning off, or turning on with
            // notifications enabled, applies at once.
            if (isChecked && !NotificationUtils.isNotificationEnabled(getApplicationContext())) {
                // isChecked is always true inside this task, as only turning on reaches this
                // branch.
                mCheckSwitchStateRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        if (NotificationUtils.isNotificationEnabled(getApplicationContext())) {
                            mOptionsChanged = true;
                            pushOptionsManager.setOptionsEnabled(groupBean.getChildKeys(), isChecked);
                            for (int i = 0; i < childViews.size(); i++) {
                                SubscriptionView childView = childViews.get(i);
                                // Only switches whose state differs are tagged, because setChecked
                                // with an unchanged value fires no callback and a leftover tag
                                // would swallow the user's next real toggle.
                                if (childView.getSwitch().isChecked() != isChecked) {
                                    childView.getSwitch().setTag(R.id.smart_info_tag_switch_change_from_user, Boolean.FALSE);
                                    childView.getSwitch().setChecked(isChecked);
                                }
                            }
                            //订阅设置成功后，不再弹出一键订阅窗口
                            SmartInfoStream.getInstance().getSubscriptionManager().setDialogPrefsDoNotRemindAgain();
                        } else {
                            // Notifications are still off, so the group switch is turned back off;
                            // the FALSE tag keeps this revert from being applied as a user change.
                            buttonView.setTag(R.id.smart_info_tag_switch_change_from_user, Boolean.FALSE);
                            buttonView.setChecked(false);
                        }
                    }
                });
                // The outcome is checked by the queued task when onResume runs after the user
                // comes back from settings.
                SettingsNavigator.openNotificationSettings(getActivity(), REQUEST_CODE_NOTIFICATION_ENABLED);
            } else {
                mOptionsChanged = true;
                // All child keys of the group are written in one call, and the state is then
                // mirrored onto the child switches.
                pushOptionsManager.setOptionsEnabled(groupBean.getChildKeys(), isChecked);
                for (int i = 0; i < childViews.size(); i++) {
                    SubscriptionView childView = childViews.get(i);
                    if (childView.getSwitch().isChecked() != isChecked) {
                        childView.getSwitch().setTag(R.id.smart_info_tag_switch_change_from_user, Boolean.FALSE);
                        childView.getSwitch().setChecked(isChecked);
                    }
                }
                //订阅设置成功后，不再弹出一键订阅窗口
                SmartInfoStream.getInstance().getSubscriptionManager().setDialogPrefsDoNotRemindAgain();
            }
        }
    }

    /**
     * Child counterpart of onGroupSwitchChanged with the same tag handling and deferral; an
     * applied change also logs a subscribe_switch_toggle event carrying the key and "on" or "off".
     */
    private void onChildCheckedChanged(SubscriptionBean subscriptionBean, PushOptionsSwitchStateManager pushOptionsManager, SubscriptionGroupBean groupBean, SubscriptionView groupSubscriptionView, SubscriptionView subscriptionView, CompoundButton buttonView, boolean isChecked) {
        Boolean fromUser = (Boolean) buttonView.getTag(R.id.smart_info_tag_switch_change_from_user);
        buttonView.setTag(R.id.smart_info_tag_switch_change_from_user, null);
        if (DebugLogUtil.DEBUG) {
            DebugLogUtil.d(TAG, "%s onCheckedChanged: isChecked[%s], fromUser[%s]", subscriptionBean.getTitle(), isChecked, fromUser);
        }
        if (fromUser == null || fromUser) {
            if (isChecked && !NotificationUtils.isNotificationEnabled(getApplicationContext())) {
                mCheckSwitchStateRunnables.add(() -> onChildSwitchToggled(pushOptionsManager, subscriptionBean, isChecked, groupBean, groupSubscriptionView, buttonView, subscriptionView));
                SettingsNavigator.openNotificationSettings(getActivity(), REQUEST_CODE_NOTIFICATION_ENABLED);
            } else {
                mOptionsChanged = true;
                pushOptionsManager.setOptionEnabled(subscriptionBean.getKey(), isChecked);
                // The group switch is recomputed from all child keys after each child write, so
                // toggling one child can flip the group switch on or off.
                boolean isGroupChecked = pushOptionsManager.areOptionsEnabled(groupBean.getChildKeys());
                // The tag is set only when the group switch will actually change, for the same
                // reason as in onGroupSwitchChanged.
                if (isGroupChecked != groupSubscriptionView.getSwitch().isChecked()) {
                    groupSubscriptionView.getSwitch().setTag(R.id.smart_info_tag_switch_change_from_user, Boolean.FALSE);
                    groupSubscriptionView.setChecked(isGroupChecked);
                }
                //订阅设置成功后，不再弹出一键订阅窗口
                SmartInfoStream.getInstance().getSubscriptionManager().setDialogPrefsDoNotRemindAgain();
                DataMap properties = DataMap.create();
                properties.add("item_status", isChecked ? "on" : "off");
                properties.add("item_type", subscriptionBean.getKey());
                Analytics.onEvent(getApplicationContext(), "subscribe_switch_toggle", properties);
            }
        }
    }

    /**
     * Deferred body for a child turned on while notifications were off, run from onResume after
     * the user returns from settings. If notifications are now enabled, it applies the change
     * exactly as the immediate path does; otherwise it reverts the switch to off.
     */
    private void onChildSwitchToggled(PushOptionsSwitchStateManager pushOptionsManager, SubscriptionBean subscriptionBean, boolean isChecked, SubscriptionGroupBean groupBean, SubscriptionView groupSubscriptionView, CompoundButton buttonView, SubscriptionView subscriptionView) {
        if (NotificationUtils.isNotificationEnabled(getApplicationContext())) {
            mOptionsChanged = true;
            pushOptionsManager.setOptionEnabled(subscriptionBean.getKey(), isChecked);
            boolean isGroupChecked = pushOptionsManager.areOptionsEnabled(groupBean.getChildKeys());
            if (isGroupChecked != groupSubscriptionView.getSwitch().isChecked()) {
                groupSubscriptionView.getSwitch().setTag(R.id.smart_info_tag_switch_change_from_user, Boolean.FALSE);
                groupSubscriptionView.setChecked(isGroupChecked);
            }
            //订阅设置成功后，不再弹出一键订阅窗口
            SmartInfoStream.getInstance().getSubscriptionManager().setDialogPrefsDoNotRemindAgain();
            DataMap properties = DataMap.create();
            properties.add("item_status", isChecked ? "on" : "off");
            properties.add("item_type", subscriptionBean.getKey());
            Analytics.onEvent(getApplicationContext(), "subscribe_switch_toggle", properties);
        } else {
            // The FALSE tag marks the revert as code-driven so that onChildCheckedChanged applies
            // nothing for it.
            buttonView.setTag(R.id.smart_info_tag_switch_change_from_user, Boolean.FALSE);
            subscriptionView.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reporting once here batches every toggle made on this screen into a single report.
        if (mOptionsChanged) {
            PushOptionsSwitchStateManager pushOptionsManager = PushManager.getInstance().getOptionsManager();
            pushOptionsManager.reportOptions("SubscriptionsActivityOnDestroy");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every queued change in order, then empties the list so each runs only once; on the
        // first resume the list is empty.
        for (int i = 0; i < mCheckSwitchStateRunnables.size(); i++) {
            Runnable runnable = mCheckSwitchStateRunnables.get(i);
            runnable.run();
        }
        mCheckSwitchStateRunnables.clear();
    }
}
