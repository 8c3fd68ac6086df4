/*
 * Token reply fields, read and written directly without any accessors.
 */
package com.ixrelia.shoppingmall.Bean;

public class RefreshTokenBean {

    public String openid ;

    public String access_token;

    public String refresh_token;

    public int expires_in;

    public String scope;

}
