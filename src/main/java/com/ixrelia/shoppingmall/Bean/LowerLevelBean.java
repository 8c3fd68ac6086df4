/*
 * Holds one result as plain in-memory data: a status code and message, a user record, a parent
 * record and a list of child records, with each nested level carrying the same kind of account
 * fields plus its own list of further records. Every class here is a mutable bean: fields are
 * private, each accessor only reads or assigns one field, and no method checks, copies, orders or
 * cross-links values. The code that fills these objects decides how user, parent and child records
 * relate; nothing here makes a child's PARENT_ID match a parent's ID. Fields may be set in any
 * order and read back at any time.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container with an implicit no-argument constructor, so a new instance has null
 * userInfo, parentInfo, return_code and return_msg, and an empty, non-null childInfoList.
 */
public class LowerLevelBean {

    /**
     * Null until setUserInfo is called, so readers must check for null before reaching into the
     * nested record.
     */
    private UserInfo userInfo;
    /**
     * Typed as the nested ParentInfoBean declared below, not UserInfo, so the parent and user
     * records are separate classes even though most of their fields match.
     */
    private ParentInfoBean parentInfo;
    /**
     * Stored as a String with no parsing or allowed-value check; any meaning given to particular
     * codes lives in the code that reads it.
     */
    private String return_code;
    /**
     * Free text held next to return_code; nothing ties the two together, so setting one leaves the
     * other unchanged.
     */
    private String return_msg;

    /**
     * Starts as an empty ArrayList, so a fresh instance can be iterated or appended to through the
     * getter without a null check; that stops holding once setChildInfoList is given null.
     */
    private List<ChildInfoListBean> childInfoList = new ArrayList<>();

    /**
     * Returns the stored UserInfo object itself, so changes made through it are seen by every
     * holder of this LowerLevelBean.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ParentInfoBean getParentInfo() {
        return parentInfo;
    }

    /**
     * Replaces the parent record reference; passing null clears it, and getParentInfo then returns
     * null.
     */
    public void setParentInfo(ParentInfoBean parentInfo) {
        this.parentInfo = parentInfo;
    }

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

    /**
     * Returns the field reference itself, so changes through the returned list change this object
     * directly; for example, getChildInfoList().add(c) on a new instance makes the size 1 without
     * any setter call.
     */
    public List<ChildInfoListBean> getChildInfoList() {
        return childInfoList;
    }

    /**
     * Replaces the list reference instead of copying elements, so later changes to the caller's
     * list show through here, and passing null makes getChildInfoList return null.
     */
    public void setChildInfoList(List<ChildInfoListBean> childInfoList) {
        this.childInfoList = childInfoList;
    }

    /**
     * Record for the user at the centre of the result; it is a static nested class, so it can be
     * created without an enclosing instance, as new LowerLevelBean.UserInfo().
     */
    public static class UserInfo {

        private String AUTHENTICATION_STATUS;
        private String CREATE_TIME;
        /**
         * Primitive int, so an unset record reports 0 rather than null, and this field alone
         * cannot tell a missing identifier from a real 0.
         */
        private int ID;
        private String ID_CARD_NO;
        private String LAST_MODIFY_TIME;
        private String LOGIN_NAME;
        private String MERCHANT_ADDRESS;
        private String MERCHANT_NAME;
        private String MERCHANT_NO;
        private String MOBILE_NO;
        private String NICK_NAME;
        /**
         * Also an int that defaults to 0; this class only stores the number and does not link it
         * to parentInfo or to any allParentInfo entry.
         */
        private int PARENT_ID;
        private String PASSWORD;
        private String PAY_PASSWORD;
        private String PHOTO_URL;
        private String REAL_NAME;
        private String REGISTER_SRC;
        private String USER_STATUS;
        private String USER_TYPE;
        private String WX_OPEN_ID;
        private String WX_UNION_ID;
        /**
         * Starts as an empty list, like childInfoList, so getAllParentInfo is non-null until a
         * setter stores null; its elements are UserInfo.AllParentInfoBean, which is not the same
         * type as ParentInfoBean.AllParentInfoBean.
         */
        private List<AllParentInfoBean> allParentInfo = new ArrayList<>();

        /**
         * Accessor names keep the uppercase field names, so a JavaBeans-style introspector sees
         * the property as PAY_PASSWORD, matching the field; renaming one side without the other
         * changes that property name.
         */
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

        /**
         * Returns the stored int unchanged, so 0 can mean either never set or set to 0.
         */
        public int getPARENT_ID() {
            return PARENT_ID;
        }

        public void setPARENT_ID(int PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
        }

        /**
         * Returns the live list, the same object last passed to setAllParentInfo, so edits through
         * it change this UserInfo.
         */
        public List<AllParentInfoBean> getAllParentInfo() {
            return allParentInfo;
        }

        /**
         * Accepts only List<UserInfo.AllParentInfoBean>; a list of
         * ParentInfoBean.AllParentInfoBean elements will not compile here, even though the field
         * names are identical.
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

        /**
         * Read straight from the int field; matching it against a String identifier, such as the
         * PARENT_ID of an AllParentInfoBean entry, needs a conversion outside this class.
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

        public void setWX_UNION_ID(String WX_UNION_ID) {
            this.WX_UNION_ID = WX_UNION_ID;
        }

        /**
         * Entry type for UserInfo's allParentInfo list; it has no PHOTO_URL, WX_OPEN_ID,
         * WX_UNION_ID or nested list, so copying a UserInfo into one of these drops those fields.
         */
        public static class AllParentInfoBean {

            private String AUTHENTICATION_STATUS;
            private String CREATE_TIME;
            /**
             * An int defaulting to 0, while PARENT_ID in this same class is a String, so the two
             * identifiers cannot be compared directly without a conversion.
             */
            private int ID;
            private String ID_CARD_NO;
            private String LAST_MODIFY_TIME;
            private String LOGIN_NAME;
            private String MERCHANT_ADDRESS;
            private String MERCHANT_NAME;
            private String MERCHANT_NO;
            private String MOBILE_NO;
            private String NICK_NAME;
            /**
             * Starts as an empty string while the other String fields of this class start null, so
             * getPARENT_ID is non-null on a fresh instance; it is a String here but an int in
             * UserInfo, ParentInfoBean and both child classes.
             */
            private String PARENT_ID = "";
            private String PASSWORD;
            private String PAY_PASSWORD;
            private String REAL_NAME;
            private String REGISTER_SRC;
            private String USER_STATUS;
            private String USER_TYPE;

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

            /**
             * Returns the String as stored, with no trimming or numeric check, so "12" here and an
             * int PARENT_ID of 12 elsewhere are different types that a caller must reconcile.
             */
            public String getPARENT_ID() {
                return PARENT_ID;
            }

            /**
             * Overwrites the empty-string start value; passing null makes the getter return null
             * from then on.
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

            /**
             * Returns 0 on an instance whose ID was never assigned, because the field is a
             * primitive.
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

            public String getAUTHENTICATION_STATUS() {
                return AUTHENTICATION_STATUS;
            }

            public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
                this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
            }
        }
    }

    /**
     * Record for the parent of the central user, with the same field set as UserInfo, including
     * PHOTO_URL and both WX fields; it is a separate class, so a UserInfo cannot be assigned to
     * parentInfo and data must be copied field by field.
     */
    public static class ParentInfoBean {

        private int ID;
        private String LOGIN_NAME;
        private String MOBILE_NO;
        private String CREATE_TIME;
        private String REGISTER_SRC;
        private String REAL_NAME;
        private String MERCHANT_NAME;
        private String NICK_NAME;
        private String MERCHANT_NO;
        private String MERCHANT_ADDRESS;
        private String ID_CARD_NO;
        private String PASSWORD;
        private String PAY_PASSWORD;
        private String USER_STATUS;
        private String USER_TYPE;
        private String AUTHENTICATION_STATUS;
        private String LAST_MODIFY_TIME;
        /**
         * An int defaulting to 0, the same type as UserInfo's PARENT_ID, so these two compare
         * directly, unlike the String PARENT_ID of the AllParentInfoBean entries.
         */
        private int PARENT_ID;
        private String PHOTO_URL;
        private String WX_OPEN_ID;
        private String WX_UNION_ID;
        /**
         * Starts empty and non-null; inside this class the simple name AllParentInfoBean resolves
         * to the nested class declared here, not to the one inside UserInfo.
         */
        private List<AllParentInfoBean> allParentInfo = new ArrayList<>();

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

        /**
         * Plain read of the int, which returns 0 both when unset and when set to 0.
         */
        public int getPARENT_ID() {
            return PARENT_ID;
        }

        public void setPARENT_ID(int PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
        }

        /**
         * Returns the internal list, so a caller appending to it changes this ParentInfoBean
         * without going through the setter.
         */
        public List<AllParentInfoBean> getAllParentInfo() {
            return allParentInfo;
        }

        /**
         * Stores the given reference as is, with no copy and no null check, so a null argument
         * removes the empty-list start value.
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
         * Repeats UserInfo.AllParentInfoBean field for field but is a distinct type, so instances
         * of one cannot go in a list typed for the other, and a change to one class does not carry
         * over to the other.
         */
        public static class AllParentInfoBean {

            private String AUTHENTICATION_STATUS;
            private String CREATE_TIME;
            private int ID;
            private String ID_CARD_NO;
            private String LAST_MODIFY_TIME;
            private String LOGIN_NAME;
            private String MERCHANT_ADDRESS;
            private String MERCHANT_NAME;
            private String MERCHANT_NO;
            private String MOBILE_NO;
            private String NICK_NAME;
            /**
             * Starts as an empty string, like its twin in UserInfo, so getPARENT_ID stays non-null
             * until it is set to null.
             */
            private String PARENT_ID = "";
            private String PASSWORD;
            private String PAY_PASSWORD;
            private String REAL_NAME;
            private String REGISTER_SRC;
            private String USER_STATUS;
            private String USER_TYPE;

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

            /**
             * Returns the String unchanged, which is empty if it was never set.
             */
            public String getPARENT_ID() {
                return PARENT_ID;
            }

            /**
             * No conversion or validation is done, so any String, null included, is kept.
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

            /**
             * Returns 0 when never set, like the other primitive ID fields.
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

            public String getAUTHENTICATION_STATUS() {
                return AUTHENTICATION_STATUS;
            }

            public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
                this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
            }
        }
    }

    /**
     * Element type of the top-level childInfoList; it carries the same account fields as UserInfo
     * plus its own list of AllChildInfoListBean entries, but no list of parent entries.
     */
    public static class ChildInfoListBean {

        private int ID;
        private String LOGIN_NAME;
        private String MOBILE_NO;
        private String CREATE_TIME;
        private String REGISTER_SRC;
        private String REAL_NAME;
        /**
         * Starts as an empty string while the other String fields here start null, so
         * getMERCHANT_NAME returns non-null on a new instance unless a setter stores null.
         */
        private String MERCHANT_NAME = "";
        private String NICK_NAME;
        private String MERCHANT_NO;
        private String MERCHANT_ADDRESS;
        private String ID_CARD_NO;
        private String PASSWORD;
        private String PAY_PASSWORD;
        private String USER_STATUS;
        private String USER_TYPE;
        private String AUTHENTICATION_STATUS;
        private String LAST_MODIFY_TIME;
        /**
         * An int defaulting to 0; nothing in this class checks it against the ID of the enclosing
         * result's userInfo.
         */
        private int PARENT_ID;
        private String WX_OPEN_ID;
        private String WX_UNION_ID;
        /**
         * Unlike the other list fields in this file it is not initialised, so getAllChildInfoList
         * returns null on a new instance; callers must null-check it or call setAllChildInfoList
         * before iterating or adding.
         */
        private List<AllChildInfoListBean> allChildInfoList;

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
         * Reads PHOTO_URL, which is declared further down the class; Java lets a method use a
         * field declared after it, so this placement works.
         */
        public String getPHOTO_URL() {
            return PHOTO_URL;
        }

        public void setPHOTO_URL(String PHOTO_URL) {
            this.PHOTO_URL = PHOTO_URL;
        }

        /**
         * Declared among the methods instead of with the other fields; moving it up would not
         * change behaviour, and it starts null.
         */
        private String PHOTO_URL;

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

        /**
         * Returns the empty-string start value until assigned, so an unset merchant name reads as
         * an empty string here but as null in the other classes.
         */
        public String getMERCHANT_NAME() {
            return MERCHANT_NAME;
        }

        public void setMERCHANT_NAME(String MERCHANT_NAME) {
            this.MERCHANT_NAME = MERCHANT_NAME;
        }

        /**
         * Primitive read that returns 0 if unassigned.
         */
        public int getPARENT_ID() {
            return PARENT_ID;
        }

        public void setPARENT_ID(int PARENT_ID) {
            this.PARENT_ID = PARENT_ID;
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
         * Returns null until setAllChildInfoList has run; after that it returns the same list
         * object that was passed in, so edits through it affect this record.
         */
        public List<AllChildInfoListBean> getAllChildInfoList() {
            return allChildInfoList;
        }

        /**
         * Stores the caller's list reference without copying, and the first call is what turns the
         * null start value into a usable list.
         */
        public void setAllChildInfoList(List<AllChildInfoListBean> allChildInfoList) {
            this.allChildInfoList = allChildInfoList;
        }

        /**
         * Entry type for a child's allChildInfoList; it has no PHOTO_URL, WX_OPEN_ID, WX_UNION_ID
         * or list field, so nothing nests below it.
         */
        public static class AllChildInfoListBean {

            private int ID;
            private String LOGIN_NAME;
            private String MOBILE_NO;
            private String CREATE_TIME;
            private String REGISTER_SRC;
            private String REAL_NAME;
            private String MERCHANT_NAME;
            private String NICK_NAME;
            private String MERCHANT_NO;
            private String MERCHANT_ADDRESS;
            private String ID_CARD_NO;
            private String PASSWORD;
            private String PAY_PASSWORD;
            private String USER_STATUS;
            private String USER_TYPE;
            private String AUTHENTICATION_STATUS;
            private String LAST_MODIFY_TIME;
            /**
             * Stored as an int, the same as ChildInfoListBean's PARENT_ID and ID, so values such
             * as 7 and 7 compare with == and need no conversion.
             */
            private int PARENT_ID;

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

            /**
             * Returns 0 when unset, the same default as ID.
             */
            public int getPARENT_ID() {
                return PARENT_ID;
            }

            public void setPARENT_ID(int PARENT_ID) {
                this.PARENT_ID = PARENT_ID;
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
             * Primitive read with a 0 default, like the ID of every other record type in this
             * file.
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

            public String getAUTHENTICATION_STATUS() {
                return AUTHENTICATION_STATUS;
            }

            /**
             * Assigns without checking the value; like every setter in this file it returns void,
             * so calls cannot be chained.
             */
            public void setAUTHENTICATION_STATUS(String AUTHENTICATION_STATUS) {
                this.AUTHENTICATION_STATUS = AUTHENTICATION_STATUS;
            }
        }
    }
}
