/*
 * Holds one order as a nested info object with twenty text fields and a list of goods rows with
 * seven text fields, plus an int id beside them. Nothing is parsed: every price, count, time and
 * address part stays a string, so any arithmetic or ordering must parse first. The getters return
 * the stored objects and list themselves, and each is null when the reply left it out, so chained
 * reads such as getOrderInfo().getPRICE() need a null check on the outer object.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /orderInfo/queryOrderDetails: one order with its goods. Prices and numbers come as
 * text, shown as sent.
 */
public class OidleDetailBean {

    private String return_code;
    private String return_msg;
    /**
     * id is an int that reads 0 when missing; ORDER_NO inside orderInfo is a separate string
     * field, so the two are read from different places.
     */
    private int id;
    private OrderInfoBean orderInfo;
    private List<GoodslistBean> goodslist;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<GoodslistBean> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodslistBean> goodslist) {
        this.goodslist = goodslist;
    }

    public static class OrderInfoBean {

        private String ORDER_NO;
        /**
         * ORDER_STATUS and PAYMENT_WAY are raw text codes; nothing here maps them to labels or
         * restricts them to known values, so compare them with equals, not ==.
         */
        private String ORDER_STATUS;
        private String PAYMENT_WAY;
        /**
         * CREATE_TIME and LAST_MODIFY_TIME are strings with no date parsing, so ordering them as
         * text only matches time order when both use the same zero-padded, year-first format.
         */
        private String CREATE_TIME;
        private String LAST_MODIFY_TIME;
        private String CONSIGNEE;
        private String MOBILE_NO;
        /**
         * The address comes in four separate parts; joining them with + turns a missing part into
         * the text "null", e.g. "A" + null gives "Anull", so skip or replace null parts before
         * joining.
         */
        private String PROVINCE;
        private String CITY;
        private String DISTRICT;
        private String ADDRESS;
        /**
         * INVOICE_NAME is text only; no invoice id is carried in this object.
         */
        private String INVOICE_NAME;
        /**
         * LOGISTICS_NAME and LOGISTICS_NUMBER are null when the reply leaves them out, so test for
         * null before showing them.
         */
        private String LOGISTICS_NAME;
        private String LOGISTICS_NUMBER;
        /**
         * The six money fields are strings; "9.90".compareTo("10.00") is positive, so text
         * comparison ranks 9.90 above 10.00, and adding two with + joins them, giving "9.9010.00".
         */
        private String PRICE;
        private String COUNT_PRICE;
        private String MAIN_AGENT_PRICE;
        private String COUNTY_AGENT_PRICE;
        private String DISCOUNT_PRICE;
        /**
         * Parse these with new BigDecimal(text) for exact sums; it throws NumberFormatException on
         * non-numeric text and NullPointerException on null.
         */
        private String DELIVER_MONEY;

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

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getLAST_MODIFY_TIME() {
            return LAST_MODIFY_TIME;
        }

        public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
            this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
        }

        public String getCONSIGNEE() {
            return CONSIGNEE;
        }

        public void setCONSIGNEE(String CONSIGNEE) {
            this.CONSIGNEE = CONSIGNEE;
        }

        public String getMOBILE_NO() {
            return MOBILE_NO;
        }

        public void setMOBILE_NO(String MOBILE_NO) {
            this.MOBILE_NO = MOBILE_NO;
        }

        public String getPROVINCE() {
            return PROVINCE;
        }

        public void setPROVINCE(String PROVINCE) {
            this.PROVINCE = PROVINCE;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getDISTRICT() {
            return DISTRICT;
        }

        public void setDISTRICT(String DISTRICT) {
            this.DISTRICT = DISTRICT;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public String getINVOICE_NAME() {
            return INVOICE_NAME;
        }

        public void setINVOICE_NAME(String INVOICE_NAME) {
            this.INVOICE_NAME = INVOICE_NAME;
        }

        public String getLOGISTICS_NAME() {
            return LOGISTICS_NAME;
        }

        public void setLOGISTICS_NAME(String LOGISTICS_NAME) {
            this.LOGISTICS_NAME = LOGISTICS_NAME;
        }

        public String getLOGISTICS_NUMBER() {
            return LOGISTICS_NUMBER;
        }

        public void setLOGISTICS_NUMBER(String LOGISTICS_NUMBER) {
            this.LOGISTICS_NUMBER = LOGISTICS_NUMBER;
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

        public String getDISCOUNT_PRICE() {
            return DISCOUNT_PRICE;
        }

        public void setDISCOUNT_PRICE(String DISCOUNT_PRICE) {
            this.DISCOUNT_PRICE = DISCOUNT_PRICE;
        }

        public String getDELIVER_MONEY() {
            return DELIVER_MONEY;
        }

        public void setDELIVER_MONEY(String DELIVER_MONEY) {
            this.DELIVER_MONEY = DELIVER_MONEY;
        }
    }

    /**
     * Each goods row is a flat set of seven strings; the getters return exactly what was stored.
     */
    public static class GoodslistBean {

        private String goodsName;
        private String goodsTitle;
        private String showImageUrl;
        private String price;
        /**
         * mainAgentPrice and countyAgentPrice are strings here, while OrderBean.GoodsListBean
         * keeps fields of the same names as doubles, so values can't move between the two without
         * converting.
         */
        private String mainAgentPrice;
        private String countyAgentPrice;
        /**
         * number is text too, so a line total needs both parsed, e.g. new
         * BigDecimal("19.90").multiply(new BigDecimal("3")) gives 59.70.
         */
        private String number;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMainAgentPrice() {
            return mainAgentPrice;
        }

        public void setMainAgentPrice(String mainAgentPrice) {
            this.mainAgentPrice = mainAgentPrice;
        }

        public String getCountyAgentPrice() {
            return countyAgentPrice;
        }

        public void setCountyAgentPrice(String countyAgentPrice) {
            this.countyAgentPrice = countyAgentPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
