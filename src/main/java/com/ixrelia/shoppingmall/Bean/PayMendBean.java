/*
 * Carries the payment channel list together with the usual result code and message. Each channel
 * is a nested SysChannelListBean holding two strings, transType and acqName.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /sysChannel/query: the enabled payment channels.
 */
public class PayMendBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until setSysChannelList is called, so check it before iterating; the getter hands back
     * this same list object, so changes to it change the bean.
     */
    private List<SysChannelListBean> sysChannelList;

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

    public List<SysChannelListBean> getSysChannelList() {
        return sysChannelList;
    }

    public void setSysChannelList(List<SysChannelListBean> sysChannelList) {
        this.sysChannelList = sysChannelList;
    }

    /**
     * One channel entry; being static, it can be created without an outer PayMendBean instance.
     */
    public static class SysChannelListBean {

        private String transType;
        private String acqName;

        public String getTransType() {
            return transType;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public String getAcqName() {
            return acqName;
        }

        public void setAcqName(String acqName) {
            this.acqName = acqName;
        }
    }
}
