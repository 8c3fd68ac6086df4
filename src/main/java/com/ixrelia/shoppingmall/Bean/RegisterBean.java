/*
 * Holds the registration reply in three nested levels: the outer bean with result code and
 * message, a UserInfoFormBean with the level name, and inside that a UserInfoBean with only a
 * public int id. Reading the id takes getUserInfoForm().getUserInfo().id, and each step can be
 * null.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /userInfo/userRegister: the new user's id and level.
 */
public class RegisterBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until set, so getUserInfoForm must be checked before going deeper.
     */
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

    public UserInfoFormBean getUserInfoForm() {
        return userInfoForm;
    }

    public void setUserInfoForm(UserInfoFormBean userInfoForm) {
        this.userInfoForm = userInfoForm;
    }

    public static class UserInfoFormBean {

        private String levelName;
        private UserInfoBean userInfo;

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public static class UserInfoBean {

            /**
             * Public field with no accessors; it reads as 0 when never set.
             */
            public int id;
        }
    }
}
