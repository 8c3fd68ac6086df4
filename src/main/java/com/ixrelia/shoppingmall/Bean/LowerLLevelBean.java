/*
 * Holds a nested record made of a result code and message, a UserInfo record and a ParentInfoBean
 * record. Each record is a set of private fields behind plain getters and setters that do no
 * checks and have no side effects. UserInfo carries a list of its own AllParentInfoBean entries.
 * ParentInfoBean carries at most one entry of a different class that has the same simple name.
 * Setters store and getters return the same references, no call depends on another coming first,
 * unset object fields stay null and unset int fields stay 0.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder whose four fields are independent of each other, so a caller may fill userInfo
 * without parentInfo, or the reverse, and reading one never touches another.
 */
public class LowerLLevelBean {

    /**
     * Null until setUserInfo is called, since no constructor creates it, so code reading
     * getUserInfo must handle null.
     */
    private UserInfo userInfo;
    /**
     * return_code and return_msg are kept as raw strings that nothing here parses or compares, so
     * any meaning given to particular codes lives with the caller.
     */
    private String return_code;
    private String return_msg;
    /**
     * Typed as ParentInfoBean, not UserInfo, although the two classes have nearly the same fields;
     * they are separate types, so an instance of one can't be assigned to the other without
     * copying field by field.
     */
    private ParentInfoBean parentInfo;

    public ParentInfoBean getParentInfo() {
        return parentInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the given reference as is, including null, which clears any record set earlier.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Independent of setUserInfo: nothing here links the stored ParentInfoBean to the stored
     * UserInfo, for example by matching UserInfo.PARENT_ID to ParentInfoBean.ID.
     */
    public void setParentInfo(ParentInfoBean parentInfo) {
        this.parentInfo = parentInfo;
    }


    public String getReturn_code() {
        return return_code;
    }

    /**
     * Any string, empty or null, is accepted without checking it against known codes and is
     * returned unchanged by getReturn_code.
     */
    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    /**
     * Static nested class, so it can be created without an enclosing instance, as new
     * LowerLLevelBean.UserInfo(); its field names keep their upper-case, underscore-separated
     * form, and accessor names repeat them exactly, as getNICK_NAME.
     */
    public static class UserInfo {

        private String NICK_NAME;
        private String MOBILE_NO;
        /**
         * An int, so an unset ID reads as 0 rather than null, and code that treats 0 as missing
         * can't tell it from a real ID of 0.
         */
        private int ID;
        private String MERCHANT_NO;
        private String CREATE_TIME;
        private String REAL_NAME;
        private String ID_CARD_NO;
        private String LOGIN_NAME;
        private String PASSWORD;
        private String USER_TYPE;
        private String MERCHANT_ADDRESS;
        private String MERCHANT_NAME;
        private String REGISTER_SRC;
        private String PHOTO_URL;
        private String USER_STATUS;
        private String LAST_MODIFY_TIME;
        private String WX_OPEN_ID;
        private String AUTHENTICATION_STATUS;
        private String WX_UNION_ID;

        /**
         * These PAY_PASSWORD accessors sit above the field's declaration; Java allows a field to
         * be declared after the methods that use it, so the order has no effect.
         */
        public String getPAY_PASSWORD() {
            return PAY_PASSWORD;
        }

        public void setPAY_PASSWORD(String PAY_PASSWORD) {
            this.PAY_PASSWORD = PAY_PASSWORD;
        }

        private String PAY_PASSWORD;
        /**
         * An int here, while the same name is a String in UserInfo.AllParentInfoBean, so moving a
         * value between them needs explicit parsing or formatting.
         */
        private int PARENT_ID;
        /**
         * Starts as an empty ArrayList, so a fresh UserInfo returns an empty list, not null, from
         * getAllParentInfo, and add can be called on it at once.
         */
        private List<AllParentInfoBean> allParentInfo = new ArrayList<>();

        public String getREGISTER_SRC() {
            return REGISTER_SRC;
        }

        public void setREGISTER_SRC(String REGISTER_SRC) {
            this.REGISTER_SRC = REGISTER_SRC;
        }

        public String getPHOTO_URL() {
            return PHOTO_URL;
        }

        public void setPHOTO_URL(String PHOTO_URL) {
            this.PHOTO_URL = PHOTO_URL;
        }

        public String getUSER_STATUS() {
            return USER_STATUS;
        }

        public void setUSER_STATUS(String USER_STATUS) {
            this.USER_STATUS = USER_STATUS;
        }

        public String getLAST_MODIFY_TIME() {
            return LAST_MODIFY_TIME;
        }

        public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
            this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
        }

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public String getREAL_NAME() {
            return REAL_NAME;
        }

        public void setREAL_NAME(String REAL_NAME) {
            this.REAL_NAME = REAL_NAME;
        }

        public String getMERCHANT_NAME() {
            return MERCHANT_NAME;
        }

        public void setMERCHANT_NAME(String MERCHANT_NAME) {
            this.MERCHANT_NAME = MERCHANT_NAME;
        }

        public int getPARENT_ID() {
            return PARENT_ID;
        }

        /**
         * Plain int store, so 0 and negative values are accepted as given.
         */
        public void setPARENT_ID(int PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this UserInfo.
         */
        public List<AllParentInfoBean> getAllParentInfo() {
            return allParentInfo;
        }

        /**
         * Replaces the list reference, and passing null undoes the empty-list default, after which
         * getAllParentInfo returns null; the passed list is kept, not copied, so the caller's
         * later changes show up here.
         */
        public void setAllParentInfo(List<AllParentInfoBean> allParentInfo) {
            this.allParentInfo = allParentInfo;
        }

        public String getMOBILE_NO() {
            return MOBILE_NO;
        }

        public void setMOBILE_NO(String MOBILE_NO) {
            this.MOBILE_NO = MOBILE_NO;
        }

        public String getID_CARD_NO() {
            return ID_CARD_NO;
        }

        public void setID_CARD_NO(String ID_CARD_NO) {
            this.ID_CARD_NO = ID_CARD_NO;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getMERCHANT_NO() {
            return MERCHANT_NO;
        }

        public void setMERCHANT_NO(String MERCHANT_NO) {
            this.MERCHANT_NO = MERCHANT_NO;
        }

        public String getMERCHANT_ADDRESS() {
            return MERCHANT_ADDRESS;
        }

        public void setMERCHANT_ADDRESS(String MERCHANT_ADDRESS) {
            this.MERCHANT_ADDRESS = MERCHANT_ADDRESS;
        }

        public String getUSER_TYPE() {
            return USER_TYPE;
        }

        public void setUSER_TYPE(String USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getLOGIN_NAME() {
            return LOGIN_NAME;
        }

        public void setLOGIN_NAME(String LOGIN_NAME) {
            this.LOGIN_NAME = LOGIN_NAME;
        }

        public String getWX_OPEN_ID() {
            return WX_OPEN_ID;
        }

        public void setWX_OPEN_ID(String WX_OPEN_ID) {
            this.WX_OPEN_ID = WX_OPEN_ID;
        }

        public String getAUTHENTICATION_STATUS() {
            return AUTHENTICATION_STATUS;
        }

        public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
            this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
        }

        public String getWX_UNION_ID() {
            return WX_UNION_ID;
        }

        public void setWX_UNION_ID(String WX_UNION_ID) {
            this.WX_UNION_ID = WX_UNION_ID;
        }

        /**
         * Element type of UserInfo.allParentInfo; it shares its simple name with
         * ParentInfoBean.AllParentInfoBean but is a separate class with PARENT_ID as a String and
         * without PHOTO_URL, WX_OPEN_ID or WX_UNION_ID, so a file using both must qualify at least
         * one name.
         */
        public static class AllParentInfoBean {
            private String NICK_NAME;
            /**
             * Defaults to the empty string rather than null, so getPARENT_ID on a fresh entry
             * returns "", while setPARENT_ID(null) still stores null.
             */
            private String PARENT_ID = "";
            private String MOBILE_NO;
            /**
             * An int like UserInfo.ID, so it reads 0 when never set.
             */
            private int ID;
            private String MERCHANT_NO;
            private String MERCHANT_ADDRESS;
            private String CREATE_TIME;
            private String REAL_NAME;
            private String ID_CARD_NO;
            private String LOGIN_NAME;
            private String PASSWORD;
            private String MERCHANT_NAME;
            private String USER_TYPE;
            private String USER_STATUS;
            private String LAST_MODIFY_TIME;
            private String REGISTER_SRC;
            private String AUTHENTICATION_STATUS;
            /**
             * Declared with the other fields here, unlike UserInfo, where PAY_PASSWORD follows its
             * accessors.
             */
            private String PAY_PASSWORD;

            public String getPAY_PASSWORD() {
                return PAY_PASSWORD;
            }

            public void setPAY_PASSWORD(String PAY_PASSWORD) {
                this.PAY_PASSWORD = PAY_PASSWORD;
            }

            public String getREGISTER_SRC() {
                return REGISTER_SRC;
            }

            public void setREGISTER_SRC(String REGISTER_SRC) {
                this.REGISTER_SRC = REGISTER_SRC;
            }

            public String getUSER_STATUS() {
                return USER_STATUS;
            }

            public void setUSER_STATUS(String USER_STATUS) {
                this.USER_STATUS = USER_STATUS;
            }

            public String getLAST_MODIFY_TIME() {
                return LAST_MODIFY_TIME;
            }

            public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
                this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
            }

            public String getNICK_NAME() {
                return NICK_NAME;
            }

            public void setNICK_NAME(String NICK_NAME) {
                this.NICK_NAME = NICK_NAME;
            }

            public String getPARENT_ID() {
                return PARENT_ID;
            }

            /**
             * Takes a String, so passing the int from UserInfo.getPARENT_ID needs a conversion
             * such as String.valueOf, which turns 42 into "42".
             */
            public void setPARENT_ID(String PARENT_ID) {
                this.PARENT_ID = PARENT_ID;
            }

            public String getREAL_NAME() {
                return REAL_NAME;
            }

            public void setREAL_NAME(String REAL_NAME) {
                this.REAL_NAME = REAL_NAME;
            }

            public String getMERCHANT_NAME() {
                return MERCHANT_NAME;
            }

            public void setMERCHANT_NAME(String MERCHANT_NAME) {
                this.MERCHANT_NAME = MERCHANT_NAME;
            }

            public String getMOBILE_NO() {
                return MOBILE_NO;
            }

            public void setMOBILE_NO(String MOBILE_NO) {
                this.MOBILE_NO = MOBILE_NO;
            }

            public String getID_CARD_NO() {
                return ID_CARD_NO;
            }

            public void setID_CARD_NO(String ID_CARD_NO) {
                this.ID_CARD_NO = ID_CARD_NO;
            }

            public String getPASSWORD() {
                return PASSWORD;
            }

            public void setPASSWORD(String PASSWORD) {
                this.PASSWORD = PASSWORD;
            }

            public String getMERCHANT_NO() {
                return MERCHANT_NO;
            }

            public void setMERCHANT_NO(String MERCHANT_NO) {
                this.MERCHANT_NO = MERCHANT_NO;
            }

            public String getMERCHANT_ADDRESS() {
                return MERCHANT_ADDRESS;
            }

            public void setMERCHANT_ADDRESS(String MERCHANT_ADDRESS) {
                this.MERCHANT_ADDRESS = MERCHANT_ADDRESS;
            }

            public String getUSER_TYPE() {
                return USER_TYPE;
            }

            public void setUSER_TYPE(String USER_TYPE) {
                this.USER_TYPE = USER_TYPE;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }

            public void setCREATE_TIME(String CREATE_TIME) {
                this.CREATE_TIME = CREATE_TIME;
            }

            public String getLOGIN_NAME() {
                return LOGIN_NAME;
            }

            public void setLOGIN_NAME(String LOGIN_NAME) {
                this.LOGIN_NAME = LOGIN_NAME;
            }

            public String getAUTHENTICATION_STATUS() {
                return AUTHENTICATION_STATUS;
            }

            public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
                this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
            }
        }
    }

    /**
     * Sibling of UserInfo with the same field names and an empty-string MERCHANT_NAME default;
     * instead of a list it holds a single AllParentInfoBean of its own nested type.
     */
    public static class ParentInfoBean {

        /**
         * Declared in the same order as the UserInfo fields, which makes a field-by-field copy
         * between the two easy to check against each other.
         */
        private String NICK_NAME;
        private String MOBILE_NO;
        private int ID;
        private String MERCHANT_NO;
        private String CREATE_TIME;
        private String REAL_NAME;
        private String ID_CARD_NO;
        private String LOGIN_NAME;
        private String PASSWORD;
        private String USER_TYPE;
        private String MERCHANT_ADDRESS;
        /**
         * Only this MERCHANT_NAME starts as "", while the same field in UserInfo and in both
         * AllParentInfoBean classes starts as null, so a fresh ParentInfoBean returns "" where the
         * others return null.
         */
        private String MERCHANT_NAME = "";
        private String REGISTER_SRC;
        private String PHOTO_URL;
        private String USER_STATUS;
        private String LAST_MODIFY_TIME;
        private String WX_OPEN_ID;
        private String AUTHENTICATION_STATUS;
        private String WX_UNION_ID;

        public String getPAY_PASSWORD() {
            return PAY_PASSWORD;
        }

        public void setPAY_PASSWORD(String PAY_PASSWORD) {
            this.PAY_PASSWORD = PAY_PASSWORD;
        }

        private String PAY_PASSWORD;
        /**
         * An int, matching UserInfo.PARENT_ID and unlike the String in UserInfo.AllParentInfoBean.
         */
        private int PARENT_ID;
        /**
         * A single object, not a list, and null until setAllParentInfo is called; the name
         * resolves to ParentInfoBean.AllParentInfoBean because the nearest enclosing declaration
         * of that name wins.
         */
        private AllParentInfoBean allParentInfo;

        public String getREGISTER_SRC() {
            return REGISTER_SRC;
        }

        public void setREGISTER_SRC(String REGISTER_SRC) {
            this.REGISTER_SRC = REGISTER_SRC;
        }

        public String getPHOTO_URL() {
            return PHOTO_URL;
        }

        public void setPHOTO_URL(String PHOTO_URL) {
            this.PHOTO_URL = PHOTO_URL;
        }

        public String getUSER_STATUS() {
            return USER_STATUS;
        }

        public void setUSER_STATUS(String USER_STATUS) {
            this.USER_STATUS = USER_STATUS;
        }

        public String getLAST_MODIFY_TIME() {
            return LAST_MODIFY_TIME;
        }

        public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
            this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
        }

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public String getREAL_NAME() {
            return REAL_NAME;
        }

        public void setREAL_NAME(String REAL_NAME) {
            this.REAL_NAME = REAL_NAME;
        }

        public String getMERCHANT_NAME() {
            return MERCHANT_NAME;
        }

        public void setMERCHANT_NAME(String MERCHANT_NAME) {
            this.MERCHANT_NAME = MERCHANT_NAME;
        }

        public int getPARENT_ID() {
            return PARENT_ID;
        }

        public void setPARENT_ID(int PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
        }

        /**
         * Returns the stored reference, so setters called on the result change the entry held
         * here.
         */
        public AllParentInfoBean getAllParentInfo() {
            return allParentInfo;
        }

        /**
         * Accepts only ParentInfoBean.AllParentInfoBean, so passing an element taken from
         * UserInfo.getAllParentInfo won't compile, because that element has a different type.
         */
        public void setAllParentInfo(AllParentInfoBean allParentInfo) {
            this.allParentInfo = allParentInfo;
        }

        public String getMOBILE_NO() {
            return MOBILE_NO;
        }

        public void setMOBILE_NO(String MOBILE_NO) {
            this.MOBILE_NO = MOBILE_NO;
        }

        public String getID_CARD_NO() {
            return ID_CARD_NO;
        }

        public void setID_CARD_NO(String ID_CARD_NO) {
            this.ID_CARD_NO = ID_CARD_NO;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getMERCHANT_NO() {
            return MERCHANT_NO;
        }

        public void setMERCHANT_NO(String MERCHANT_NO) {
            this.MERCHANT_NO = MERCHANT_NO;
        }

        public String getMERCHANT_ADDRESS() {
            return MERCHANT_ADDRESS;
        }

        public void setMERCHANT_ADDRESS(String MERCHANT_ADDRESS) {
            this.MERCHANT_ADDRESS = MERCHANT_ADDRESS;
        }

        public String getUSER_TYPE() {
            return USER_TYPE;
        }

        public void setUSER_TYPE(String USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getLOGIN_NAME() {
            return LOGIN_NAME;
        }

        public void setLOGIN_NAME(String LOGIN_NAME) {
            this.LOGIN_NAME = LOGIN_NAME;
        }

        public String getWX_OPEN_ID() {
            return WX_OPEN_ID;
        }

        public void setWX_OPEN_ID(String WX_OPEN_ID) {
            this.WX_OPEN_ID = WX_OPEN_ID;
        }

        public String getAUTHENTICATION_STATUS() {
            return AUTHENTICATION_STATUS;
        }

        public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
            this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
        }

        public String getWX_UNION_ID() {
            return WX_UNION_ID;
        }

        public void setWX_UNION_ID(String WX_UNION_ID) {
            this.WX_UNION_ID = WX_UNION_ID;
        }

        /**
         * Unlike UserInfo.AllParentInfoBean, this class has no PARENT_ID and adds PHOTO_URL,
         * WX_OPEN_ID and WX_UNION_ID, so copying between the two either drops those fields or
         * leaves them unset.
         */
        public static class AllParentInfoBean {

            private String NICK_NAME;
            private String MOBILE_NO;
            private int ID;
            private String MERCHANT_NO;
            private String MERCHANT_ADDRESS;
            private String CREATE_TIME;
            private String REAL_NAME;
            private String ID_CARD_NO;
            private String LOGIN_NAME;
            private String PASSWORD;
            private String MERCHANT_NAME;
            private String USER_TYPE;
            private String USER_STATUS;
            private String LAST_MODIFY_TIME;
            private String REGISTER_SRC;
            private String AUTHENTICATION_STATUS;
            private String WX_OPEN_ID;
            private String WX_UNION_ID;
            private String PAY_PASSWORD;

            public String getPAY_PASSWORD() {
                return PAY_PASSWORD;
            }

            public void setPAY_PASSWORD(String PAY_PASSWORD) {
                this.PAY_PASSWORD = PAY_PASSWORD;
            }

            public String getREGISTER_SRC() {
                return REGISTER_SRC;
            }

            public void setREGISTER_SRC(String REGISTER_SRC) {
                this.REGISTER_SRC = REGISTER_SRC;
            }

            /**
             * PHOTO_URL is declared further down, after these accessors, and where a field
             * declaration sits doesn't change behavior.
             */
            public String getPHOTO_URL() {
                return PHOTO_URL;
            }

            public void setPHOTO_URL(String PHOTO_URL) {
                this.PHOTO_URL = PHOTO_URL;
            }

            public String getUSER_STATUS() {
                return USER_STATUS;
            }

            public void setUSER_STATUS(String USER_STATUS) {
                this.USER_STATUS = USER_STATUS;
            }

            public String getLAST_MODIFY_TIME() {
                return LAST_MODIFY_TIME;
            }

            public void setLAST_MODIFY_TIME(String LAST_MODIFY_TIME) {
                this.LAST_MODIFY_TIME = LAST_MODIFY_TIME;
            }

            private String PHOTO_URL;

            public String getNICK_NAME() {
                return NICK_NAME;
            }

            public void setNICK_NAME(String NICK_NAME) {
                this.NICK_NAME = NICK_NAME;
            }

            public String getREAL_NAME() {
                return REAL_NAME;
            }

            public void setREAL_NAME(String REAL_NAME) {
                this.REAL_NAME = REAL_NAME;
            }

            public String getMERCHANT_NAME() {
                return MERCHANT_NAME;
            }

            public void setMERCHANT_NAME(String MERCHANT_NAME) {
                this.MERCHANT_NAME = MERCHANT_NAME;
            }

            public String getMOBILE_NO() {
                return MOBILE_NO;
            }

            public void setMOBILE_NO(String MOBILE_NO) {
                this.MOBILE_NO = MOBILE_NO;
            }

            public String getID_CARD_NO() {
                return ID_CARD_NO;
            }

            public void setID_CARD_NO(String ID_CARD_NO) {
                this.ID_CARD_NO = ID_CARD_NO;
            }

            public String getPASSWORD() {
                return PASSWORD;
            }

            public void setPASSWORD(String PASSWORD) {
                this.PASSWORD = PASSWORD;
            }

            public String getMERCHANT_NO() {
                return MERCHANT_NO;
            }

            public void setMERCHANT_NO(String MERCHANT_NO) {
                this.MERCHANT_NO = MERCHANT_NO;
            }

            public String getMERCHANT_ADDRESS() {
                return MERCHANT_ADDRESS;
            }

            public void setMERCHANT_ADDRESS(String MERCHANT_ADDRESS) {
                this.MERCHANT_ADDRESS = MERCHANT_ADDRESS;
            }

            public String getUSER_TYPE() {
                return USER_TYPE;
            }

            public void setUSER_TYPE(String USER_TYPE) {
                this.USER_TYPE = USER_TYPE;
            }

            /**
             * ID is the only int field in this class, so it reads 0 when unset, while every other
             * field reads null.
             */
            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }

            public void setCREATE_TIME(String CREATE_TIME) {
                this.CREATE_TIME = CREATE_TIME;
            }

            public String getLOGIN_NAME() {
                return LOGIN_NAME;
            }

            public void setLOGIN_NAME(String LOGIN_NAME) {
                this.LOGIN_NAME = LOGIN_NAME;
            }

            public String getWX_OPEN_ID() {
                return WX_OPEN_ID;
            }

            public void setWX_OPEN_ID(String WX_OPEN_ID) {
                this.WX_OPEN_ID = WX_OPEN_ID;
            }

            public String getAUTHENTICATION_STATUS() {
                return AUTHENTICATION_STATUS;
            }

            public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
                this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
            }

            public String getWX_UNION_ID() {
                return WX_UNION_ID;
            }

            /**
             * Stores the value as given, and like every setter in this file it does no trimming,
             * validation or null check.
             */
            public void setWX_UNION_ID(String WX_UNION_ID) {
                this.WX_UNION_ID = WX_UNION_ID;
            }
        }
    }
}
