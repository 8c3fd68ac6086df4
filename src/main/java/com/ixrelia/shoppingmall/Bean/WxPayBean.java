/*
 * Holds the pay request's reply: result code, message, and the fields a client uses to start a
 * WeChat payment, namely appid, nonce_str, prepay_id and sign.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /wxpay/payForOrder; return_code is "SUCCESS" when the prepay order was made.
 */
public class WxPayBean {

    private String return_code;
    private String return_msg;
    private String appid;
    private String nonce_str;
    /**
     * Read this only when return_code is "SUCCESS"; otherwise return_msg carries the reason.
     */
    private String prepay_id;
    /**
     * Signature kept exactly as received; this bean neither checks nor computes it.
     */
    private String sign;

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

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
