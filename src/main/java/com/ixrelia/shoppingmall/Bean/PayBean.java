/*
 * Plain data holder for the order payment reply: the server's result code and message plus the
 * paid order's id, each read and written only through its getter and setter pair.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /orderInfo/payOrder from the pay screen (balance or offline transfer).
 */
public class PayBean {

    private String return_code;
    private String return_msg;
    /**
     * Primitive int, so it reads as 0 until setOrderId is called.
     */
    private int orderId;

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
}
