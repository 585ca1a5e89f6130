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
 * Result of the copy button's link request: puts the command (or short url) on the clipboard.
 */
class ProductDetailActivity$CopyCallback implements ApiCallback<ProductLinkBean> {
	final ProductDetailActivity activity;
	final ProductDetailBean detail;
	final int platform;

	ProductDetailActivity$CopyCallback(ProductDetailActivity activity, ProductDetailBean detail, int platform) {
		this.activity = activity;
		this.detail = detail;
		this.platform = platform;
	}

	@Override
	public void onSuccess(ProductLinkBean link) {
		activity.binding.btnCopy.setClickable(true);
		activity.copyLinkBean(activity, link);
	}

	@Override
	public void onFailure(ApiError error) {
		activity.binding.btnCopy.setClickable(true);
		if (error.code == ErrorCodes.NEED_REGISTER) {
			RegisterManager.register(activity, "DetailPage", platform, null);
		} else {
			Toast.makeText(activity, "获取口令失败", Toast.LENGTH_SHORT).show();
		}
	}
}
