/*
 * Holds one ranking reply: a status code and message, a total amount, and a list of
 * RanksInfoListBean rows, each with a user, nickname, photo, rank number, rank name and amount.
 * Getters and setters pass values through unchanged.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.ArrayList;
import java.util.List;

public class RankingBean {


    private String return_msg;
    /**
     * A double, so amounts carry binary floating-point rounding.
     */
    private double transAmount;
    private String return_code;
    /**
     * Starts as an empty list, so the getter returns a non-null list until a setter passes null,
     * unlike the lists in the other reply types.
     */
    private List<RanksInfoListBean> ranksInfoList = new ArrayList<>();

    public double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(double transAmount) {
        this.transAmount = transAmount;
    }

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

    public List<RanksInfoListBean> getRanksInfoList() {
        return ranksInfoList;
    }

    public void setRanksInfoList(List<RanksInfoListBean> ranksInfoList) {
        this.ranksInfoList = ranksInfoList;
    }

    public static class RanksInfoListBean {
        /**
         * Starts empty rather than null; the other String fields in this row start null.
         */
        private String PHOTO_URL = "";
        private String CREATE_TIME;
        private String MEM;
        private String NICK_NAME;
        /**
         * A double, with the same rounding as transAmount.
         */
        private double TRANS_AMOUNT;
        private String RANK_NAME;
        private String USER_TYPE;
        private int USER_ID;
        private int ID;
        /**
         * An int, so an unset rank reads 0.
         */
        private int RANK;
        private String TYPE;

        public String getPHOTO_URL() {
            return PHOTO_URL;
        }

        public void setPHOTO_URL(String PHOTO_URL) {
            this.PHOTO_URL = PHOTO_URL;
        }

        public String getMEM() {
            return MEM;
        }

        public void setMEM(String MEM) {
            this.MEM = MEM;
        }

        public double getTRANS_AMOUNT() {
            return TRANS_AMOUNT;
        }

        public void setTRANS_AMOUNT(double TRANS_AMOUNT) {
            this.TRANS_AMOUNT = TRANS_AMOUNT;
        }

        public String getRANK_NAME() {
            return RANK_NAME;
        }

        public void setRANK_NAME(String RANK_NAME) {
            this.RANK_NAME = RANK_NAME;
        }

        public String getUSER_TYPE() {
            return USER_TYPE;
        }

        public void setUSER_TYPE(String USER_TYPE) {
            this.USER_TYPE = USER_TYPE;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getRANK() {
            return RANK;
        }

        public void setRANK(int RANK) {
            this.RANK = RANK;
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

        public String getNICK_NAME() {
            return NICK_NAME;
        }

        public void setNICK_NAME(String NICK_NAME) {
            this.NICK_NAME = NICK_NAME;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
