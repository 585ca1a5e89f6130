package com.smart.system.cps.bean;

import java.io.Serializable;

/** A product of lists, search and favourites (money in fen); also the entity of table "Product". */
public class ProductBean implements Serializable {
    public String productId;
    private String title;
    private String cover;
    public String ext;
    private String shopId;
    private String shopName;
    private int couponPrice;
    private int couponAmount;
    private String couponStartEndTime;
    private int giftAmount;
    public int platform;
    private int source;
    private int price;
    private int sales;
    private String salesStr;
    private int timeBackFee;
    private int backFee;
    private int categoryId;
    private String categoryName;
    private String extraJson;
    private transient boolean favStatus;

    public ProductBean() {
    }

    public ProductBean(String productId, String title, String cover, String ext, String shopId, String shopName, int couponPrice, int couponAmount, String couponStartEndTime, int giftAmount, int platform, int source, int price, int sales, String salesStr, int timeBackFee, int backFee, int categoryId, String categoryName, String extraJson) {
        this.productId = productId;
        this.title = title;
        this.cover = cover;
        this.ext = ext;
        this.shopId = shopId;
        this.shopName = shopName;
        this.couponPrice = couponPrice;
        this.couponAmount = couponAmount;
        this.couponStartEndTime = couponStartEndTime;
        this.giftAmount = giftAmount;
        this.platform = platform;
        this.source = source;
        this.price = price;
        this.sales = sales;
        this.salesStr = salesStr;
        this.timeBackFee = timeBackFee;
        this.backFee = backFee;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.extraJson = extraJson;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponStartEndTime() {
        return couponStartEndTime;
    }

    public void setCouponStartEndTime(String couponStartEndTime) {
        this.couponStartEndTime = couponStartEndTime;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getSalesStr() {
        return salesStr;
    }

    public void setSalesStr(String salesStr) {
        this.salesStr = salesStr;
    }

    public int getTimeBackFee() {
        return timeBackFee;
    }

    public void setTimeBackFee(int timeBackFee) {
        this.timeBackFee = timeBackFee;
    }

    public int getBackFee() {
        return backFee;
    }

    public void setBackFee(int backFee) {
        this.backFee = backFee;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public boolean isFavStatus() {
        return favStatus;
    }

    public void setFavStatus(boolean favStatus) {
        this.favStatus = favStatus;
    }
}
