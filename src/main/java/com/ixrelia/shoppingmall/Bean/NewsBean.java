/*
 * Holds one message-list reply: a status code and message, a message count, and a list of
 * MessageInfoListBean rows. Each row holds one message's title, content, type, read flag, times
 * and browse count behind plain accessors, and nothing is derived or checked.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class NewsBean {

    /**
     * An int that starts at 0; it is stored apart from the list, so nothing here keeps it equal to
     * messageInfoList's size.
     */
    private int messageCount;
    private String return_msg;
    private String return_code;

    /**
     * Null until setMessageInfoList runs.
     */
    private List<MessageInfoListBean> messageInfoList;


    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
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

    public List<MessageInfoListBean> getMessageInfoList() {
        return messageInfoList;
    }

    public void setMessageInfoList(List<MessageInfoListBean> messageInfoList) {
        this.messageInfoList = messageInfoList;
    }

    public static class MessageInfoListBean {
        private String MESSAGE_TITLE;
        /**
         * Starts as "1", so a row whose source never sets this reads with that value; it is a
         * String and is compared with equals.
         */
        private String IS_READ = "1";
        private String STATUS;
        /**
         * Starts empty rather than null, so String methods can be called on it unless a setter
         * later passes null.
         */
        private String MESSAGE_IMG = "";
        private String MESSAGE_TYPE;
        private int USER_ID;
        private int ID;
        /**
         * Also starts empty, while UPDATE_TIME has no initializer and starts null.
         */
        private String CREATE_TIME = "";
        private String MESSAGE_CONTENT;
        private String SEND_WAY;
        /**
         * An int counter that starts at 0 and is changed only through its setter.
         */
        private int MESSAGE_BROWSE_COUNT;
        private String UPDATE_TIME;

        public String getMESSAGE_TITLE() {
            return MESSAGE_TITLE;
        }

        public void setMESSAGE_TITLE(String MESSAGE_TITLE) {
            this.MESSAGE_TITLE = MESSAGE_TITLE;
        }

        public String getIS_READ() {
            return IS_READ;
        }

        public void setIS_READ(String IS_READ) {
            this.IS_READ = IS_READ;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getMESSAGE_IMG() {
            return MESSAGE_IMG;
        }

        public void setMESSAGE_IMG(String MESSAGE_IMG) {
            this.MESSAGE_IMG = MESSAGE_IMG;
        }

        public String getMESSAGE_TYPE() {
            return MESSAGE_TYPE;
        }

        public void setMESSAGE_TYPE(String MESSAGE_TYPE) {
            this.MESSAGE_TYPE = MESSAGE_TYPE;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getUPDATE_TIME() {
            return UPDATE_TIME;
        }

        public void setUPDATE_TIME(String UPDATE_TIME) {
            this.UPDATE_TIME = UPDATE_TIME;
        }

        public int getMESSAGE_BROWSE_COUNT() {
            return MESSAGE_BROWSE_COUNT;
        }

        public void setMESSAGE_BROWSE_COUNT(int MESSAGE_BROWSE_COUNT) {
            this.MESSAGE_BROWSE_COUNT = MESSAGE_BROWSE_COUNT;
        }

        public String getSEND_WAY() {
            return SEND_WAY;
        }

        public void setSEND_WAY(String SEND_WAY) {
            this.SEND_WAY = SEND_WAY;
        }

        public String getMESSAGE_CONTENT() {
            return MESSAGE_CONTENT;
        }

        public void setMESSAGE_CONTENT(String MESSAGE_CONTENT) {
            this.MESSAGE_CONTENT = MESSAGE_CONTENT;
        }
    }
}
