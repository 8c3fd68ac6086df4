/*
 * Groups what one goods page reads from a single reply: a nested object for the goods itself, two
 * lists of spec values, a list of image holders, two counts and one review object. Every type is a
 * plain holder whose setters store what they are given and whose getters return that same object,
 * lists included, without copying. Callers reach nested data through chains such as
 * getGoodsDetails().getPrice(), which throw a NullPointerException when the outer object was never
 * set.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /shopGoodsInfo/queryGoodsDetails: the goods, its two spec lists, images, sales and
 * review count, and one review.
 */
public class GoodsDetails {

    private String return_code;
    private String return_msg;
    private GoodsDetailsBean goodsDetails;
    /**
     * sku1 and sku2 hold values of separate nested types with the same three fields, so an item of
     * one can't be put in a list of the other without copying its fields across.
     */
    private List<Sku1Bean> sku1;
    private List<Sku2Bean> sku2;
    private List<GoodsImagesBean> goodsImages;
    /**
     * salesCount and count are ints, so a reply that leaves either out reads as 0, the same as a
     * true zero.
     */
    private int salesCount;
    private int count;
    /**
     * Holds a single review, not a list; null when never set, so check it before reading its
     * fields.
     */
    private GoodsAppraisesBean goodsAppraises;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public GoodsDetailsBean getGoodsDetails() {
        return goodsDetails;
    }

    public void setGoodsDetails(GoodsDetailsBean goodsDetails) {
        this.goodsDetails = goodsDetails;
    }

    public List<Sku1Bean> getSku1() {
        return sku1;
    }

    public void setSku1(List<Sku1Bean> sku1) {
        this.sku1 = sku1;
    }

    public List<Sku2Bean> getSku2() {
        return sku2;
    }

    public void setSku2(List<Sku2Bean> sku2) {
        this.sku2 = sku2;
    }

    public List<GoodsImagesBean> getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(List<GoodsImagesBean> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public GoodsAppraisesBean getGoodsAppraises() {
        return goodsAppraises;
    }

    public void setGoodsAppraises(GoodsAppraisesBean goodsAppraises) {
        this.goodsAppraises = goodsAppraises;
    }

    public static class GoodsDetailsBean {

        private String goodsName;
        private String showImageUrl;
        /**
         * price, realPrice, mainAgentPrice and countyAgentPrice are doubles, so sums carry binary
         * rounding error, e.g. 0.1 + 0.2 gives 0.30000000000000004; format to two decimals before
         * showing, or use BigDecimal for totals.
         */
        private double price;
        private double realPrice;
        private double mainAgentPrice;
        private double countyAgentPrice;
        /**
         * point is an int and reads 0 when the reply leaves it out.
         */
        private int point;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getShowImageUrl() {
            return showImageUrl;
        }

        public void setShowImageUrl(String showImageUrl) {
            this.showImageUrl = showImageUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(double realPrice) {
            this.realPrice = realPrice;
        }

        public double getMainAgentPrice() {
            return mainAgentPrice;
        }

        public void setMainAgentPrice(double mainAgentPrice) {
            this.mainAgentPrice = mainAgentPrice;
        }

        public double getCountyAgentPrice() {
            return countyAgentPrice;
        }

        public void setCountyAgentPrice(double countyAgentPrice) {
            this.countyAgentPrice = countyAgentPrice;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }

    /**
     * Three plain fields with upper-case names; ID reads 0 and the two strings read null when the
     * reply leaves them out.
     */
    public static class Sku1Bean {

        private int ID;
        private String SPECS_NAME;
        private String SPECS_TITLE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getSPECS_NAME() {
            return SPECS_NAME;
        }

        public void setSPECS_NAME(String SPECS_NAME) {
            this.SPECS_NAME = SPECS_NAME;
        }

        public String getSPECS_TITLE() {
            return SPECS_TITLE;
        }

        public void setSPECS_TITLE(String SPECS_TITLE) {
            this.SPECS_TITLE = SPECS_TITLE;
        }
    }

    /**
     * Same fields as Sku1Bean but a separate type; a change to one class's fields does not carry
     * over to the other.
     */
    public static class Sku2Bean {

        private int ID;
        private String SPECS_NAME;
        private String SPECS_TITLE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getSPECS_NAME() {
            return SPECS_NAME;
        }

        public void setSPECS_NAME(String SPECS_NAME) {
            this.SPECS_NAME = SPECS_NAME;
        }

        public String getSPECS_TITLE() {
            return SPECS_TITLE;
        }

        public void setSPECS_TITLE(String SPECS_TITLE) {
            this.SPECS_TITLE = SPECS_TITLE;
        }
    }

    /**
     * Wraps a single URL string per image, so a list of image addresses needs one getImageUrl()
     * call per item.
     */
    public static class GoodsImagesBean {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * SERVICE_SCORE is "0" to "5", or "" when the goods has no review.
     */
    public static class GoodsAppraisesBean {

        /**
         * Kept as text; Integer.parseInt turns a value such as "4" into 4 but throws
         * NumberFormatException on text with no digits, so guard the parse.
         */
        private String SERVICE_SCORE;
        private String NICK_NAME;
        private String PHOTO_URL;
        /**
         * CREATE_TIME stays a string; no date parsing happens here, so any format check or
         * reformatting belongs to the caller.
         */
        private String CREATE_TIME;
        private String CONTENT;
        /**
         * PHOTOS is a list of plain strings rather than wrapped objects like goodsImages; the
         * getter returns the stored list itself, and null if none was set.
         */
        private List<String> PHOTOS;

        public String getSERVICE_SCORE() {
            return SERVICE_SCORE;
        }

        public void setSERVICE_SCORE(String SERVICE_SCORE) {
            this.SERVICE_SCORE = SERVICE_SCORE;
        }

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public String getPHOTO_URL() {
            return PHOTO_URL;
        }

        public void setPHOTO_URL(String PHOTO_URL) {
            this.PHOTO_URL = PHOTO_URL;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public List<String> getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(List<String> PHOTOS) {
            this.PHOTOS = PHOTOS;
        }
    }
}
