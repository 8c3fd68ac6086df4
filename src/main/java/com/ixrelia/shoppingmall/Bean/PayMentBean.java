/*
 * Holds one payment reply: an order id, the receiving account's number, holder name, bank and
 * branch, and a status code and message. Every field is plain text except orderId, and the
 * accessors neither check nor convert anything.
 */
package com.ixrelia.shoppingmall.Bean;

public class PayMentBean {

    /**
     * An int, so it reads 0 until set.
     */
    private int orderId;
    /**
     * Kept as text, so leading zeros in an account number are not lost.
     */
    private String collectBankNo;
    private String collectName;
    private String collectBankName;
    private String collectBankBranchName;
    private String return_msg;
    private String return_code;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getCollectBankNo() {
        return collectBankNo;
    }

    public void setCollectBankNo(String collectBankNo) {
        this.collectBankNo = collectBankNo;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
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
}
