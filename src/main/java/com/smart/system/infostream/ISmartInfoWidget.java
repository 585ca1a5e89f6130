package com.smart.system.infostream;

import android.view.View;

/**
 * The news-feed widget as its hosts drive it. getView may be called before or after create.
 */
public interface ISmartInfoWidget {
    View getView();

    void create();

    void pause();

    void resume();

    void stop();

    void destroy();

    boolean onBackPressed(boolean appExitIfPush);
}
