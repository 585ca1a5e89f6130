/*
 * Shows an info-stream widget as the whole fragment view, with its own tab colors and a line
 * indicator. Options come from ObjectCache under the key in the arguments, where
 * MainFragmentHolder puts them, and fall back to defaults when missing. onCreateView builds and
 * creates a new widget each time and returns its view. Pause, resume and stop are forwarded, and
 * the last widget is destroyed in onDestroy. The widget's scroll-begin event is passed on to the
 * config's listener when one is set.
 */
package com.smart.app.jijia.xin.funInfo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.smart.app.jijia.xin.funInfo.AppLog;
import com.smart.system.commonlib.ObjectCache;
import com.smart.system.infostream.ISmartInfoWidget;
import com.smart.system.infostream.SmartInfoEventCallback;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.SmartInfoTabStyle;
import com.smart.system.infostream.SmartInfoWidgetParams;

public class MainFragment extends Fragment {
    /**
     * Replaced on each onCreateView, and only the latest widget receives lifecycle calls.
     */
    private ISmartInfoWidget infoWidget;
    private MainFragmentConfig config;

    /**
     * Only the cache key travels in the arguments; the config object itself stays in ObjectCache.
     */
    public static MainFragment newInstance(String widgetParamsId) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("widgetParamsId", widgetParamsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log("MainFragment", "onCreate: ");
        Bundle args = getArguments();
        if (args != null) {
            String widgetParamsId = args.getString("widgetParamsId");
            // The cast expects the entry under this key to be a MainFragmentConfig, which is what
            // MainFragmentHolder stores.
            config = (MainFragmentConfig) ObjectCache.getInstance().get(widgetParamsId);
        }
        // Without arguments, or restored after the cache entry is gone: the default options.
        if (config == null) {
            config = MainFragmentConfig.obtain();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.log("MainFragment", "onCreateView: ");
        // A new widget is built and created on every onCreateView; the previous view's goes first.
        if (infoWidget != null) {
            infoWidget.destroy();
        }
        // Compared with the home screen's widget, this one has no start source, a line indicator,
        // unscaled 16sp selected text and no custom tab layout.
        infoWidget = SmartInfoStream.getInstance().createInfoWidget(getActivity(), SmartInfoWidgetParams.obtain()
                .setDarkStyle(false)
                .setPosId(config.getPosId())
                .setSupportAdPadding(false)
                .setImageCornerRadius(4)
                .setTabStyle(SmartInfoTabStyle.obtain()
                        .setTabBackgroundDrawable(new ColorDrawable(0xffffffff))
                        .setTabTxtColor(0xff777777)
                        .setTabTxtSelectColor(0xffef3737)
                        .setTabTxtBold(false)
                        .setTabTxtSelectBold(true)
                        .setTabGravity(Gravity.TOP)
                        .setTabFixed(false)
                        .setIndicatorEnable(true)
                        .setTabTxtSelectScale(1.0f)
                        .setTabTxtSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)

                        .setSupportBtnSetting(false)
                ).setSmartInfoEventCallback(new SmartInfoEventCallback() {
                    @Override
                    public void onScrollBegin() {
                        // The listener is optional, and without one scroll events are ignored.
                        if (config != null) {
                            if (config.getListener() != null) {
                                config.getListener().onScrollBegin();
                            }
                        }
                    }
                }));

        // The widget is created before its view is returned as the fragment's root.
        infoWidget.create();

        return infoWidget.getView();
    }

    /**
     * The last widget is destroyed with the fragment, not with its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("MainFragment", "onDestroy: ");
        if (infoWidget != null) {
            infoWidget.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("MainFragment", "onPause: ");
        // Forwarded only when a widget exists, and onResume and onStop do the same.
        if (infoWidget != null) {
            infoWidget.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("MainFragment", "onResume: ");
        if (infoWidget != null) {
            infoWidget.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.log("MainFragment", "onStop: ");
        if (infoWidget != null) {
            infoWidget.stop();
        }
    }
}
