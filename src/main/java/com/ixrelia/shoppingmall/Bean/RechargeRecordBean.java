/*
 * Holds one page of recharge records: result code and message plus a list of OrderlistBean rows.
 * Each row keeps an int ID, the creation time, payment way and order status as strings, and the
 * amount as a double.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /acRechargeInfo/queryRechargeOrderInfo: one page of the user's recharges.
 */
public class RechargeRecordBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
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

    /**
     * One recharge row; every field is independent and none is derived from another.
     */
    public static class OrderlistBean {

        /**
         * Primitive int, so a row without an ID reads as 0 rather than null.
         */
        private int ID;
        private String CREATE_TIME;
        private String PAYMENT_WAY;
        private String ORDER_STATUS;
        /**
         * Stored as a double, so arithmetic on amounts follows binary rounding, e.g. 0.1 + 0.2
         * gives 0.30000000000000004; format the value before showing it.
         */
        private double RECHARGE_AMOUNT;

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

        public String getPAYMENT_WAY() {
            return PAYMENT_WAY;
        }

        public void setPAYMENT_WAY(String PAYMENT_WAY) {
            this.PAYMENT_WAY = PAYMENT_WAY;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public double getRECHARGE_AMOUNT() {
            return RECHARGE_AMOUNT;
        }

        public void setRECHARGE_AMOUNT(double RECHARGE_AMOUNT) {
            this.RECHARGE_AMOUNT = RECHARGE_AMOUNT;
        }
    }
}
