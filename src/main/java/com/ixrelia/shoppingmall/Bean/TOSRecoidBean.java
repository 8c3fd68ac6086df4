/*
 * Holds a parsed response made of a result code, a message and a list of account transaction flow
 * entries. It has only getters and setters and no logic. The nested entry type mirrors each flow
 * record field by field, keeping amounts and balances as doubles and times as strings. Because the
 * fields use the exact upper-case key names, a name-matching JSON mapper such as Gson can fill
 * them without any annotations.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Bean 订单详情，提现转账记录实体
 */


public class TOSRecoidBean {

    /**
     * Status code and message are stored as given; nothing here checks them before the list is
     * read.
     */
    private String return_code;
    private String return_msg;
    /**
     * Stays null until set or mapped, so a response without this key leaves it null rather than an
     * empty list.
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
     * Nested as a static class so it can be created without an outer instance, which a mapper
     * needs when building each list element.
     */
    public static class AcTransactionFlowListBean {

        /**
         * Amounts are doubles, so a mapped value such as 0.1 carries binary floating-point
         * rounding, and an absent key leaves 0.0, which cannot be told apart from a real zero.
         */
        private double CREDIT_AMOUNT;
        private String TRANSFER_TYPE;
        /**
         * Primitive ids default to 0 when the key is absent, so 0 cannot be told apart from a
         * missing id.
         */
        private int USER_ID;
        private String ORDER_NO;
        private int ID;
        /**
         * Times stay strings exactly as received; no parsing or format check happens in this type.
         */
        private String CREATE_TIME;
        private int ACCOUNT_ID;
        private double DEBIT_AMOUNT;
        private double BALANCE;
        private String LAST_MODIFY_TIME;
        private String DESCRIPTION;
        private String ACCOUNT_TYPE;
        private double PRE_BALANCE;

        //由这个时间确定是那个月的
        private String months;

        public double getPRE_BALANCE() {
            return PRE_BALANCE;
        }

        public void setPRE_BALANCE(double PRE_BALANCE) {
            this.PRE_BALANCE = PRE_BALANCE;
        }

        public String getACCOUNT_TYPE() {
            return ACCOUNT_TYPE;
        }

        public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
            this.ACCOUNT_TYPE = ACCOUNT_TYPE;
        }

        /**
         * Unlike the upper-case fields, this is a lower-case name, so a mapper fills it only from
         * a key spelled exactly "months"; otherwise it holds whatever a caller passes to
         * setMonths.
         */
        public String getMonths() {
            return months;
        }

        public void setMonths(String months) {
            this.months = months;
        }

        public int getACCOUNT_ID() {
            return ACCOUNT_ID;
        }

        public void setACCOUNT_ID(int ACCOUNT_ID) {
            this.ACCOUNT_ID = ACCOUNT_ID;
        }

        public double getCREDIT_AMOUNT() {
            return CREDIT_AMOUNT;
        }

        public void setCREDIT_AMOUNT(double CREDIT_AMOUNT) {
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

        public double getDEBIT_AMOUNT() {
            return DEBIT_AMOUNT;
        }

        public void setDEBIT_AMOUNT(double DEBIT_AMOUNT) {
            this.DEBIT_AMOUNT = DEBIT_AMOUNT;
        }

        public double getBALANCE() {
            return BALANCE;
        }

        public void setBALANCE(double BALANCE) {
            this.BALANCE = BALANCE;
        }

        public String getLAST_MODIFY_TIME() {
            return LAST_MODIFY_TIME;
        }

        public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
            this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
        }

        public String getORDER_NO() {
            return ORDER_NO;
        }

        public void setORDER_NO(String ORDER_NO) {
            this.ORDER_NO = ORDER_NO;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }
    }
}
