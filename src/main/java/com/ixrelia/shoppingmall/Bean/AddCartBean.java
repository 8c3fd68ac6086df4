/*
 * Gson fills these fields by name; shopCartCount stays 0 if the reply omits it, while the two
 * strings stay null.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /shopCart/insert: the number of items now in the cart.
 */
public class AddCartBean {

    private String return_code;
    private String return_msg;
    /**
     * An int, unlike the text count in AppraisesCountBean.
     */
    private int shopCartCount;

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

    public int getShopCartCount() {
        return shopCartCount;
    }

    public void setShopCartCount(int shopCartCount) {
        this.shopCartCount = shopCartCount;
    }
}
