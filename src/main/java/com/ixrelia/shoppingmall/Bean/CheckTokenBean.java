package com.ixrelia.shoppingmall.Bean;

/**
 *  检验token是否有效
 *
 */

public class CheckTokenBean {

    /**
     * errcode : 0
     * errmsg : ok
     */

    public int errcode;
    public String errmsg;

}
