/*
 * Nests the user data two levels deep: userInfoForm holds a merchant object and a user object,
 * each a static holder with its own fields. Callers read values through chains like
 * getUserInfoForm().getUserInfo().getId(), and each link is null if the reply left it out, so
 * every level needs a check. No field is checked or converted on the way in.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /userInfo/login and /userInfo/smsLogin (also read for /userInfo/verifySms): the user,
 * its merchant state and whether a pay password is set ("1").
 */
public class LoginBean {

    private String return_code;
    private String return_msg;
    /**
     * isPayPassword is a string, so compare it with "1".equals(...) rather than ==, which tests
     * object identity and can fail on equal text.
     */
    private String isPayPassword;
    private UserInfoFormBean userInfoForm;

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

    public String getIsPayPassword() {
        return isPayPassword;
    }

    public void setIsPayPassword(String isPayPassword) {
        this.isPayPassword = isPayPassword;
    }

    public UserInfoFormBean getUserInfoForm() {
        return userInfoForm;
    }

    public void setUserInfoForm(UserInfoFormBean userInfoForm) {
        this.userInfoForm = userInfoForm;
    }

    public static class UserInfoFormBean {

        private MerchantInfoBean merchantInfo;
        private UserInfoBean userInfo;

        public MerchantInfoBean getMerchantInfo() {
            return merchantInfo;
        }

        public void setMerchantInfo(MerchantInfoBean merchantInfo) {
            this.merchantInfo = merchantInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class MerchantInfoBean {

            /**
             * authenticationStatus is kept as raw text; nothing here limits it to known values.
             */
            private String authenticationStatus;

            public String getAuthenticationStatus() {
                return authenticationStatus;
            }

            public void setAuthenticationStatus(String authenticationStatus) {
                this.authenticationStatus = authenticationStatus;
            }
        }

        public static class UserInfoBean {

            /**
             * id reads 0 when not sent, which can't be told apart from a real 0; userType stays
             * text.
             */
            private int id;
            private String userType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }
        }
    }
}
