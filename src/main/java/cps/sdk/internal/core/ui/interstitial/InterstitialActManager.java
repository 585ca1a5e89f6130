/*
 * Fetches the current interstitial activity from the server and turns it into an ImageView for the
 * listener. A non-zero code, missing data, an unsupported activity type or a request failure each
 * end in onLoaded(null), so the caller can skip showing anything. On success the image is loaded
 * into a new view, a tap opens the activity's transition page when the context is an Activity, and
 * the view is handed over at once. A single shared instance is used.
 */
package cps.sdk.internal.core.ui.interstitial;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smart.system.cps.SmartCPSInterstitialActListener;
import com.smart.system.cps.bean.ActivityInfoBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.UiUtil;
import com.smart.system.cps.ui.activity.TransitionActActivity;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.stats.ApiError;

/**
 * Builds the interstitial widget of the server's current activity: its image, opening the activity's page on a tap.
 */
public class InterstitialActManager {
    private static final InterstitialActManager INSTANCE = new InterstitialActManager();

    public static InterstitialActManager getInstance() {
        return INSTANCE;
    }

    public void loadWidget(Context context, SmartCPSInterstitialActListener listener) {
        ApiClient.getInstance().getInterstitialAct(RequestParams.create())
                .enqueue(new ApiCallback<JsonResult<ActivityInfoBean>>() {
                    @Override
                    public void onSuccess(JsonResult<ActivityInfoBean> result) {
                        ActivityInfoBean data = result.getData();
                        if (result.code != 0 || data == null || !UiUtil.isSupportActType(data.getType())) {
                            listener.onLoaded(null);
                            return;
                        }
                        ImageView view = new ImageView(context);
                        // Lets the view's height follow the image's aspect ratio when its width is
                        // constrained.
                        view.setAdjustViewBounds(true);
                        Glide.with(context).load(data.getImg()).into(view);
                        // With a non-Activity context the view gets no click handler, because
                        // TransitionActActivity.start needs an Activity.
                        if (context instanceof Activity) {
                            view.setOnClickListener(v -> TransitionActActivity.start((Activity) context, data, "Interstitial"));
                        }
                        // The view is returned before the image arrives; Glide fills it in
                        // asynchronously.
                        listener.onLoaded(view);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        listener.onLoaded(null);
                    }
                });
    }
}
