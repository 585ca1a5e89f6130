package com.smart.system.cps.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.cps.R;
import com.smart.system.cps.ui.CpsUiTestBase;
import com.smart.system.cps.ui.UiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cps.sdk.internal.core.databinding.ProductDetailBinding;
import cps.sdk.internal.core.favorite.FavoriteManager;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest extends CpsUiTestBase {

    private ProductDetailActivity open(Intent intent) {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The loading view also serves as the error view: after a failure it stays visible and
        // gains a click listener that loads again.
        View loading = activity.binding.loadingView;
        // loaded, or the error view is up
        await(() -> loading.getVisibility() != View.VISIBLE || loading.hasOnClickListeners());
        return activity;
    }

    private ProductDetailActivity openProduct(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductDetailActivity.start(host, UiUtil.newProductBean(id, 1, "kw"), null, "Test", 2);
        // The host only records the intent that start built; open then builds the detail screen
        // from it.
        return open(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void showsProductThenBuysCopiesAndShares() {
        ProductDetailActivity a = openProduct("dy1001");
        ProductDetailBinding b = a.binding;
        assertEquals("89", b.tvPrice.getText().toString());
        assertEquals("99", b.tvOriginalPrice.getText().toString());
        assertEquals(View.VISIBLE, b.tvOriginalPrice.getVisibility());
        assertTrue((b.tvOriginalPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("已售 1.2万", b.tvSales.getText().toString());
        assertTrue(b.tvTitle.getText().toString().endsWith("无线蓝牙耳机 降噪长续航"));
        assertEquals("声悦数码旗舰店", b.tvShopName.getText().toString());
        assertEquals("宝贝描述4.9", b.tvProductScore.getText().toString());
        assertEquals("物流服务4.6", b.tvLogisticsScore.getText().toString());

        // buy: the rebate dialog for 2 s, then the Douyin deeplink
        b.btnBuy.performClick();
        // The buy button is not clickable while its request runs; clickable again means the answer
        // has arrived.
        await(() -> b.btnBuy.isClickable());
        // Advancing the looper clock by 2 s lets the delayed start of the deeplink run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("snssdk1128://ec_goods_detail?promotion_id=dy1001", opened.getDataString());

        b.btnCopy.performClick();
        // The toast appears once copying has finished, so the clipboard is read only after it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥DY1001￥ 无线蓝牙耳机 降噪长续航", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("口令已复制", ShadowToast.getTextOfLatestToast());

        b.btnShare.performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The layout matches UiUtil.newShareText: platform prefix, on-sale and final price lines,
        // a dash separator, then the command.
        assertEquals("【抖音】无线蓝牙耳机 降噪长续航\n【在售价】99元\n【到手价】89元\n-----------------\n"
                + "￥DY1001￥ 无线蓝牙耳机 降噪长续航", share.getStringExtra(Intent.EXTRA_TEXT));

        // left before the answer (the looper has not run since the request): the closed screen takes none of it
        ActivityController<ProductDetailActivity> left = Robolectric.buildActivity(ProductDetailActivity.class, a.getIntent())
                .create().start().resume().pause().stop().destroy();
        // settle runs the looper for 40 steps of 25 ms, so any late answer would have been
        // delivered; loadingView still VISIBLE shows the destroyed screen applied none of it.
        settle();
        assertEquals(View.VISIBLE, left.get().binding.loadingView.getVisibility());
    }

    @Test
    public void favouriteIsStoredAndListed() {
        ProductDetailActivity a = openProduct("dy1002");
        await(() -> a.binding.vgFavorite.isClickable());
        a.binding.vgFavorite.performClick();
        await(() -> "已收藏".equals(a.binding.tvFavorite.getText().toString()));
        // FavoriteManager reads the stored state directly, and FavoriteActivity, built afterwards,
        // is expected to list this one product and hide its empty view.
        assertTrue(FavoriteManager.isFavorite("dy1002"));

        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = fav.findViewById(R.id.smart_cps_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, fav.findViewById(R.id.smart_cps_empty).getVisibility());
    }

    @Test
    public void externalUriBuildsProductAndErrorViewReloads() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("smartcps://product/detail?productId=gone&platform=1&from=Push&extra=e%201"));
        ProductDetailActivity a = open(intent);
        assertEquals("gone", a.params.product.productId);
        assertEquals(1, a.params.product.platform);
        assertEquals("e 1", a.params.product.ext);
        assertEquals("Push", a.params.from);
        // the server knows no such product: the error view, a tap on it loads again
        assertEquals(View.VISIBLE, a.binding.loadingView.getVisibility());
        // The retry tap reloads from a.params, so changing productId on the live params makes it
        // load a product the server knows.
        a.params.product.productId = "pdd2001";
        a.binding.loadingView.performClick();
        await(() -> a.binding.loadingView.getVisibility() == View.GONE);
        assertTrue(a.binding.tvTitle.getText().toString().endsWith("家用电热水壶 不锈钢 1.8L"));
        // The shop score row is GONE for this product, unlike the dy product, whose scores are
        // shown.
        assertEquals(View.GONE, a.binding.vgShopScore.getVisibility());
    }
}
