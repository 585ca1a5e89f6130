/*
 * Shows one product's detail screen. It reads the product and tracking parameters from the
 * launching Intent or a URI, loads the full detail from the API, merges it with the product it was
 * opened with, and binds prices, coupon, shop scores and images. The buy, copy and share buttons
 * each request a product link through ProductActions and pass the result to a static callback that
 * re-enables the button and then opens, copies or shares the link. The shared state is params, set
 * in onCreate before anything else reads it, and detail, which stays null until the first
 * successful load. The favorite state is read and toggled through ListUtil.runAsync, whose second
 * lambda updates the favorite icon and label.
 */
package com.smart.system.cps.ui.activity;

import cps.sdk.internal.core.stats.ProductTracker;
import cps.sdk.internal.core.databinding.ProductDetailBinding;
import cps.sdk.internal.core.network.RequestParams;
import cps.sdk.internal.core.network.ApiClient;
import cps.sdk.internal.core.network.ApiCallback;
import cps.sdk.internal.core.action.ProductActions;
import cps.sdk.internal.core.action.dialog.DialogFactory;
import cps.sdk.internal.core.util.ListUtil;
import cps.sdk.internal.core.util.CpsLogger;
import cps.sdk.internal.core.manager.ConfigManager;
import cps.sdk.internal.core.favorite.FavoriteManager;
import cps.sdk.internal.core.stats.ApiError;
import cps.sdk.internal.core.stats.ErrorCodes;
import cps.sdk.internal.core.service.RegisterManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.cps.R;
import com.smart.system.cps.SmartCPS;
import com.smart.system.cps.bean.ConfigInfoBean;
import com.smart.system.cps.bean.ProductBean;
import com.smart.system.cps.bean.ProductDetailBean;
import com.smart.system.cps.bean.ProductLinkBean;
import com.smart.system.cps.network.JsonResult;
import com.smart.system.cps.ui.UiUtil;
import com.youth.banner.loader.ImageLoader;

import java.util.List;
import java.util.Objects;

/**
 * 商品详情页面
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so once the user closes the ad banner it stays hidden on every later detail page in
	 * the same process; initViews checks it before showing the banner.
	 */
	public static boolean bannerDismissed;

	/**
	 * Filled in onCreate before initViews and loadProduct run, because both of them read
	 * params.product.
	 */
	public IntentParams params;
	public ProductDetailBinding binding;
	/**
	 * Null until loadProduct succeeds. The action methods capture it at click time, so a click
	 * made before the load finished passes null to its callback.
	 */
	public ProductDetailBean detail;

	/**
	 * activityId is stored as a string extra only when given, so IntentParams.activityId is null
	 * otherwise. A pathType of 0 is later treated as no path type.
	 */
	public static void start(Context context, ProductBean product, @Nullable Integer activityId, String from, int pathType) {
		Intent intent = new Intent().setClass(context, ProductDetailActivity.class)
				.putExtra("from", from)
				.putExtra("product", product)
				.putExtra("pathType", pathType);
		if (activityId != null) {
			intent.putExtra("activityId", String.valueOf(activityId));
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is made transparent with dark icons. initViews pushes the title bar down
		// by the status bar height, because content now draws under it.
		ImmersionBar immersionBar = ImmersionBar.with(getActivity());
		immersionBar.transparentStatusBar();
		immersionBar.statusBarDarkFont(true);
		immersionBar.navigationBarColor(R.color.smart_cps_bg_color);
		immersionBar.init();

		binding = ProductDetailBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Must run before initViews, which reads params.product for the platform and the favorite
		// lookup.
		params = IntentParams.fromIntent(getIntent());

		initViews();
		loadProduct(params.product);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is refreshed only while it is visible, which means it was shown in initViews
		// and not dismissed since.
		if (binding.vgAdBanner.getVisibility() == View.VISIBLE) {
			binding.adBannerView.refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (binding.vgAdBanner.getVisibility() == View.VISIBLE) {
			binding.adBannerView.pause();
		}
	}

	/**
	 * One listener serves every button. loadingView becomes a click target through
	 * showError(this), so tapping the error state retries the load.
	 */
	@Override
	public void onClick(View v) {
		if (v == binding.ivBack) { // 关闭
			finish();
		} else if (v == binding.loadingView) { // 重新加载
			loadProduct(params.product);
		} else if (v == binding.btnBuy) { // 购买
			buy();
		} else if (v == binding.btnCopy) { // 复制口令
			copyPassword();
		} else if (v == binding.ivCloseAdBanner) { // 关闭广告
			// Sets the static flag as well as hiding the view, so later detail pages also skip the
			// banner.
			bannerDismissed = true;
			binding.vgAdBanner.setVisibility(View.GONE);
		} else if (v == binding.btnCouponBuy) { // 购买(领券)
			buy();
		} else if (v == binding.vgFavorite) { // 收藏
			toggleFavorite();
		} else if (v == binding.vgOpenApp) { // 打开app
			openShopApp();
		} else if (v == binding.btnShare) {
			share();
		}
	}

	// 优惠券的高度实时设置到 购买按钮上
	private void onCouponLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int couponHeight = bottom - top;
		int oldCouponHeight = oldBottom - oldTop;
		CpsLogger.logFormat(tag, "vgCoupon.onLayoutChange oldHeight[%d] -> newHeight[%d]", oldCouponHeight, couponHeight);
		if (oldCouponHeight != couponHeight) {
			ViewGroup.LayoutParams btnParams = binding.btnCouponBuy.getLayoutParams();
			btnParams.height = couponHeight;
			binding.btnCouponBuy.setLayoutParams(btnParams);
		}
	}

	public final void initViews() {
		// The status bar is transparent, so this top margin keeps the title bar below it.
		ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) binding.titleBar.getLayoutParams();
		toolbarParams.topMargin = ViewUtils.getStatusBarHeight(getActivity());
		binding.titleBar.setLayoutParams(toolbarParams);

		// 商品主图 Banner
		binding.banner.setImageLoader(new GlideImageLoader());
		// The banner flips to the next image every 4000 ms.
		binding.banner.setDelayTime(4000);
		binding.banner.isAutoPlay(true);

		// 初始圆角背景
		ViewUtils.setGradientDrawable(binding.vgProductCard, 8, 0xffffffff, -1, -1);
		// Read as four x/y pairs (top-left, top-right, bottom-right, bottom-left), these radii
		// round only the right side of buy and only the left side of share. The very large radius
		// makes each rounded end fully round.
		ViewUtils.setGradientDrawable(binding.btnBuy, new float[]{0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0}, getResources().getColor(R.color.colorAccent), -1, -1);
		ViewUtils.setGradientDrawable(binding.btnShare, new float[]{Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE}, 0xffff9000, -1, -1);
		ViewUtils.setGradientDrawable(binding.vgShopCard, 8, 0xffffffff, -1, -1);

		binding.ivBack.setOnClickListener(this);
		binding.btnBuy.setOnClickListener(this);
		binding.btnShare.setOnClickListener(this);
		binding.btnCopy.setOnClickListener(this);
		binding.btnCouponBuy.setOnClickListener(this);
		// The coupon buy button follows the coupon row's height whenever that height changes,
		// including when bindProduct first makes the row visible.
		binding.vgCoupon.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			ProductDetailActivity.this.onCouponLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
		});

		// The ad banner appears only in the full SDK, only for platform 1, and only if the user
		// has not dismissed it in this process.
		if (!SmartCPS.isLightSDK()) {
			if (params.product.getPlatform() == 1 && !bannerDismissed) {
				// 抖音banner广告展示
				binding.vgAdBanner.setVisibility(View.VISIBLE);
				binding.ivCloseAdBanner.setOnClickListener(this);
				binding.adBannerView.refresh();
			}
		}

		// 收藏相关
		binding.vgFavorite.setOnClickListener(this);
		// Stays unclickable until the first favorite lookup returns, so a tap cannot toggle from
		// an unknown state.
		binding.vgFavorite.setClickable(false);
		ListUtil.runAsync(params.product, p -> FavoriteManager.isFavorite(p.productId),
				isFav -> {
					binding.vgFavorite.setClickable(true);
					params.product.setFavStatus(isFav);
					binding.tvFavorite.setText(isFav ? "已收藏" : "收藏");
					binding.ivFavorite.setImageResource(isFav ? R.drawable.smart_cps_ic_shoucang_selected : R.drawable.smart_cps_ic_shoucang);
				});
	}

	@Nullable
	public final String getSourceId() {
		return params.pathType == 1
				? params.activityId
				: params.pathType == 2 ? detail.getProductId() : null;
	}

	/**
	 * 购买
	 */
	public final void buy() {
		CpsLogger.log(tag, "点击[购买]");
		// Disabled until BuyCallback re-enables it in onSuccess or onFailure, which blocks
		// duplicate link requests from repeated taps.
		binding.btnBuy.setClickable(false);

		final ProductBean p = params.product;
		final String sourceId = getSourceId();
		// A pathType of 0 means none was given, so the link request gets null.
		final Integer pathType = params.pathType == 0 ? null : params.pathType;
		final ProductDetailBean d = detail;
		final int platform = p.getPlatform();
		ProductTracker.trackClick(d, "Buy", platform, params.from, params.activityId);
		// The callback gets the platform and detail captured here, not whatever detail holds when
		// the answer arrives.
		ProductActions.requestLink(p, d, pathType, sourceId, new BuyCallback(this, platform, d));
	}

	/**
	 * 复制口令
	 */
	public final void copyPassword() {
		// Re-enabled by CopyCallback on both success and failure.
		binding.btnCopy.setClickable(false);

		final ProductBean p = params.product;
		final String sourceId = getSourceId();
		final Integer pathType = params.pathType == 0 ? null : params.pathType;
		final ProductDetailBean d = detail;
		final int platform = p.getPlatform();
		ProductTracker.trackClick(d, "Copy", platform, params.from, params.activityId);
		ProductActions.requestLink(p, d, pathType, sourceId, new CopyCallback(this, d, platform));
	}

	/**
	 * 收藏 / 取消收藏
	 */
	public final void toggleFavorite() {
		final ProductBean p = params.product;
		final int platform = p.getPlatform();
		final ProductDetailBean d = detail;
		// The target state is the opposite of the product's current status. The result lambda
		// stores it back into the product and reports Fav_Apple when the item was favorited or
		// Fav_Cancel when it was removed.
		final boolean favorite = !p.isFavStatus();
		// Blocks a second toggle until the write returns and the result lambda re-enables the
		// view.
		binding.vgFavorite.setClickable(false);
		ListUtil.runAsync(p, bean -> {
			FavoriteManager.setFavorite(p, favorite);
			return favorite;
		}, isFav -> {
			binding.vgFavorite.setClickable(true);
			p.setFavStatus(isFav);
			binding.tvFavorite.setText(isFav ? "已收藏" : "收藏");
			binding.ivFavorite.setImageResource(isFav ? R.drawable.smart_cps_ic_shoucang_selected : R.drawable.smart_cps_ic_shoucang);
			ProductTracker.trackClickWithExtras(d, "Favorite", platform, params.from, params.activityId,
					isFav ? "Fav_Apple" : "Fav_Cancel", null, null, null);
		});
	}

	/**
	 * 分享
	 */
	public final void share() {
		// Re-enabled by ShareCallback on both success and failure.
		binding.btnShare.setClickable(false);

		final ProductBean p = params.product;
		final String sourceId = getSourceId();
		final Integer pathType = params.pathType == 0 ? null : params.pathType;
		final ProductDetailBean d = detail;
		final int platform = p.getPlatform();
		ProductTracker.trackClick(d, "Share", platform, params.from, params.activityId);
		ProductActions.requestLink(p, d, pathType, sourceId, new ShareCallback(this, d, platform));
	}

	/**
	 * 展示返利、优惠券信息弹窗，2 秒后关闭并执行 runnable
	 */
	public final void showDialogThen(Runnable runnable) {
		// Reads the amounts from the activity's current detail, so it must be called only after a
		// successful load.
		final ProductDetailBean d = detail;
		Dialog dialog = DialogFactory.show(
				getActivity(),
				d.getPlatform(),
				d.getBackFee(),
				d.getCouponAmount(),
				d.getGiftAmount()
		);
		// After 2000 ms on the main thread the dialog is dismissed first, then the follow-up
		// action runs.
		ThreadUtils.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				runnable.run();
			}
		}, 2000);
	}

	/**
	 * 点击打开配置的 app
	 */
	public final void openShopApp() {
		// Nothing happens when no package name is configured. Otherwise an installed app is opened
		// by deeplink in a new task, a missing app goes to an app store, and if openAppStore
		// returns an empty name the configured download page opens in the browser.
		final ConfigInfoBean config = ConfigManager.getInstance().getConfigInfo();
		final String appPackageName = config.getAppPackageName();
		if (!TextUtils.isEmpty(appPackageName)) {
			if (ListUtil.isAppInstalled(getContext(), appPackageName)) {
				// 已安装，通过 deeplink 启动
				CommonUtils.openDeeplink(getActivity(), config.getAppDeeplink(), new int[]{Intent.FLAG_ACTIVITY_NEW_TASK});
			} else {
				// 未安装，打开应用商店
				List<String> appStoreList = config.getAppStoreList();
				String pkg = CommonUtils.openAppStore(getActivity(), appPackageName, appStoreList);
				CpsLogger.logFormat(tag, "handleClickDownApp 启动应用商店 %s", pkg);
				if (TextUtils.isEmpty(pkg)) {
					// 无应用商店，使用浏览器页打开
					BrowserActivity.start(getActivity(), config.getAppDownloadUrl());
				}
			}
		}
	}

	/**
	 * 给高亮部分字符串着色
	 */
	public CharSequence colorizeScore(String prefix, @Nullable String score) {
		// Example: prefix "宝贝描述" and score "4.8" give "宝贝描述4.8", and the colour span runs from 4
		// to 7, so it covers only the score. A null or empty score returns the prefix with no
		// colour.
		if (TextUtils.isEmpty(score)) {
			return prefix;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(prefix).append(score);
		builder.setSpan(
				new ForegroundColorSpan(Color.parseColor("#2a92cc")),
				prefix.length(),
				builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		return builder;
	}

	/**
	 * Levels 1 to 3 map to drawables and any other value returns null, which setCompoundDrawables
	 * shows as no icon. Bounds must be set because setCompoundDrawables uses each drawable's own
	 * bounds; here that is a 12dp square.
	 */
	public final Drawable getLevelDrawable(int level) {
		Drawable levelDrawable = null;
		if (level == 1) {
			levelDrawable = getResources().getDrawable(R.drawable.smart_cps_level_low);
		} else if (level == 2) {
			levelDrawable = getResources().getDrawable(R.drawable.smart_cps_level_middle);
		} else if (level == 3) {
			levelDrawable = getResources().getDrawable(R.drawable.smart_cps_level_high);
		}
		if (levelDrawable != null) {
			int px = ViewUtils.dp2px(getActivity(), 12);
			levelDrawable.setBounds(0, 0, px, px);
		}
		return levelDrawable;
	}

	@DrawableRes
	public final int getPlatformIcon(int platform, int source) {
		if (platform == 1) {
			return R.drawable.smart_cps_ic_shop_douyin;
		} else if (platform == 2) {
			return R.drawable.smart_cps_ic_shop_pdd;
		} else if (platform == 3) {
			if (source == 32) {
				return R.drawable.smart_cps_ic_shop_tianmao;
			} else {
				return R.drawable.smart_cps_ic_shop_taobao;
			}
		} else {
			return R.drawable.smart_cps_ic_shop_douyin;
		}
	}

	public final void bindProduct(ProductDetailBean product) {
		List<String> imgUrls = product.getImageUrls();
		List<?> bannerImages = imgUrls;
		if (ListUtil.isEmpty(imgUrls)) {
			// With no image URLs the banner gets a single drawable resource id, which
			// GlideImageLoader shows through its Integer branch.
			bannerImages = ListUtil.asList(R.drawable.smart_cps_default_cover_logo);
		}
		binding.banner.setImages(bannerImages);
		binding.banner.start();
		// A coupon price of 0 means there is none, so the plain price is shown. Otherwise the
		// coupon price is shown, and the original price is shown struck through only when it is
		// higher. Example: price 1990 and coupon price 1590 show 1590 with 1990 struck through.
		if (product.getCouponPrice() == 0) {
			binding.tvOriginalPrice.setVisibility(View.GONE);
			binding.tvPrice.setText(UiUtil.toYuanFormat(product.getPrice()));
		} else {
			binding.tvPrice.setText(UiUtil.toYuanFormat(product.getCouponPrice()));
			if (product.getCouponPrice() < product.getPrice()) {
				binding.tvOriginalPrice.setVisibility(View.VISIBLE);
				binding.tvOriginalPrice.setText(UiUtil.toYuanFormat(product.getPrice()));
				binding.tvOriginalPrice.getPaint().setStrikeThruText(true);
			} else {
				binding.tvOriginalPrice.setVisibility(View.GONE);
			}
		}

		binding.tvSales.setText("已售 " + UiUtil.getSalesLabel(product.getSalesStr(), product.getSales()));
		binding.tvTitle.setText(UiUtil.newTitleSpannable(product.getTitle(), UiUtil.getPlatformDrawable(getContext(), product.getPlatform(), product.getSource())));
		binding.tvShopName.setText(product.getShopName());

		// The rebate and coupon rows are only ever made visible here, and only in the full SDK;
		// otherwise they keep their layout's own visibility.
		if (!SmartCPS.isLightSDK()) {
			if (product.getBackFee() > 0) {
				binding.tvBackFee.setText(UiUtil.toYuanFormat(product.getBackFee()));
				binding.vgBackFee.setVisibility(View.VISIBLE);
			}

			if (product.getCouponAmount() > 0 || product.getGiftAmount() > 0) {
				binding.vgCoupon.setVisibility(View.VISIBLE);
				binding.tvCoupon.setText(UiUtil.getCouponGiftString(product.getCouponAmount(), product.getGiftAmount()));
				binding.tvCouponTime.setText(product.getCouponStartEndTime());
			}
		}

		final ProductDetailBean.ShopScore shopScore = product.getShopScore();
		if (shopScore != null) {
			binding.vgShopScore.setVisibility(View.VISIBLE);
			binding.tvProductScore.setText(colorizeScore("宝贝描述", shopScore.getProductScore()));
			binding.tvProductScore.setCompoundDrawables(null, null, getLevelDrawable(shopScore.getProductGrade()), null);
			binding.tvServiceScore.setText(colorizeScore("卖家服务", shopScore.getServiceScore()));
			binding.tvServiceScore.setCompoundDrawables(null, null, getLevelDrawable(shopScore.getServiceGrade()), null);
			binding.tvLogisticsScore.setText(colorizeScore("物流服务", shopScore.getLogisticsScore()));
			binding.tvLogisticsScore.setCompoundDrawables(null, null, getLevelDrawable(shopScore.getLogisticsGrade()), null);
		} else {
			binding.vgShopScore.setVisibility(View.GONE);
		}

		int icon = getPlatformIcon(product.getPlatform(), product.getSource());
		// error covers a failed load and fallback covers a null logo URL; both show the platform
		// icon.
		Glide.with(getActivity())
				.load(product.getShopLogo())
				.apply(new RequestOptions().error(icon).fallback(icon))
				.into(binding.ivShopLogo)
		;

		// Each of the five fixed views is paired with the image at the same index. A view whose
		// load fails is hidden through onLoadFailed, so gaps do not show blank frames.
		ImageView[] imageViews = {binding.ivDetail1, binding.ivDetail2, binding.ivDetail3, binding.ivDetail4, binding.ivDetail5};
		List<ImageView> imgList = ListUtil.asList(imageViews);
		List<String> images = product.getImageUrls();
		if (!ListUtil.isEmpty(images)) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageView imageView = imgList.get(i);
				String image = ListUtil.get(images, i);

				Glide.with(this).load(image).into(new ImageViewTarget<Drawable>(imageView) {
					@Override
					public void setResource(@Nullable Drawable resource) {
						view.setImageDrawable(resource);
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
						view.setVisibility(View.GONE);
					}
				});
			}
		}


		// 轻量化版转到 app 购买
		if (SmartCPS.isLightSDK()) {
			ConfigInfoBean config = ConfigManager.getInstance().getConfigInfo();
			if (!TextUtils.isEmpty(config.getAppPackageName())) {
				ViewUtils.setGradientDrawable(binding.vgOpenApp, 8, 0xffffffff, -1, -1);
				binding.vgOpenApp.setVisibility(View.VISIBLE);
				binding.vgOpenApp.setOnClickListener(this);

				// 描述文案，返利金额高亮
				String backFeeStr = UiUtil.toYuanFormat(product.getBackFee());
				String c = config.getAppDesc() + backFeeStr;
				SpannableString spannableString = new SpannableString(c);
				// The span position comes from the first occurrence of the fee text. Example:
				// description "AB" and fee "1.50" give "AB1.50", coloured from 2 to 6.
				int index = c.indexOf(backFeeStr);
				spannableString.setSpan(
						new ForegroundColorSpan(Color.parseColor("#EF3737")),
						index,
						index + backFeeStr.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				);
				binding.tvAppDesc.setText(spannableString);
				binding.tvGoBuy.setText("去购买");
			}
		}
	}

	/**
	 * Holds the launch parameters, read once in onCreate. The URI values take precedence over the
	 * extras.
	 */
	public static class IntentParams {
		public ProductBean product;
		public String from;
		public String activityId;
		public int pathType;

		public static IntentParams fromIntent(Intent intent) {
			IntentParams p = new IntentParams();
			p.product = (ProductBean) intent.getSerializableExtra("product");
			p.from = intent.getStringExtra("from");
			p.activityId = intent.getStringExtra("activityId");
			p.pathType = intent.getIntExtra("pathType", 0);

			// 外部访问
			Uri uri = intent.getData();
			if (uri != null) {
				// 外部 参数
				String outFrom = uri.getQueryParameter("from");
				// Defaults to 0, so a missing or unparsable pathType leaves the extra's value in
				// place.
				int outPathType = ListUtil.parseInt(uri.getQueryParameter("pathType"), 0);
				if (!TextUtils.isEmpty(outFrom)) {
					p.from = outFrom;
				}
				if (outPathType != 0) {
					p.pathType = outPathType;
				}

				// 外部产品
				String productId = uri.getQueryParameter("productId");
				String platform = uri.getQueryParameter("platform");
				String extra = ListUtil.decode(uri.getQueryParameter("extra"));
				p.product = UiUtil.newProductBean(productId, ListUtil.parseInteger(platform, null), extra);
			}

			return p;
		}
	}

	/**
	 * Loads banner images. An Integer path is a drawable resource id set directly; anything else
	 * goes through Glide, with the default cover shown on error or for a null path.
	 */
	public static class GlideImageLoader extends ImageLoader {

		@Override
		public void displayImage(Context context, Object path, ImageView imageView) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (path instanceof Integer) {
				imageView.setImageResource((Integer) path);
			} else {
				Glide.with(context)
						.load(path)
						.apply(new RequestOptions().error(R.drawable.smart_cps_default_cover_logo).fallback(R.drawable.smart_cps_default_cover_logo))
						.into(imageView)
				;
			}
		}
	}

	/**
	 * 复制商品链接
	 */
	public final void copyLinkBean(Activity activity, ProductLinkBean link) {
		// Delegates to copyCommand, which prefers the link's command over its short URL.
		copyCommand(activity, link.getCommand(), link.getShortUrl());
	}

	// 复制口令或下单链接到剪贴板
	public final void copyCommand(Activity activity, String command, String shortUrl) {
		// When the command and the short URL are both empty, nothing is copied and no toast is
		// shown.
		if (!TextUtils.isEmpty(command)) {
			ListUtil.copyToClipboard(activity, command);
			Toast.makeText(activity, "口令已复制", Toast.LENGTH_LONG).show();
		} else if (!TextUtils.isEmpty(shortUrl)) {
			ListUtil.copyToClipboard(activity, "下单链接：" + shortUrl);
			Toast.makeText(activity, "链接已复制", Toast.LENGTH_LONG).show();
		}
	}

	public final void loadProduct(ProductBean product) {
		// Shows the loading state, then requests the detail by product id and platform. Code 0
		// stores, merges, binds and reports the detail; any other code or a failure shows the
		// error view, and tapping it retries through onClick.
		binding.loadingView.showLoading();
		CpsLogger.log(tag, "reqProductInfo <START>");
		ApiClient.getInstance().getProductDetail(
				product.getProductId(), product.getPlatform(),
				RequestParams.create()
		).enqueue(new ApiCallback<JsonResult<ProductDetailBean>>() {
			@Override
			public void onSuccess(JsonResult<ProductDetailBean> result) {
				CpsLogger.log(tag, "reqProductInfo <END>");
				// An answer that comes after the user left is dropped.
				if (isDestroyed()) {
					return;
				}

				if (result.code == 0) {
					binding.loadingView.showContent();

					// 展示
					ProductDetailBean productInfo = detail = result.getData();
					mergeProductInfo(productInfo, product);
					// Category id and name come from params.product. loadProduct is called only
					// with params.product, which mergeProductInfo has just updated.
					productInfo.setCategoryId(params.product.getCategoryId());
					productInfo.setCategoryName(params.product.getCategoryName());
					bindProduct(productInfo);

					// 上报
					ProductTracker.trackShow(productInfo, params.product.getPlatform(), params.from, params.activityId);
				} else {
					binding.loadingView.showError(ProductDetailActivity.this);
				}
			}

			@Override
			public void onFailure(ApiError error) {
				CpsLogger.logFormat(tag, "reqProductInfo <END> error:%s", error);
				if (isDestroyed()) {
					return;
				}
				binding.loadingView.showError(ProductDetailActivity.this);
			}
		});
	}

	// 融合补齐信息
	// 详情中有值的字段同步到 v1Result，否则用 v1Result 的值补齐详情
	public final void mergeProductInfo(ProductDetailBean productInfo, ProductBean v1Result) {
		if (productInfo == null || v1Result == null) {
			return;
		}
		CpsLogger.logFormat(tag, "getTitle: [%s] - [%s] [%s]", productInfo.getTitle(), v1Result.getTitle(), Objects.equals(productInfo.getTitle(), v1Result.getTitle()));
		if (!TextUtils.isEmpty(productInfo.getTitle())) {
			v1Result.setTitle(productInfo.getTitle());
		} else {
			productInfo.setTitle(v1Result.getTitle());
		}

		CpsLogger.logFormat(tag, "getSales: [%d] - [%d] [%s]", productInfo.getSales(), v1Result.getSales(), Objects.equals(productInfo.getSales(), v1Result.getSales()));
		if (productInfo.getSales() > 0) {
			v1Result.setSales(productInfo.getSales());
		} else {
			productInfo.setSales(v1Result.getSales());
		}

		CpsLogger.logFormat(tag, "getSalesStr: [%s] - [%s] [%s]", productInfo.getSalesStr(), v1Result.getSalesStr(), Objects.equals(productInfo.getSalesStr(), v1Result.getSalesStr()));
		if (!TextUtils.isEmpty(productInfo.getSalesStr())) {
			v1Result.setSalesStr(productInfo.getSalesStr());
		} else {
			productInfo.setSalesStr(v1Result.getSalesStr());
		}

		CpsLogger.logFormat(tag, "getPrice: [%d] - [%d] [%s]", productInfo.getPrice(), v1Result.getPrice(), Objects.equals(productInfo.getPrice(), v1Result.getPrice()));
		if (productInfo.getPrice() > 0) {
			v1Result.setPrice(productInfo.getPrice());
		} else {
			productInfo.setPrice(v1Result.getPrice());
		}

		CpsLogger.logFormat(tag, "getCouponPrice: [%d] - [%d] [%s]", productInfo.getCouponPrice(), v1Result.getCouponPrice(), Objects.equals(productInfo.getCouponPrice(), v1Result.getCouponPrice()));
		if (productInfo.getCouponPrice() > 0) {
			v1Result.setCouponPrice(productInfo.getCouponPrice());
		} else {
			productInfo.setCouponPrice(v1Result.getCouponPrice());
		}

		CpsLogger.logFormat(tag, "getCouponAmount: [%d] - [%d] [%s]", productInfo.getCouponAmount(), v1Result.getCouponAmount(), Objects.equals(productInfo.getCouponAmount(), v1Result.getCouponAmount()));
		if (productInfo.getCouponAmount() > 0) {
			v1Result.setCouponAmount(productInfo.getCouponAmount());
		} else {
			productInfo.setCouponAmount(v1Result.getCouponAmount());
		}

		CpsLogger.logFormat(tag, "getGiftAmount: [%d] - [%d] [%s]", productInfo.getGiftAmount(), v1Result.getGiftAmount(), Objects.equals(productInfo.getGiftAmount(), v1Result.getGiftAmount()));
		if (productInfo.getGiftAmount() > 0) {
			v1Result.setGiftAmount(productInfo.getGiftAmount());
		} else {
			productInfo.setGiftAmount(v1Result.getGiftAmount());
		}

		if (!TextUtils.isEmpty(productInfo.getCouponStartEndTime())) {
			v1Result.setCouponStartEndTime(productInfo.getCouponStartEndTime());
		} else {
			productInfo.setCouponStartEndTime(v1Result.getCouponStartEndTime());
		}

		CpsLogger.logFormat(tag, "getBackFee: [%d] - [%d] [%s]", productInfo.getBackFee(), v1Result.getBackFee(), Objects.equals(productInfo.getBackFee(), v1Result.getBackFee()));
		if (productInfo.getBackFee() > 0) {
			v1Result.setBackFee(productInfo.getBackFee());
		} else {
			productInfo.setBackFee(v1Result.getBackFee());
		}

		if (!TextUtils.isEmpty(productInfo.getShopId())) {
			v1Result.setShopId(productInfo.getShopId());
		} else {
			productInfo.setShopId(v1Result.getShopId());
		}

		if (!TextUtils.isEmpty(productInfo.getShopName())) {
			v1Result.setShopName(productInfo.getShopName());
		} else {
			productInfo.setShopName(v1Result.getShopName());
		}

		if (productInfo.getPlatform() > 0) {
			v1Result.setPlatform(productInfo.getPlatform());
		} else {
			productInfo.setPlatform(v1Result.getPlatform());
		}

		if (productInfo.getSource() > 0) {
			v1Result.setSource(productInfo.getSource());
		} else {
			productInfo.setSource(v1Result.getSource());
		}

		// Images map only onto the cover. A product with no cover takes the detail's first image,
		// and a detail with no images gets a one-item list holding the product's cover.
		if (!ListUtil.isEmpty(productInfo.getImageUrls())) {
			if (TextUtils.isEmpty(v1Result.getCover())) {
				v1Result.setCover(ListUtil.get(productInfo.getImageUrls(), 0));
			}
		} else {
			if (!TextUtils.isEmpty(v1Result.getCover())) {
				productInfo.setImageUrls(ListUtil.asList(v1Result.getCover()));
			}
		}
	}

	/**
	 * Result of the buy button's link request: opens the link, after the rebate dialog when the detail is known.
	 */
	static class BuyCallback implements ApiCallback<ProductLinkBean> {
		/**
		 * The platform and detail are captured when the button is clicked; detail is null if the
		 * click came before the load finished.
		 */
		final ProductDetailActivity activity;
		final int platform;
		final ProductDetailBean detail;

		BuyCallback(ProductDetailActivity activity, int platform, ProductDetailBean detail) {
			this.activity = activity;
			this.platform = platform;
			this.detail = detail;
		}

		@Override
		public void onSuccess(ProductLinkBean link) {
			// Re-enabled before anything else, so the button works again even if opening the link
			// does not.
			activity.binding.btnBuy.setClickable(true);
			Runnable go = () -> UiUtil.startAppOrWebView(activity, platform, link, null);
			// Shows the rebate dialog for two seconds before opening the link only when a detail
			// was loaded at click time; otherwise the link opens at once.
			if (detail != null) {
				activity.showDialogThen(go);
			} else {
				go.run();
			}
		}

		@Override
		public void onFailure(ApiError error) {
			activity.binding.btnBuy.setClickable(true);
			// A registration-required error starts registration tagged "DetailPage" instead of
			// showing the failure toast.
			if (error.code == ErrorCodes.NEED_REGISTER) {
				RegisterManager.register(activity, "DetailPage", platform, null);
			} else {
				Toast.makeText(activity, "获取购买链接失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Result of the copy button's link request: puts the command (or short url) on the clipboard.
	 */
	static class CopyCallback implements ApiCallback<ProductLinkBean> {
		final ProductDetailActivity activity;
		final ProductDetailBean detail;
		final int platform;

		CopyCallback(ProductDetailActivity activity, ProductDetailBean detail, int platform) {
			this.activity = activity;
			this.detail = detail;
			this.platform = platform;
		}

		@Override
		public void onSuccess(ProductLinkBean link) {
			activity.binding.btnCopy.setClickable(true);
			// Copies the command if there is one, otherwise the short URL, and shows the matching
			// toast.
			activity.copyLinkBean(activity, link);
		}

		@Override
		public void onFailure(ApiError error) {
			activity.binding.btnCopy.setClickable(true);
			// Same handling as BuyCallback: start registration when required, otherwise show a
			// toast.
			if (error.code == ErrorCodes.NEED_REGISTER) {
				RegisterManager.register(activity, "DetailPage", platform, null);
			} else {
				Toast.makeText(activity, "获取口令失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Result of the share button's link request: sends the share text.
	 */
	static class ShareCallback implements ApiCallback<ProductLinkBean> {
		final ProductDetailActivity activity;
		final ProductDetailBean detail;
		final int platform;

		ShareCallback(ProductDetailActivity activity, ProductDetailBean detail, int platform) {
			this.activity = activity;
			this.detail = detail;
			this.platform = platform;
		}

		@Override
		public void onSuccess(ProductLinkBean link) {
			activity.binding.btnShare.setClickable(true);
			// Builds the share text from the loaded detail when there is one, otherwise from the
			// product the page was opened with.
			String text = detail != null
					? UiUtil.newShareText(platform, detail.getTitle(), detail.getPrice(), detail.getCouponPrice(), link)
					: UiUtil.newShareText(activity.params.product, link);
			// ActivityNotFoundException is thrown when no installed app can take the share, and it
			// is turned into a toast.
			try {
				UiUtil.shareText(activity, text);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "没有可分享的应用", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(ApiError error) {
			activity.binding.btnShare.setClickable(true);
			// Same handling as the other callbacks: start registration when required, otherwise
			// show a toast.
			if (error.code == ErrorCodes.NEED_REGISTER) {
				RegisterManager.register(activity, "DetailPage", platform, null);
			} else {
				Toast.makeText(activity, "获取分享链接失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
