/*
 * Holds profile text and three account figures in flat fields with plain getters and setters;
 * there are no nested types or lists.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /userInfo/index: the signed-in user's profile and accounts.
 */
public class MeBean {

    private String return_code;
    private String return_msg;
    /**
     * The four text fields are null when not sent, and string concatenation shows null as the word
     * "null", e.g. "Hi " + nickName.
     */
    private String nickName;
    private String levelName;
    private String mobileNo;
    private String photoUrl;
    /**
     * balance, brokerage and integral are doubles, so a figure the reply leaves out reads 0.0, the
     * same as a real zero, and sums carry binary rounding (0.1 + 0.2 gives 0.30000000000000004);
     * format to two decimals before showing.
     */
    private double balance;
    private double brokerage;
    private double integral;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(double brokerage) {
        this.brokerage = brokerage;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }
}
