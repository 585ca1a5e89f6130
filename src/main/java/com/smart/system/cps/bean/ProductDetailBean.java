/*
 * Plain holder for one product's detail: title, images, prices and fees, sales, shop and category,
 * plus a nested ShopScore with shop ratings. The class does no computation, checking or
 * derivation, so setting one value never updates a related one. Some fields have only a getter and
 * some only a setter, and those accessors decide which values outside code can change.
 */
package com.smart.system.cps.bean;

import java.util.List;

/** Data of the product-detail request (money in fen). */
public class ProductDetailBean {
    /**
     * Has no setter, so code outside the class can give it a value only by reflection; otherwise
     * it stays null.
     */
    private String productId;
    private String title;
    private List<String> imageUrls;
    /**
     * An int in fen: 12990 means 129.90 yuan, and an int tops out at 2147483647 fen.
     */
    private int price;
    /**
     * The coupon figures are separate fields, and nothing here derives couponPrice from price and
     * couponAmount.
     */
    private int couponPrice;
    private int couponAmount;
    private int giftAmount;
    /**
     * Start and end of the coupon period share one string, which this class neither splits nor
     * parses.
     */
    private String couponStartEndTime;
    private int backFee;
    /**
     * sales is the raw count and salesStr a separate display text, so setting one leaves the other
     * unchanged.
     */
    private int sales;
    private String salesStr;
    private String shopId;
    private String shopName;
    private String shopLogo;
    private int platform;
    private int source;
    private int categoryId;
    private String categoryName;
    /**
     * Has no setter, so getShopScore returns null unless reflection filled it.
     */
    private ShopScore shopScore;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getCouponStartEndTime() {
        return couponStartEndTime;
    }

    public void setCouponStartEndTime(String couponStartEndTime) {
        this.couponStartEndTime = couponStartEndTime;
    }

    public int getBackFee() {
        return backFee;
    }

    public void setBackFee(int backFee) {
        this.backFee = backFee;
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

    public String getShopLogo() {
        return shopLogo;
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

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ShopScore getShopScore() {
        return shopScore;
    }

    /**
     * Text scores paired with int grades, with getters only, so unfilled fields read as null and
     * 0.
     */
    public static class ShopScore {
        private String productScore;
        private int productGrade;
        private String serviceScore;
        private int serviceGrade;
        private String logisticsScore;
        private int logisticsGrade;

        public String getProductScore() {
            return productScore;
        }

        public int getProductGrade() {
            return productGrade;
        }

        public String getServiceScore() {
            return serviceScore;
        }

        public int getServiceGrade() {
            return serviceGrade;
        }

        public String getLogisticsScore() {
            return logisticsScore;
        }

        public int getLogisticsGrade() {
            return logisticsGrade;
        }
    }
}
