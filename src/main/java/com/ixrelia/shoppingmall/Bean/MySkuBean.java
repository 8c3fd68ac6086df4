/*
 * Wraps one list of spec values, each an ID with two text fields, behind the return code and
 * message.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /shopGoodsInfo/selectGoodsSkuGet: the second-spec values that go with a first one.
 */
public class MySkuBean {

    private String return_code;
    private String return_msg;
    /**
     * Null when never set; the getter returns this same list, not a copy.
     */
    private List<SkuBean> sku;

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

    public List<SkuBean> getSku() {
        return sku;
    }

    public void setSku(List<SkuBean> sku) {
        this.sku = sku;
    }

    /**
     * Same three fields as GoodsDetails.Sku1Bean and Sku2Bean but a distinct type, so values from
     * this list must be copied field by field to go into those lists.
     */
    public static class SkuBean {

        private int ID;
        private String SPECS_NAME;
        private String SPECS_TITLE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getSPECS_NAME() {
            return SPECS_NAME;
        }

        public void setSPECS_NAME(String SPECS_NAME) {
            this.SPECS_NAME = SPECS_NAME;
        }

        public String getSPECS_TITLE() {
            return SPECS_TITLE;
        }

        public void setSPECS_TITLE(String SPECS_TITLE) {
            this.SPECS_TITLE = SPECS_TITLE;
        }
    }
}
