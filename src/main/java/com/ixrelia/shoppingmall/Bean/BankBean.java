/*
 * Holds the list of collection accounts from the reply, one InfoListBean per account, plus
 * return_code and return_msg.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /sysCollectAccountInfo/queryCollectAccountInfo: the accounts that take offline
 * transfers. Seclet marks the account the user picked.
 */
public class BankBean {

    private String return_code;
    private String return_msg;
    /**
     * Null when the key is missing; Gson keeps the reply's order of accounts.
     */
    private List<InfoListBean> infoList;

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

    public List<InfoListBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoListBean> infoList) {
        this.infoList = infoList;
    }

    public static class InfoListBean {

        /**
         * id is an int and defaults to 0 when missing.
         */
        private int id;
        private String collectBankName;
        private String collectBankBranchName;
        private String collectName;
        /**
         * collectBankNo is a String, so a long account number keeps every digit and any leading
         * zero.
         */
        private String collectBankNo;
        /**
         * Seclet is public with no accessor. After parsing it is false unless the JSON has a
         * Seclet key, so a freshly parsed list starts with no account marked.
         */
        public boolean Seclet;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCollectBankName() {
            return collectBankName;
        }

        public void setCollectBankName(String collectBankName) {
            this.collectBankName = collectBankName;
        }

        public String getCollectBankBranchName() {
            return collectBankBranchName;
        }

        public void setCollectBankBranchName(String collectBankBranchName) {
            this.collectBankBranchName = collectBankBranchName;
        }

        public String getCollectName() {
            return collectName;
        }

        public void setCollectName(String collectName) {
            this.collectName = collectName;
        }

        public String getCollectBankNo() {
            return collectBankNo;
        }

        public void setCollectBankNo(String collectBankNo) {
            this.collectBankNo = collectBankNo;
        }
    }
}
