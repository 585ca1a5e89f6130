package com.smart.system.cps.ui.activity;

import android.widget.Toast;

import com.smart.system.cps.bean.ProductDetailBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.ui.UiUtil;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.service.RegisterManager;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ErrorCodes;

/**
 * Result of the buy button's link request: opens the link, after the rebate dialog when the detail is known.
 */
class ProductDetailActivity$BuyCallback implements ApiCallback<ProductLinkBean> {
	final ProductDetailActivity activity;
	final int platform;
	final ProductDetailBean detail;

	ProductDetailActivity$BuyCallback(ProductDetailActivity activity, int platform, ProductDetailBean detail) {
		this.activity = activity;
		this.platform = platform;
		this.detail = detail;
	}

	@Override
	public void onSuccess(ProductLinkBean link) {
		activity.binding.btnBuy.setClickable(true);
		Runnable go = () -> UiUtil.startAppOrWebView(activity, platform, link, null);
		if (detail != null) {
			activity.showDialogThen(go);
		} else {
			go.run();
		}
	}

	@Override
	public void onFailure(ApiError error) {
		activity.binding.btnBuy.setClickable(true);
		if (error.code == ErrorCodes.NEED_REGISTER) {
			RegisterManager.register(activity, "DetailPage", platform, null);
		} else {
			Toast.makeText(activity, "获取购买链接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
