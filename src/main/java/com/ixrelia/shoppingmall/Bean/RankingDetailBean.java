/*
 * Wraps a page of messages: result code and message, and a list of MessageInfoListBean entries,
 * each holding a title and a content string. The nested fields keep their upper-case names, so
 * their accessors are named getMESSAGE_TITLE and so on.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /messageInfo/queryMessageInfoPage as read by the home tips and the ranking lists.
 */
public class RankingDetailBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until set; returned by reference, so edits to the returned list change this bean.
     */
    private List<MessageInfoListBean> messageInfoList;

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

    public List<MessageInfoListBean> getMessageInfoList() {
        return messageInfoList;
    }

    public void setMessageInfoList(List<MessageInfoListBean> messageInfoList) {
        this.messageInfoList = messageInfoList;
    }

    public static class MessageInfoListBean {

        /**
         * Both strings stay null until their setters run.
         */
        private String MESSAGE_TITLE;
        private String MESSAGE_CONTENT;

        public String getMESSAGE_TITLE() {
            return MESSAGE_TITLE;
        }

        public void setMESSAGE_TITLE(String MESSAGE_TITLE) {
            this.MESSAGE_TITLE = MESSAGE_TITLE;
        }

        public String getMESSAGE_CONTENT() {
            return MESSAGE_CONTENT;
        }

        public void setMESSAGE_CONTENT(String MESSAGE_CONTENT) {
            this.MESSAGE_CONTENT = MESSAGE_CONTENT;
        }
    }
}
