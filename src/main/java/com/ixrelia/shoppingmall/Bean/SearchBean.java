/*
 * Holds one goods-search reply: a status code and message plus a list of ShopGoodsInfoListBean
 * rows, each describing one goods item with prices, stock-free sale figures, text content, image,
 * category and times. The accessors only store and return values; nothing is derived. Price values
 * are split between text and double fields, so code mixing them must convert the text ones first.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class SearchBean {


    private String return_msg;
    private String return_code;
    /**
     * Null until setShopGoodsInfoList runs, so loops over it must check for null first.
     */
    private List<ShopGoodsInfoListBean> shopGoodsInfoList;

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public List<ShopGoodsInfoListBean> getShopGoodsInfoList() {
        return shopGoodsInfoList;
    }

    public void setShopGoodsInfoList(List<ShopGoodsInfoListBean> shopGoodsInfoList) {
        this.shopGoodsInfoList = shopGoodsInfoList;
    }

    public static class ShopGoodsInfoListBean {
        /**
         * Text, unlike PRICE, so it must be parsed before it is compared with PRICE.
         */
        private String DISCOUNT_PRICE;
        /**
         * An int that reads 0 when unset.
         */
        private int POINT;
        private String CREATE_TIME;
        private String CONTENT;
        /**
         * This and COUNTY_AGENT_PRICE are doubles, so they carry binary floating-point rounding.
         */
        private double MAIN_AGENT_PRICE;
        /**
         * A count stored as text; summing or sorting by it needs parsing first.
         */
        private String BUY_COUNT;
        private String GOODS_NAME;
        private int ID;
        private double COUNTY_AGENT_PRICE;
        private String STATUS;
        private String LAST_MODIFY_TIME;
        private String SHOW_IMAGE_URL;
        private String SHELF_TIME;
        /**
         * The only sale price held as a double; REAL_PRICE, POST_PRICE and DISCOUNT_PRICE are
         * text.
         */
        private double PRICE;
        private String GOODS_TITLE;
        private String STYLE;
        /**
         * An int, so a missing category reads 0.
         */
        private int CATEGORY_ID;
        /**
         * Text like POST_PRICE, and parsed before any arithmetic.
         */
        private String REAL_PRICE;
        private String POST_PRICE;

        public int getCATEGORY_ID() {
            return CATEGORY_ID;
        }

        public void setCATEGORY_ID(int CATEGORY_ID) {
            this.CATEGORY_ID = CATEGORY_ID;
        }

        public String getREAL_PRICE() {
            return REAL_PRICE;
        }

        public void setREAL_PRICE(String REAL_PRICE) {
            this.REAL_PRICE = REAL_PRICE;
        }

        public String getPOST_PRICE() {
            return POST_PRICE;
        }

        public void setPOST_PRICE(String POST_PRICE) {
            this.POST_PRICE = POST_PRICE;
        }

        public double getPRICE() {
            return PRICE;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public String getGOODS_TITLE() {
            return GOODS_TITLE;
        }

        public void setGOODS_TITLE(String GOODS_TITLE) {
            this.GOODS_TITLE = GOODS_TITLE;
        }

        public String getDISCOUNT_PRICE() {
            return DISCOUNT_PRICE;
        }

        public void setDISCOUNT_PRICE(String DISCOUNT_PRICE) {
            this.DISCOUNT_PRICE = DISCOUNT_PRICE;
        }

        public String getSTYLE() {
            return STYLE;
        }

        public void setSTYLE(String STYLE) {
            this.STYLE = STYLE;
        }

        public String getLAST_MODIFY_TIME() {
            return LAST_MODIFY_TIME;
        }

        public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
            this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
        }

        public String getSHOW_IMAGE_URL() {
            return SHOW_IMAGE_URL;
        }

        public void setSHOW_IMAGE_URL(String SHOW_IMAGE_URL) {
            this.SHOW_IMAGE_URL = SHOW_IMAGE_URL;
        }

        public String getSHELF_TIME() {
            return SHELF_TIME;
        }

        public void setSHELF_TIME(String SHELF_TIME) {
            this.SHELF_TIME = SHELF_TIME;
        }

        public double getCOUNTY_AGENT_PRICE() {
            return COUNTY_AGENT_PRICE;
        }

        public void setCOUNTY_AGENT_PRICE(double COUNTY_AGENT_PRICE) {
            this.COUNTY_AGENT_PRICE = COUNTY_AGENT_PRICE;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getBUY_COUNT() {
            return BUY_COUNT;
        }

        public void setBUY_COUNT(String BUY_COUNT) {
            this.BUY_COUNT = BUY_COUNT;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public double getMAIN_AGENT_PRICE() {
            return MAIN_AGENT_PRICE;
        }

        public void setMAIN_AGENT_PRICE(double MAIN_AGENT_PRICE) {
            this.MAIN_AGENT_PRICE = MAIN_AGENT_PRICE;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public int getPOINT() {
            return POINT;
        }

        public void setPOINT(int POINT) {
            this.POINT = POINT;
        }
    }
}
