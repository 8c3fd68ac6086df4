/*
 * Holds an upload reply: result code, message, and the stored image's URL as a string.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of an image upload: the stored image's URL.
 */
public class UploadHeadViewResponseBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until setImgUrl runs.
     */
    private String imgUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
