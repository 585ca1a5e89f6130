package com.smart.system.cps.ui.activity;

import android.content.ActivityNotFoundException;
import android.widget.Toast;

import com.smart.system.cps.bean.ProductDetailBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.ui.UiUtil;

import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.service.RegisterManager;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ErrorCodes;

/**
 * Result of the share button's link request: sends the share text.
 */
class ProductDetailActivity$ShareCallback implements ApiCallback<ProductLinkBean> {
	final ProductDetailActivity activity;
	final ProductDetailBean detail;
	final int platform;

	ProductDetailActivity$ShareCallback(ProductDetailActivity activity, ProductDetailBean detail, int platform) {
		this.activity = activity;
		this.detail = detail;
		this.platform = platform;
	}

	@Override
	public void onSuccess(ProductLinkBean link) {
		activity.binding.btnShare.setClickable(true);
		String text = detail != null
				? UiUtil.newShareText(platform, detail.getTitle(), detail.getPrice(), detail.getCouponPrice(), link)
				: UiUtil.newShareText(activity.params.product, link);
		try {
			UiUtil.shareText(activity, text);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可分享的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(ApiError error) {
		activity.binding.btnShare.setClickable(true);
		if (error.code == ErrorCodes.NEED_REGISTER) {
			RegisterManager.register(activity, "DetailPage", platform, null);
		} else {
			Toast.makeText(activity, "获取分享链接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
