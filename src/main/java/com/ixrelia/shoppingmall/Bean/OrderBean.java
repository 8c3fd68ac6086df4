/*
 * Holds an order preview: an address held as AddressBean.InfoListBean, text and int fields for the
 * cart and invoice, three double totals and a list of goods rows. Unlike OidleDetailBean, money
 * here is double and NUMBER is int, so values read as numbers directly but carry binary rounding.
 * Getters return the stored objects and list as they are.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /shopGoodsInfo/selectGoodsOrderInfo: the order preview (address, invoice, prices,
 * goods). addressInfo is null when the user has no address.
 */
public class OrderBean {

    private String return_code;
    private String return_msg;
    private AddressBean.InfoListBean addressInfo;
    /**
     * cartId is a string while invoiceId is an int; a missing invoiceId reads 0, and a missing
     * invoiceName reads null.
     */
    private String cartId;
    private int invoiceId;
    private String invoiceName;
    private int point;
    /**
     * allPrice, postPrice and allPayPrice are sent as separate values; nothing here checks that
     * they add up, and double sums can drift, e.g. 0.1 + 0.2 gives 0.30000000000000004, so round
     * to two decimals before showing or comparing.
     */
    private double allPrice;
    private double postPrice;
    private double allPayPrice;
    /**
     * Null when never set; a loop over it needs a check first.
     */
    private List<GoodsListBean> goodsList;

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

    public AddressBean.InfoListBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressBean.InfoListBean addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public double getPostPrice() {
        return postPrice;
    }

    public void setPostPrice(double postPrice) {
        this.postPrice = postPrice;
    }

    public double getAllPayPrice() {
        return allPayPrice;
    }

    public void setAllPayPrice(double allPayPrice) {
        this.allPayPrice = allPayPrice;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Each goods row has upper-case field names; NUMBER is an int and reads 0 when not sent.
     */
    public static class GoodsListBean {

        private String GOODS_NAME;
        private String GOODS_TITLE;
        private String SHOW_IMAGE_URL;
        /**
         * A line total from NUMBER * PRICE is a double product, so round it, e.g.
         * BigDecimal.valueOf(PRICE).multiply(BigDecimal.valueOf(NUMBER)) gives 59.7 for 19.9 and
         * 3.
         */
        private int NUMBER;
        private double PRICE;
        /**
         * MAIN_AGENT_PRICE and COUNTY_AGENT_PRICE read 0.0 when the reply leaves them out, which
         * matches a real zero price.
         */
        private double MAIN_AGENT_PRICE;
        private double COUNTY_AGENT_PRICE;

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getGOODS_TITLE() {
            return GOODS_TITLE;
        }

        public void setGOODS_TITLE(String GOODS_TITLE) {
            this.GOODS_TITLE = GOODS_TITLE;
        }

        public String getSHOW_IMAGE_URL() {
            return SHOW_IMAGE_URL;
        }

        public void setSHOW_IMAGE_URL(String SHOW_IMAGE_URL) {
            this.SHOW_IMAGE_URL = SHOW_IMAGE_URL;
        }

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

        public double getMAIN_AGENT_PRICE() {
            return MAIN_AGENT_PRICE;
        }

        public void setMAIN_AGENT_PRICE(double MAIN_AGENT_PRICE) {
            this.MAIN_AGENT_PRICE = MAIN_AGENT_PRICE;
        }

        public double getCOUNTY_AGENT_PRICE() {
            return COUNTY_AGENT_PRICE;
        }

        public void setCOUNTY_AGENT_PRICE(double COUNTY_AGENT_PRICE) {
            this.COUNTY_AGENT_PRICE = COUNTY_AGENT_PRICE;
        }
    }
}
