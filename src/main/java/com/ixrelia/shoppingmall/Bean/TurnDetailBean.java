/*
 * Holds the parsed transfer-detail response that TurnSDetailBean.getData reads from a stored JSON
 * preference: a result code, a message and a list of flow entries. Its entry type differs from the
 * other flow bean because credit and debit amounts are strings and it adds price and merchant
 * name. It has only getters and setters.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class TurnDetailBean {

    private String return_code;
    private String return_msg;
    /**
     * Once the code is "0000", TurnSDetailBean.getData iterates this list with no null check, so a
     * success response must include it.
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

    public static class AcTransactionFlowListBean {

        private int USER_ID;
        /**
         * PRICE stays a string and passes through as received; getData puts it into a row only for
         * type "6" entries.
         */
        private String PRICE;
        private String ORDER_NO;
        private int ID;
        /**
         * Must be at least three characters long, because getData drops its last three characters
         * for display and a shorter string makes substring throw.
         */
        private String CREATE_TIME;
        private int ACCOUNT_ID;
        /**
         * Primitive fields default to 0 when the key is absent.
         */
        private double BALANCE;
        /**
         * Shown for types "4" and "6"; when absent, the string concatenation in getData turns the
         * null into the text "null".
         */
        private String MERCHANT_NAME;
        private double PRE_BALANCE;

        private String months;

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

        public double getPRE_BALANCE() {
            return PRE_BALANCE;
        }

        public void setPRE_BALANCE(double PRE_BALANCE) {
            this.PRE_BALANCE = PRE_BALANCE;
        }

        /**
         * Fields declared partway through the class are mapped by name like the rest; where they
         * are declared has no effect on mapping.
         */
        private  String ACCOUNT_TYPE;

        public String getACCOUNT_TYPE() {
            return ACCOUNT_TYPE;
        }

        public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
            this.ACCOUNT_TYPE = ACCOUNT_TYPE;
        }

        public int getACCOUNT_ID() {
            return ACCOUNT_ID;
        }

        public void setACCOUNT_ID(int ACCOUNT_ID) {
            this.ACCOUNT_ID = ACCOUNT_ID;
        }

        /**
         * Both amounts are strings here, unlike the doubles in the other flow bean, so the amount
         * text is shown exactly as received with no numeric formatting.
         */
        private  String CREDIT_AMOUNT;
        /**
         * Selects the row title in getData, which calls equals on it, so it must be non-null.
         */
        private   String TRANSFER_TYPE;
        public String getCREDIT_AMOUNT() {
            return CREDIT_AMOUNT;
        }

        public void setCREDIT_AMOUNT(String CREDIT_AMOUNT) {
            this.CREDIT_AMOUNT = CREDIT_AMOUNT;
        }

        public String getTRANSFER_TYPE() {
            return TRANSFER_TYPE;
        }

        public void setTRANSFER_TYPE(String TRANSFER_TYPE) {
            this.TRANSFER_TYPE = TRANSFER_TYPE;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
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

        public String getMonths() {
            return months;
        }

        public void setMonths(String months) {
            this.months = months;
        }
        private String DEBIT_AMOUNT;


        public String getDEBIT_AMOUNT() {
            return DEBIT_AMOUNT;
        }

        public void setDEBIT_AMOUNT(String DEBIT_AMOUNT) {
            this.DEBIT_AMOUNT = DEBIT_AMOUNT;
        }

        public double getBALANCE() {
            return BALANCE;
        }

        public void setBALANCE(double BALANCE) {
            this.BALANCE = BALANCE;
        }
    }
}
