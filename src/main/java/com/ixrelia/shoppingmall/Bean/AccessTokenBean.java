/*
 * Plain holder for a token response: access and refresh tokens, expiry, openid, scope and unionid.
 */
package com.ixrelia.shoppingmall.Bean;

public class AccessTokenBean {
	/**
	 * expires_in : 7200
	 * scope : snsapi_userinfo
	 */

	public String access_token;
	public int expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public String unionid;

}
