package cps.sdk.internal.core.service.search;

import cps.sdk.internal.core.bean.Platform;

/** What a platform page asks of the search screen. */
public interface SearchContract {
    String getKeyword();

    /** false while an authorisation is already in progress. */
    boolean registerPlatform(Platform platform);

    String getFrom();
}
