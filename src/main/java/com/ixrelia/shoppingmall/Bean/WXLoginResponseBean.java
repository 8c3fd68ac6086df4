package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /userInfo/wechatLogin ("0002" = WeChat account not bound yet); the user part is
 * shaped as in LoginBean.
 */
public class WXLoginResponseBean {

    public String return_code;
    public String return_msg;
    private String isPayPassword;
    private LoginBean.UserInfoFormBean userInfoForm;

    public String getIsPayPassword() {
        return isPayPassword;
    }

    public void setIsPayPassword(String isPayPassword) {
        this.isPayPassword = isPayPassword;
    }

    public LoginBean.UserInfoFormBean getUserInfoForm() {
        return userInfoForm;
    }

    public void setUserInfoForm(LoginBean.UserInfoFormBean userInfoForm) {
        this.userInfoForm = userInfoForm;
    }
}
