package cps.sdk.internal.core.ui.list;

/**
 * Footer marker of a product list.
 */
public class LoadMoreBean {
}
