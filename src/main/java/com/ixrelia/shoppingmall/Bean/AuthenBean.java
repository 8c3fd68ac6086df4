/*
 * Holds the merchant-info reply, with all fields filled by Gson through their names. The owner's
 * realName and idCardNo sit at the top level, and the merchant's own details sit in the nested
 * MerchantInfoBean.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /merchantInfo/queryMerchantInfo: the owner and the merchant's authentication
 * state ("0", "1" or "2").
 */
public class AuthenBean {

    /**
     * There is no return_msg field, so any message in the reply is dropped during parsing.
     */
    private String return_code;
    private String realName;
    private String idCardNo;
    /**
     * Null when the reply has no merchantInfo object, in which case there is no authentication
     * status to read.
     */
    private MerchantInfoBean merchantInfo;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public MerchantInfoBean getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfoBean merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public static class MerchantInfoBean {

        /**
         * Kept as text, so a check must compare strings such as "1" rather than numbers.
         */
        private String authenticationStatus;
        private String merchantName;
        private String merchantAddress;
        /**
         * merchantNo is a String, so leading zeros survive parsing.
         */
        private String merchantNo;

        public String getAuthenticationStatus() {
            return authenticationStatus;
        }

        public void setAuthenticationStatus(String authenticationStatus) {
            this.authenticationStatus = authenticationStatus;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getMerchantAddress() {
            return merchantAddress;
        }

        public void setMerchantAddress(String merchantAddress) {
            this.merchantAddress = merchantAddress;
        }

        public String getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(String merchantNo) {
            this.merchantNo = merchantNo;
        }
    }
}
