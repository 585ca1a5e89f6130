/*
 * Shows an intermediate page for one promotional activity passed in the launch intent. It loads
 * that activity's transition details from the API, shows an image and description, and offers to
 * open the target in an app or web page or to copy a command text. onCreate parses the arguments,
 * initViews disables the two action buttons, and loadTransition fetches the details. fillView
 * stores transitionInfo and only then enables the buttons, so the open and copy handlers read it
 * after a successful load. Exposure, load outcome and clicks are all reported through
 * ProductTracker.
 */
package com.smart.system.cps.ui.activity;

import cps.sdk.internal.core.stats.ProductTracker;
import cps.sdk.internal.core.stats.ErrorCodes;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.databinding.TransitionActBinding;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.service.JumpResult;
import cps.sdk.internal.core.util.CpsLogger;
import cps.sdk.internal.core.util.ListUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.cps.R;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.bean.ActivityTransitionBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.UiUtil;

public class TransitionActActivity extends BaseActivity implements View.OnClickListener {
    public TransitionActBinding binding;
    public TransitionArgs args;
    /**
     * Null until fillView runs after a successful load; the open and copy handlers read it.
     */
    public ActivityTransitionBean transitionInfo;

    public static void start(Activity activity, ActivityInfoBean activityInfo, String from) {
        activity.startActivity(
                new Intent()
                        .setClass(activity, TransitionActActivity.class)
                        .putExtra("from", from) // 来源页面
                        .putExtra("activityInfo", activityInfo)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setStatusBarColor(this, Color.WHITE, 0xffFE3351, true);
        binding = TransitionActBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Parsed before initViews, which reads the activity title from it.
        args = TransitionArgs.parse(getIntent());
        initViews();
        loadTransition();
        ProductTracker.trackExposure(args.activityInfo, args.from);
    }

    public final void initViews() {
        ViewUtils.setGradientDrawable(binding.contentLayout,
                8,
                Color.WHITE, Color.WHITE, Color.WHITE);

        ViewUtils.setGradientDrawable(binding.btnCopy,
                Integer.MAX_VALUE,
                Color.WHITE,
                ViewUtils.dp2px(getApplicationContext(), 1),
                getResources().getColor(R.color.colorAccent));
        ViewUtils.setGradientDrawable(binding.btnOpen,
                Integer.MAX_VALUE,
                getResources().getColor(R.color.colorAccent),
                Color.WHITE, Color.WHITE);

        binding.btnCopy.setOnClickListener(this);
        binding.btnOpen.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);

        // Open and copy stay disabled until fillView has data for them.
        binding.btnCopy.setClickable(false);
        binding.btnOpen.setClickable(false);

        binding.tvTitle.setText(args.activityInfo.getTitle());
    }

    public final void loadTransition() {
        // Also used for retries: onClick calls this method again when the clicked view is
        // loadingView.
        binding.loadingView.showLoading();
        final ActivityInfoBean activityInfo = args.activityInfo;
        ApiClient.getInstance().getActivityTransition(activityInfo.getActivityId(), RequestParams.create())
                .enqueue(new ApiCallback<JsonResult<ActivityTransitionBean>>() {
                    @Override
                    public void onSuccess(JsonResult<ActivityTransitionBean> result) {
                        // An answer that comes after the user left is dropped.
                        if (isDestroyed()) {
                            return;
                        }
                        // A result code of 0 counts as success; any other code shows the error
                        // state and is tracked through ErrorCodes.fromCode.
                        if (result.code == 0) {
                            binding.loadingView.showContent();
                            fillView(result.getData());
                            ProductTracker.trackLoadResult(activityInfo, ErrorCodes.SUCCESS);
                        } else {
                            binding.loadingView.showError(TransitionActActivity.this);
                            ProductTracker.trackLoadResult(activityInfo, ErrorCodes.fromCode(result.code));
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Same check as in onSuccess, so a late failure does not touch the views
                        // of a destroyed screen.
                        if (isDestroyed()) {
                            return;
                        }
                        binding.loadingView.showError(TransitionActActivity.this);
                        ProductTracker.trackLoadResult(activityInfo, error);
                    }
                });
    }

    /**
     * Keeps the bean for the click handlers, loads the image through Glide and enables the action
     * buttons.
     */
    public final void fillView(ActivityTransitionBean info) {
        this.transitionInfo = info;
        CpsLogger.log(tag, "fillView %s", info);
        Glide.with(this).load(info.getImg())
                .into(binding.ivImage);
        binding.tvDesc.setText(info.getDesc());

        binding.btnCopy.setClickable(true);
        binding.btnOpen.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnOpen) {
            final ActivityTransitionBean info = transitionInfo;
            // Builds the link from the deeplink, zlink and short URL, with the second field left
            // null. The click is tracked as openApp when the jump result type is 1 and as
            // openZlink otherwise, together with whether it succeeded.
            UiUtil.startAppOrWebView(getContext(), args.activityInfo.getPlatform(),
                    new ProductLinkBean(
                            info.getDeeplink(), null, info.getZlink(),
                            info.getShortUrl()
                    ),
                    new FnRunnable<JumpResult>() {
                        @Override
                        public void call(JumpResult result) {
                            ProductTracker.trackClick(args.activityInfo, args.from,
                                    result.getType() == 1 ? "openApp" : "openZlink",
                                    result.isSuccess());
                        }
                    }
            );
        } else if (v == binding.btnCopy) {
            // Copies the command text, tracks the click with no success value and confirms with a
            // toast.
            ListUtil.copyToClipboard(getApplicationContext(), transitionInfo.getCommand());
            ProductTracker.trackClick(args.activityInfo, args.from, "click_copylink", null);
            Toast.makeText(getContext(), "口令已复制", Toast.LENGTH_SHORT).show();
        } else if (v == binding.btnBack) {
            finish();
        } else if (v == binding.loadingView) {
            loadTransition();
        }
    }

    /**
     * Launch extras; activityInfo comes back from the serializable extra set in start.
     */
    public static class TransitionArgs {
        public String from;
        public ActivityInfoBean activityInfo;

        public static TransitionArgs parse(Intent intent) {
            TransitionArgs args = new TransitionArgs();
            args.from = intent.getStringExtra("from");
            args.activityInfo = (ActivityInfoBean) intent.getSerializableExtra("activityInfo");
            return args;
        }
    }
}
