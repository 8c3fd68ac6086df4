package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of an Alipay payment: the code URL the user opens to pay.
 */
public class ZFBBean {

    private String return_code;
    private String return_msg;
    private String codeUrl;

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

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }
}
