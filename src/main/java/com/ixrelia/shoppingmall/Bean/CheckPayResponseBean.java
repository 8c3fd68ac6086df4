/*
 * Holds a payment-check response as public fields with no accessors: return code and message,
 * order status and ids, prices and count, location text, content and merchant name. Numeric fields
 * read 0 when unset, and order_no is a String while the other order ids are ints.
 */
package com.ixrelia.shoppingmall.Bean;

public class CheckPayResponseBean {

    /**
     * return_code : 200
     * return_msg : 支付成功
     * order_status : Y
     * order_oil_id : 0
     * order_no : 1
     * invoice_title_id : 0
     * order_mer_id : 5
     * order_user_id : 1
     * total_price : 0.01
     * count : 0.0
     * unit_price : 5.0
     * order_type : 1
     * wx_total_price : 1
     */

    public String return_code;
    public String return_msg;
    public String openid;
    public String transaction_id;
    public String order_status;
    public int order_oil_id;
    public String order_no;
    public int invoice_title_id;
    public int order_mer_id;
    public int order_user_id;
    public float total_price;
    public double count;
    public float unit_price;
    public int order_type;
    public int wx_total_price;
    public String user_latitude;
    public String user_longitude;
    public String order_content;
    public int order_id;
    public String merchant_name;

}
