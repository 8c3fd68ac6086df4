/*
 * Holds an evaluation-list response: a return code and message plus a list of AppraisesListBean
 * records, each with scores, content, creation time, photos and user, order and goods ids. Every
 * field is private behind a plain getter and setter, and nothing here checks or converts values.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class AllEvaluateBean {


    /**
     * appraisesList : [{"ID":1,"USER_ID":1,"NICK_NAME":"admin","GOODS_SKU_ID":10,"ORDER_ID":11,"GOODS_SCORE":3,"SERVICE_SCORE":4,"TIME_SCORE":5,"IS_SHOW":"Y","CONTENT":"这个东西真是太好用了","CREATE_TIME":"2018-01-26 16:54:15","PHOTOS":[{"PHOTO_ID":11,"PHOTO_URL":"这个图片真的很清晰","APPRAISES_ID":1}],"TYPE":"1"}]
     * return_msg : 获取评价列表成功
     * return_code : 200
     */

    private String return_msg;
    /**
     * The return code is kept as text, so a success check such as against the sample "200"
     * compares strings, not numbers.
     */
    private String return_code;
    /**
     * Stays null until set, so callers must tell an absent list from an empty one.
     */
    private List<AppraisesListBean> appraisesList;

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public List<AppraisesListBean> getAppraisesList() {
        return appraisesList;
    }

    public void setAppraisesList(List<AppraisesListBean> appraisesList) {
        this.appraisesList = appraisesList;
    }

    /**
     * One evaluation record. Most field names copy the upper-case keys of the sample above;
     * APPRAISES_ANNEX, PHOTO_URL and SPECS_INFO have no sample key.
     */
    public static class AppraisesListBean {
        /**
         * ID : 1
         * USER_ID : 1
         * NICK_NAME : admin
         * GOODS_SKU_ID : 10
         * ORDER_ID : 11
         * GOODS_SCORE : 3
         * SERVICE_SCORE : 4
         * TIME_SCORE : 5
         * IS_SHOW : Y
         * CONTENT : 这个东西真是太好用了
         * CREATE_TIME : 2018-01-26 16:54:15
         * PHOTOS : [{"PHOTO_ID":11,"PHOTO_URL":"这个图片真的很清晰","APPRAISES_ID":1}]
         * TYPE : 1
         */

        private int ID;
        /**
         * The int ids and scores read 0 when never set, and nothing here tells that apart from a
         * real 0.
         */
        private int USER_ID;
        private String NICK_NAME;
        private int GOODS_SKU_ID;
        private int ORDER_ID;
        /**
         * The three scores are separate ints; nothing in this class bounds them or combines them.
         */
        private int GOODS_SCORE;
        private int SERVICE_SCORE;
        private int TIME_SCORE;
        /**
         * IS_SHOW is a text flag; the sample uses "Y".
         */
        private String IS_SHOW;
        private String CONTENT;
        /**
         * CREATE_TIME stays raw text in the sample's yyyy-MM-dd HH:mm:ss form; nothing here parses
         * it.
         */
        private String CREATE_TIME;
        private String TYPE;
        /**
         * PHOTOS holds plain strings, and getPHOTOS returns this same list object, so changes made
         * through it show in this record.
         */
        private List<String> PHOTOS;
        private String APPRAISES_ANNEX;
        /**
         * Of all the fields, only PHOTO_URL starts as "", so getPHOTO_URL returns "" rather than
         * null when nothing was set.
         */
        private String PHOTO_URL = "";
        private String SPECS_INFO;

        public String getPHOTO_URL() {
            return PHOTO_URL;
        }

        public void setPHOTO_URL(String PHOTO_URL) {
            this.PHOTO_URL = PHOTO_URL;
        }

        /**
         * APPRAISES_ANNEX and SPECS_INFO have no initial value and read null until set, unlike
         * PHOTO_URL.
         */
        public String getAPPRAISES_ANNEX() {
            return APPRAISES_ANNEX;
        }

        public void setAPPRAISES_ANNEX(String APPRAISES_ANNEX) {
            this.APPRAISES_ANNEX = APPRAISES_ANNEX;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getGOODS_SKU_ID() {
            return GOODS_SKU_ID;
        }

        public void setGOODS_SKU_ID(int GOODS_SKU_ID) {
            this.GOODS_SKU_ID = GOODS_SKU_ID;
        }

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public int getGOODS_SCORE() {
            return GOODS_SCORE;
        }

        public void setGOODS_SCORE(int GOODS_SCORE) {
            this.GOODS_SCORE = GOODS_SCORE;
        }

        public String getSPECS_INFO() {
            return SPECS_INFO;
        }

        public void setSPECS_INFO(String SPECS_INFO) {
            this.SPECS_INFO = SPECS_INFO;
        }

        public int getTIME_SCORE() {
            return TIME_SCORE;
        }

        public void setTIME_SCORE(int TIME_SCORE) {
            this.TIME_SCORE = TIME_SCORE;
        }

        public int getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(int ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public String getIS_SHOW() {
            return IS_SHOW;
        }

        public void setIS_SHOW(String IS_SHOW) {
            this.IS_SHOW = IS_SHOW;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public int getSERVICE_SCORE() {
            return SERVICE_SCORE;
        }

        public void setSERVICE_SCORE(int SERVICE_SCORE) {
            this.SERVICE_SCORE = SERVICE_SCORE;
        }

        public List<String> getPHOTOS() {
            return PHOTOS;
        }

        public void setPHOTOS(List<String> PHOTOS) {
            this.PHOTOS = PHOTOS;
        }
    }
}
