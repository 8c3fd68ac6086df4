package com.ixrelia.shoppingmall.Bean;

/**
 * The error text of a failed WeChat pay request.
 */
public class PayResponseBean {

    public String err_code_des;
}
