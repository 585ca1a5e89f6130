/*
 * Shared activity base adding a log tag named after the runtime subclass.
 */
package com.smart.system.cps.ui.activity;

public class BaseActivity extends com.smart.system.commonlib.base.BaseActivity {
    protected final String tag = getClass().getSimpleName();
}
