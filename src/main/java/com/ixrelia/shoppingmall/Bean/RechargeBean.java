/*
 * Holds the reply to creating a recharge order: result code, message, a numeric order id, and a
 * nested AcRechargeInfoBean whose only field is the order number as a string.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /acRechargeInfo/rechargeOrders: the new recharge order.
 */
public class RechargeBean {

    private String return_code;
    private String return_msg;
    /**
     * Numeric id, kept apart from the string orderNo inside acRechargeInfo; reads as 0 when unset.
     */
    private int orderId;
    private AcRechargeInfoBean acRechargeInfo;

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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public AcRechargeInfoBean getAcRechargeInfo() {
        return acRechargeInfo;
    }

    public void setAcRechargeInfo(AcRechargeInfoBean acRechargeInfo) {
        this.acRechargeInfo = acRechargeInfo;
    }

    /**
     * The outer field is null until set, so check getAcRechargeInfo before calling getOrderNo on
     * it.
     */
    public static class AcRechargeInfoBean {

        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
