/*
 * Carries the return code, message and a list of flow rows; each row is a static nested class
 * holding seven text fields, and the getters and setters only store and hand back what they are
 * given, with no checks or conversion.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /acTransactionFlow/queryAcTransactionFlow for the transaction flow; amounts come as
 * text.
 */
public class DealFlowBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until set; the getter returns this same list object, so a caller that adds or removes
     * rows changes the bean itself, and a loop over it needs a null check first.
     */
    private List<AcTransactionFlowListBean> acTransactionFlowList;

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

    public List<AcTransactionFlowListBean> getAcTransactionFlowList() {
        return acTransactionFlowList;
    }

    public void setAcTransactionFlowList(List<AcTransactionFlowListBean> acTransactionFlowList) {
        this.acTransactionFlowList = acTransactionFlowList;
    }

    /**
     * Static, so rows can be built without an outer DealFlowBean instance.
     */
    public static class AcTransactionFlowListBean {

        private String CREATE_TIME;
        private String ACCOUNT_TYPE;
        private String TRANSFER_TYPE;
        /**
         * Amounts stay strings, so comparing them as text misorders values:
         * "9.90".compareTo("10.00") is positive, ranking 9.90 above 10.00; parse them first for
         * any sum or sort.
         */
        private String DEBIT_AMOUNT;
        private String CREDIT_AMOUNT;
        private String MERCHANT_NAME;
        private String PRICE;

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getACCOUNT_TYPE() {
            return ACCOUNT_TYPE;
        }

        public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
            this.ACCOUNT_TYPE = ACCOUNT_TYPE;
        }

        public String getTRANSFER_TYPE() {
            return TRANSFER_TYPE;
        }

        public void setTRANSFER_TYPE(String TRANSFER_TYPE) {
            this.TRANSFER_TYPE = TRANSFER_TYPE;
        }

        public String getDEBIT_AMOUNT() {
            return DEBIT_AMOUNT;
        }

        public void setDEBIT_AMOUNT(String DEBIT_AMOUNT) {
            this.DEBIT_AMOUNT = DEBIT_AMOUNT;
        }

        public String getCREDIT_AMOUNT() {
            return CREDIT_AMOUNT;
        }

        public void setCREDIT_AMOUNT(String CREDIT_AMOUNT) {
            this.CREDIT_AMOUNT = CREDIT_AMOUNT;
        }

        public String getMERCHANT_NAME() {
            return MERCHANT_NAME;
        }

        public void setMERCHANT_NAME(String MERCHANT_NAME) {
            this.MERCHANT_NAME = MERCHANT_NAME;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }
    }
}
