/*
 * Holds a goods-list response: a return code and message plus a list of ShopGoodsInfoListBean
 * entries. Each entry keeps a goods id, name and title, a set of double prices, status and style
 * flags, times as text, a category id, points and a buy count, each behind a plain getter and
 * setter. Nothing here converts or checks values. Every field starts at its Java default, except
 * BUY_COUNT.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class ClassShopBean {


    private String return_msg;
    /**
     * The return code is text, so checks compare strings.
     */
    private String return_code;
    /**
     * Null until set, so an absent list differs from an empty one.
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

    /**
     * One goods entry. Its field names copy the upper-case keys of the samples in its comments;
     * SHOW_IMAGE_URL, BUY_COUNT, SHELF_TIME, CONTENT, CREATE_TIME and POINT have no sample key.
     */
    public static class ShopGoodsInfoListBean {
        /**
         * ID : 2007
         * GOODS_NAME : 天然护眼树 带灯调节款
         * COUNTY_AGENT_PRICE : 0.0
         * STATUS : 1
         * GOODS_TITLE : 天然护眼树 带灯调节款
         * LAST_MODIFY_TIME : 2018-04-23 17:10:39
         * MAIN_AGENT_PRICE : 10.0
         * STYLE : N
         * PRICE : 128.0
         * DISCOUNT_PRICE : 0.0
         */

        private int ID;
        /**
         * GOODS_NAME and GOODS_TITLE are separate fields, although the sample holds the same text
         * in both.
         */
        private String GOODS_NAME;
        /**
         * Six double prices sit here and below: COUNTY_AGENT_PRICE, MAIN_AGENT_PRICE, PRICE,
         * DISCOUNT_PRICE, POST_PRICE and REAL_PRICE. This class neither picks among them nor
         * derives one from another, and any unset price reads 0.0.
         */
        private double COUNTY_AGENT_PRICE;
        /**
         * STATUS and STYLE are text flags; the samples show "1" and "N".
         */
        private String STATUS;
        private String SHOW_IMAGE_URL;
        private String GOODS_TITLE;
        /**
         * LAST_MODIFY_TIME, SHELF_TIME and CREATE_TIME all stay raw text; nothing here parses
         * them.
         */
        private String LAST_MODIFY_TIME;
        private double MAIN_AGENT_PRICE;
        private String STYLE;
        private double PRICE;
        private double DISCOUNT_PRICE;
        /**
         * BUY_COUNT is the only field with a non-null default, the string "0", so getBUY_COUNT
         * returns "0" rather than null when no value was set. It is text, so arithmetic on it
         * needs parsing first.
         */
        private String BUY_COUNT="0";
        private String SHELF_TIME;
        /**
         * POST_PRICE : 10.0
         * REAL_PRICE : 26.0
         * CATEGORY_ID : 2
         */
        private double POST_PRICE;
        private double REAL_PRICE;
        /**
         * CATEGORY_ID reads 0 when unset, which cannot be told apart from a category id of 0.
         */
        private int CATEGORY_ID;
        private  String CONTENT;
        private  String CREATE_TIME;
        /**
         * POINT is an int and reads 0 when unset.
         */
        private  int POINT;



        public int getCATEGORY_ID() {
            return CATEGORY_ID;
        }

        public void setCATEGORY_ID(int CATEGORY_ID) {
            this.CATEGORY_ID = CATEGORY_ID;
        }

        public double getREAL_PRICE() {
            return REAL_PRICE;
        }

        public void setREAL_PRICE(double REAL_PRICE) {
            this.REAL_PRICE = REAL_PRICE;
        }

        public double getPOST_PRICE() {
            return POST_PRICE;
        }

        public void setPOST_PRICE(double POST_PRICE) {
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

        public String getBUY_COUNT() {
            return BUY_COUNT;
        }

        public void setBUY_COUNT(String BUY_COUNT) {
            this.BUY_COUNT = BUY_COUNT;
        }
    }
}
