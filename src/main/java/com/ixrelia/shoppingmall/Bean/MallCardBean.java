/*
 * Holds one cart reply: a status code and message plus two row lists, one of MerchantNameListBean
 * and one of ShoppingCartListBean. The outer class only carries the lists, while each nested type
 * stores goods, merchant, stock and price values through plain getters and setters with no checks
 * or derived values. Both row types declare the same thirteen fields and ShoppingCartListBean adds
 * specsInfo, so a change made to a shared field in one type is not picked up by the other.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class MallCardBean {
    /**
     * Kept as a String, so a caller compares it with equals rather than as a number; it is null
     * until set.
     */
    private String return_code;
    private String return_msg;
    /**
     * Has no initializer, so this list is null until setMerchantNameList runs, and any loop over
     * it must check for null first.
     */
    private List<MerchantNameListBean> merchantNameList;
    /**
     * Also null until its setter runs; nothing here links its rows to merchantNameList.
     */
    private List<ShoppingCartListBean> shoppingCartList;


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

    public List<MerchantNameListBean> getMerchantNameList() {
        return merchantNameList;
    }

    public void setMerchantNameList(List<MerchantNameListBean> merchantNameList) {
        this.merchantNameList = merchantNameList;
    }

    public List<ShoppingCartListBean> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(List<ShoppingCartListBean> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

    /**
     * Int fields default to 0 and String fields to null when never set, so an unset ID reads as 0
     * and cannot be told apart from a real 0.
     */
    public static class MerchantNameListBean {
        private int SKU_ID;
        private String SHOW_IMAGE_URL;
        private int ID;
        private int merId;
        private String GOODS_NAME;
        private int GOODS_ID;
        private String STATUS;
        /**
         * Unlike SKU_ID and GOODS_ID this identifier is a String, so it is matched with equals,
         * not ==.
         */
        private String SPECS_ID;
        private String MERCHANT_NAME;
        private String GOODS_TITLE;
        /**
         * Neither count is bounded by anything here; a setter accepts a negative value, or a
         * NUMBER larger than STOCK_COUNT.
         */
        private int STOCK_COUNT;
        private int NUMBER;
        /**
         * Price is text, so any sum or comparison has to parse it first, and parsing fails on
         * non-numeric text.
         */
        private String PRICE;

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public int getSKU_ID() {
            return SKU_ID;
        }

        public void setSKU_ID(int SKU_ID) {
            this.SKU_ID = SKU_ID;
        }

        public String getSHOW_IMAGE_URL() {
            return SHOW_IMAGE_URL;
        }

        public void setSHOW_IMAGE_URL(String SHOW_IMAGE_URL) {
            this.SHOW_IMAGE_URL = SHOW_IMAGE_URL;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getMerId() {
            return merId;
        }

        public void setMerId(int merId) {
            this.merId = merId;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public int getGOODS_ID() {
            return GOODS_ID;
        }

        public void setGOODS_ID(int GOODS_ID) {
            this.GOODS_ID = GOODS_ID;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSPECS_ID() {
            return SPECS_ID;
        }

        public void setSPECS_ID(String SPECS_ID) {
            this.SPECS_ID = SPECS_ID;
        }

        public String getMERCHANT_NAME() {
            return MERCHANT_NAME;
        }

        public void setMERCHANT_NAME(String MERCHANT_NAME) {
            this.MERCHANT_NAME = MERCHANT_NAME;
        }

        public String getGOODS_TITLE() {
            return GOODS_TITLE;
        }

        public void setGOODS_TITLE(String GOODS_TITLE) {
            this.GOODS_TITLE = GOODS_TITLE;
        }

        public int getSTOCK_COUNT() {
            return STOCK_COUNT;
        }

        public void setSTOCK_COUNT(int STOCK_COUNT) {
            this.STOCK_COUNT = STOCK_COUNT;
        }

        public int getNUMBER() {
            return NUMBER;
        }

        public void setNUMBER(int NUMBER) {
            this.NUMBER = NUMBER;
        }
    }

    /**
     * Carries the same values as MerchantNameListBean in a different declaration order, which has
     * no effect on the getters.
     */
    public static class ShoppingCartListBean {
        private int SKU_ID;
        private String GOODS_NAME;
        /**
         * Text, as in the other row type, so it is parsed before any arithmetic.
         */
        private String PRICE;
        private String SHOW_IMAGE_URL;
        private int ID;
        private int merId;
        private int GOODS_ID;
        private String STATUS;
        private String SPECS_ID;
        private String MERCHANT_NAME;
        private String GOODS_TITLE;
        private int STOCK_COUNT;
        private int NUMBER;
        /**
         * The one field this row type has that MerchantNameListBean lacks.
         */
        private String specsInfo;

        public int getSKU_ID() {
            return SKU_ID;
        }

        public void setSKU_ID(int SKU_ID) {
            this.SKU_ID = SKU_ID;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public String getSHOW_IMAGE_URL() {
            return SHOW_IMAGE_URL;
        }

        public void setSHOW_IMAGE_URL(String SHOW_IMAGE_URL) {
            this.SHOW_IMAGE_URL = SHOW_IMAGE_URL;
        }

        public int getMerId() {
            return merId;
        }

        public void setMerId(int merId) {
            this.merId = merId;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSPECS_ID() {
            return SPECS_ID;
        }

        public void setSPECS_ID(String SPECS_ID) {
            this.SPECS_ID = SPECS_ID;
        }

        public String getGOODS_TITLE() {
            return GOODS_TITLE;
        }

        public void setGOODS_TITLE(String GOODS_TITLE) {
            this.GOODS_TITLE = GOODS_TITLE;
        }

        public int getNUMBER() {
            return NUMBER;
        }

        public void setNUMBER(int NUMBER) {
            this.NUMBER = NUMBER;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getGOODS_ID() {
            return GOODS_ID;
        }

        public void setGOODS_ID(int GOODS_ID) {
            this.GOODS_ID = GOODS_ID;
        }

        public String getMERCHANT_NAME() {
            return MERCHANT_NAME;
        }

        public void setMERCHANT_NAME(String MERCHANT_NAME) {
            this.MERCHANT_NAME = MERCHANT_NAME;
        }

        public int getSTOCK_COUNT() {
            return STOCK_COUNT;
        }

        public void setSTOCK_COUNT(int STOCK_COUNT) {
            this.STOCK_COUNT = STOCK_COUNT;
        }

        public String getSpecsInfo() {
            return specsInfo;
        }

        public void setSpecsInfo(String specsInfo) {
            this.specsInfo = specsInfo;
        }
    }
}
