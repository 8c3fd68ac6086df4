/*
 * Holds a response with a brokerage amount, an int extension value and a merchant name, alongside
 * the return code and message, each behind a plain getter and setter.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * 获取佣金和商户名的bean
 */

public class CommissionBean {

    /**
     * return_msg : success!
     * brokerage : 0.0
     * return_code : 200
     * extension : 0
     */

    private String merchant_name;
    private String return_msg;
    /**
     * brokerage reads 0.0 and extension reads 0 when unset. These match the sample's values, so an
     * absent value cannot be told from a zero one.
     */
    private double brokerage;
    private String return_code;
    private int extension;

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(double brokerage) {
        this.brokerage = brokerage;
    }

    public int getExtension() {
        return extension;
    }

    public void setExtension(int extension) {
        this.extension = extension;
    }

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
}
