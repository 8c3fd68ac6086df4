/*
 * Holds one decoded order-list reply: a status pair and a list of orders. Each order carries its
 * number, status, payment way, several prices and points, plus a goods list for display. Gson
 * matches field names to JSON keys as written, so the order fields expect upper-case keys and the
 * nested goods fields camel-case ones. A key in any other case leaves the field null or 0.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /orderInfo/queryAllOrder: one page of the user's orders. Prices and points come as
 * text, shown as sent.
 */
public class AllOidleBean {

    private String return_code;
    private String return_msg;
    /**
     * Null, not empty, when the reply has no orderlist key, so iterating it without a check throws
     * NullPointerException.
     */
    private List<OrderlistBean> orderlist;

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

    public List<OrderlistBean> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(List<OrderlistBean> orderlist) {
        this.orderlist = orderlist;
    }

    public static class OrderlistBean {

        /**
         * ID and orderId are separate keys that each default to 0 when missing; nothing here ties
         * one to the other.
         */
        private int ID;
        private int orderId;
        private String ORDER_NO;
        /**
         * Status and payment way are free text as sent; this class maps neither to a label.
         */
        private String ORDER_STATUS;
        private String PAYMENT_WAY;
        /**
         * The four prices are Strings, so any sum or comparison needs parsing first:
         * Double.parseDouble("12.50") gives 12.5. A missing price is null, not "0".
         */
        private String PRICE;
        private String COUNT_PRICE;
        private String MAIN_AGENT_PRICE;
        private String COUNTY_AGENT_PRICE;
        /**
         * POINT is text here, unlike the int POINT of BannerShopBean's goods rows.
         */
        private String POINT;
        private List<GoodsListBean> goodsList;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public String getPAYMENT_WAY() {
            return PAYMENT_WAY;
        }

        public void setPAYMENT_WAY(String PAYMENT_WAY) {
            this.PAYMENT_WAY = PAYMENT_WAY;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public String getCOUNT_PRICE() {
            return COUNT_PRICE;
        }

        public void setCOUNT_PRICE(String COUNT_PRICE) {
            this.COUNT_PRICE = COUNT_PRICE;
        }

        public String getMAIN_AGENT_PRICE() {
            return MAIN_AGENT_PRICE;
        }

        public void setMAIN_AGENT_PRICE(String MAIN_AGENT_PRICE) {
            this.MAIN_AGENT_PRICE = MAIN_AGENT_PRICE;
        }

        public String getCOUNTY_AGENT_PRICE() {
            return COUNTY_AGENT_PRICE;
        }

        public void setCOUNTY_AGENT_PRICE(String COUNTY_AGENT_PRICE) {
            this.COUNTY_AGENT_PRICE = COUNTY_AGENT_PRICE;
        }

        public String getPOINT() {
            return POINT;
        }

        public void setPOINT(String POINT) {
            this.POINT = POINT;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * One line of an order for display only: name, title and image URL, with no price or
         * quantity.
         */
        public static class GoodsListBean {

            private String goodsName;
            private String goodsTitle;
            private String showImageUrl;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsTitle() {
                return goodsTitle;
            }

            public void setGoodsTitle(String goodsTitle) {
                this.goodsTitle = goodsTitle;
            }

            public String getShowImageUrl() {
                return showImageUrl;
            }

            public void setShowImageUrl(String showImageUrl) {
                this.showImageUrl = showImageUrl;
            }
        }
    }
}
