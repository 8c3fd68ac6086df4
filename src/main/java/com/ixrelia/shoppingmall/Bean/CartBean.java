/*
 * Holds a cart response: a return code and message and a list of ShopCartListBean rows. Each row
 * carries goods and spec ids, names, several prices, stock, a count, a points value and an image
 * URL behind plain getters and setters. Each row also has a public isChecked flag with no
 * accessor, which starts false.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class CartBean {


    /**
     * The return code is text, so checks compare strings.
     */
    private String return_code;
    private String return_msg;
    /**
     * Null until set, so an absent list differs from an empty one.
     */
    private List<ShopCartListBean> shopCartList;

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

    public List<ShopCartListBean> getShopCartList() {
        return shopCartList;
    }

    public void setShopCartList(List<ShopCartListBean> shopCartList) {
        this.shopCartList = shopCartList;
    }

    /**
     * One cart row. Prices are doubles, GOODS_ID and ID are ints, and SKU_ID and SPECS_ID are
     * strings, so comparing ids across these types needs a conversion.
     */
    public static class ShopCartListBean {
        private String specsInfo;
        private int ID;
        private int GOODS_ID;//商品基本信息表ID
        /**
         * NUMBER and STOCK_COUNT are separate ints; nothing here keeps NUMBER within STOCK_COUNT.
         */
        private int NUMBER;
        private String SKU_ID;
        private String GOODS_NAME;//商品基本信息
        /**
         * Three prices sit side by side: MAIN_AGENT_PRICE, COUNTY_AGENT_PRICE and PRICE. This
         * class never picks among them or computes one from another.
         */
        private double MAIN_AGENT_PRICE;//商品最终价格
        private int POINT;//优惠券
        private int STOCK_COUNT;//商品库存
        private double COUNTY_AGENT_PRICE;
        private String STATUS;//区分首页
        private double PRICE;//规格表商品销售价
        private String GOODS_TITLE;
        private String SPECS_ID;//规格ID
        private String SHOW_IMAGE_URL;//图片

        public int getNUMBER() {
            return NUMBER;
        }

        public void setNUMBER(int NUMBER) {
            this.NUMBER = NUMBER;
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

        public String getSPECS_ID() {
            return SPECS_ID;
        }

        public void setSPECS_ID(String SPECS_ID) {
            this.SPECS_ID = SPECS_ID;
        }

        public String getSHOW_IMAGE_URL() {
            return SHOW_IMAGE_URL;
        }

        public void setSHOW_IMAGE_URL(String SHOW_IMAGE_URL) {
            this.SHOW_IMAGE_URL = SHOW_IMAGE_URL;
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

        public String getSKU_ID() {
            return SKU_ID;
        }

        public void setSKU_ID(String SKU_ID) {
            this.SKU_ID = SKU_ID;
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

        public int getSTOCK_COUNT() {
            return STOCK_COUNT;
        }

        public void setSTOCK_COUNT(int STOCK_COUNT) {
            this.STOCK_COUNT = STOCK_COUNT;
        }

        public int getGOODS_ID() {
            return GOODS_ID;
        }

        public void setGOODS_ID(int GOODS_ID) {
            this.GOODS_ID = GOODS_ID;
        }

        /**
         * A public field outside the getter and setter pattern. A new row starts unchecked
         * (false), and nothing in this class reads it.
         */
        public boolean isChecked;

        /**
         * specsInfo is the only camel-case field in the row; every other row field uses upper-case
         * names.
         */
        public String getSpecsInfo() {
            return specsInfo;
        }

        public void setSpecsInfo(String specsInfo) {
            this.specsInfo = specsInfo;
        }



        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }



        public int getPOINT() {
            return POINT;
        }

        public void setPOINT(int POINT) {
            this.POINT = POINT;
        }



    }
}
