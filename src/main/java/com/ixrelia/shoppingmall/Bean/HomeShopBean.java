/*
 * Holds one goods-list response: a return code and message plus a list of goods entries, each
 * entry a plain record of prices, counts, identifiers, timestamps and text that callers fill and
 * read through setters and getters, with no logic of its own.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.ArrayList;
import java.util.List;

public class HomeShopBean {

    /**
     * Stored as received and never checked or interpreted here; it stays null until set.
     */
    private String return_msg;

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    /**
     * Kept as a String, so any comparison against a code value must use equals rather than a
     * numeric test.
     */
    private String return_code;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    /**
     * Starts as an empty ArrayList, so a fresh bean returns an empty list rather than null until a
     * setter replaces it.
     */
    private List<ShopGoodsInfoListBean> shopGoodsInfoList=new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to the result changes this bean's contents.
     */
    public List<ShopGoodsInfoListBean> getShopGoodsInfoList() {
        return shopGoodsInfoList;
    }

    /**
     * Stores the caller's list reference as is; passing null makes the getter return null
     * afterwards.
     */
    public void setShopGoodsInfoList(List<ShopGoodsInfoListBean> shopGoodsInfoList) {
        this.shopGoodsInfoList = shopGoodsInfoList;
    }

    /**
     * Static nested, so entries can be created without an enclosing HomeShopBean instance.
     */
    public static class ShopGoodsInfoListBean {
        /**
         * Defaults to 0 when never set, so 0 cannot be told apart from an unset category.
         */
        private int CATEGORY_ID;

        public int getCATEGORY_ID() {
            return CATEGORY_ID;
        }

        public void setCATEGORY_ID(int CATEGORY_ID) {
            this.CATEGORY_ID = CATEGORY_ID;
        }

        /**
         * The explicit 0.0 equals Java's default for double; an entry with no price set reports
         * 0.0, not a missing value.
         */
        private double REAL_PRICE=0.0;

        public double getREAL_PRICE() {
            return REAL_PRICE;
        }

        public void setREAL_PRICE(double REAL_PRICE) {
            this.REAL_PRICE = REAL_PRICE;
        }

        private double POST_PRICE=0.0;

        public double getPOST_PRICE() {
            return POST_PRICE;
        }

        public void setPOST_PRICE(double POST_PRICE) {
            this.POST_PRICE = POST_PRICE;
        }

        /**
         * Declared here, but its getter and setter sit further down among the other fields'
         * accessors.
         */
        private double PRICE=0.0;

        /**
         * Object fields below default to null and numeric ones to 0 or 0.0; timestamps are plain
         * Strings, so no parsing or time-zone handling happens in this class.
         */
        private String UNIT;
        private String GOODS_TITLE;
        private double DISCOUNT_PRICE=0.0;
        private int ID;
        private String LAST_MODIFY_TIME;
        private String SHOW_IMAGE_URL;
        private String CREATE_TIME;
        private String SHELF_TIME;
        /**
         * Like the other prices, a double, so sums of several prices can carry binary rounding
         * error.
         */
        private double COUNTY_AGENT_PRICE=0.0;
        private String STATUS;
        /**
         * Defaults to 0 when never set, the same as a real count of zero.
         */
        private int BUY_COUNT;
        private String GOODS_NAME;
        private String LOWE_TIME;
        private double MAIN_AGENT_PRICE=0.0;
        private int POINT;

        private String CONTENT;

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        /**
         * Declared after CONTENT, but read and written through getSTYLE and setSTYLE further down.
         */
        private String STYLE;

        public String getUNIT() {
            return UNIT;
        }

        public void setUNIT(String UNIT) {
            this.UNIT = UNIT;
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

        public double getDISCOUNT_PRICE() {
            return DISCOUNT_PRICE;
        }

        public void setDISCOUNT_PRICE(double DISCOUNT_PRICE) {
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

        public int getBUY_COUNT() {
            return BUY_COUNT;
        }

        public void setBUY_COUNT(int BUY_COUNT) {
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

        public String getLOWE_TIME() {
            return LOWE_TIME;
        }

        public void setLOWE_TIME(String LOWE_TIME) {
            this.LOWE_TIME = LOWE_TIME;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }
        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }
         /**
          * POINT, like the other int fields, reads 0 until setPOINT is called.
          */
         public int getPOINT() {
            return POINT;
        }

        public void setPOINT(int POINT) {
            this.POINT = POINT;
        }

    }
}
