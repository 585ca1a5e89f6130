package adapter;

public interface OnItemListener {

    /** A row was filled; for ad rows isCreate tells whether the ad arrived. adId is the row position. */
    void onItemCreate(boolean isCreate, Object holderType, int adId);

    void onItemClick(Object holderType, int viewId);
}
