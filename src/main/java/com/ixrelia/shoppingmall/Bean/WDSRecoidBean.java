/*
 * Holds a list of withdrawal records, each a ListBean with id, bank name, account number, amount,
 * settle fee, status, result message and two time strings. Unlike the reply beans beside it, it
 * has no return_code or return_msg, only the list.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Withdrawal records, newest first, as cached under the preference "WDSRecoidBean"
 * (createTime starts with "yyyy-MM").
 */
public class WDSRecoidBean {

    /**
     * Null until set; the getter returns the stored list, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        private String bankName;
        /**
         * Account number is kept as a string, so leading zeros and long numbers survive as given.
         */
        private String accountNo;
        private double amount;
        /**
         * Amount and settleFee are separate doubles; no net value is derived in this class.
         */
        private double settleFee;
        /**
         * Status is a free string; no set of allowed values is checked here.
         */
        private String status;
        private String resultMsg;
        /**
         * Times stay strings; given the "yyyy-MM" start, substring(0, 7) yields the year-month
         * part used to group records.
         */
        private String createTime;
        private String updateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getSettleFee() {
            return settleFee;
        }

        public void setSettleFee(double settleFee) {
            this.settleFee = settleFee;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public void setResultMsg(String resultMsg) {
            this.resultMsg = resultMsg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
