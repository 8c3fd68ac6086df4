/*
 * Holds a list of invoice rows behind the usual return code and message; the list getter hands
 * back the stored list itself, so changes made through it, such as toggling isSelect, stay in the
 * bean.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /userInvoice/queryInvoiceList: the user's invoice titles (isDefault "1" marks the
 * default one). isSelect marks the rows picked on screen.
 */
public class InvoiceBean {

    private String return_code;
    private String return_msg;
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

        private int id;
        private String invoiceName;
        /**
         * isDefault is text, so test it with "1".equals(isDefault), which gives false rather than
         * throwing when the field is null.
         */
        private String isDefault;
        /**
         * A public field with no accessor that starts false for each new row; nothing here keeps
         * only one row selected, so clearing the others is up to the caller.
         */
        public boolean isSelect;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public void setInvoiceName(String invoiceName) {
            this.invoiceName = invoiceName;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
