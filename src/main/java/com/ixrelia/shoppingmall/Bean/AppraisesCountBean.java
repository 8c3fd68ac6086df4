package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /shopCart/queryShopCartCount: the cart count as text.
 */
public class AppraisesCountBean {

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
