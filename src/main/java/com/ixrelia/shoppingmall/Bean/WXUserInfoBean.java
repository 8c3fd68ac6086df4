package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Gson maps the WeChat user info response onto these public fields by name.
 */
public class WXUserInfoBean {

	public String openid; //普通用户的标识，对当前开发者帐号唯一
	public String nickname; //普通用户昵称
	public int sex;//普通用户性别，1为男性，2为女性
	public String province; //普通用户个人资料填写的省份
	public String city; //普通用户个人资料填写的城市
	public String country; //国家，如中国为CN
	public String headimgurl; // 用户头像，用户没有头像时该项为空
	public List<String> privilege;// 用户特权信息，json 数组
	public String unionid;
}
