/*
 * Holds the home-section reply: four header ads typed as BannerBean.AdListBean and four goods
 * lists. All four row classes share the fields of GoodsThListBean, so one piece of code can read
 * any section's rows. Gson still builds each list with its declared subclass. Unlike the order
 * reply, prices here are numbers.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /shopGoodsInfo/queryGoodsInfoList (home sections): hot (Tj), new (Xp), offers (Yh)
 * and points (Jf), each a header ad and a goods list; the four rows have one shape.
 */
public class BannerShopBean {

    private String return_code;
    private String return_msg;
    /**
     * Each header ad is null when its key is missing from the reply.
     */
    private BannerBean.AdListBean goodsTj;
    private BannerBean.AdListBean goodsXp;
    private BannerBean.AdListBean goodsYh;
    private BannerBean.AdListBean goodsJf;
    /**
     * The field names pair Tj with GoodsThListBean and Xp with GoodsXhListBean; only the field
     * name decides which JSON key fills each list.
     */
    private List<GoodsThListBean> goodsTjList;
    private List<GoodsXhListBean> goodsXpList;
    private List<GoodsYhListBean> goodsYhList;
    private List<GoodsJfListBean> goodsJfList;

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

    public BannerBean.AdListBean getGoodsTj() {
        return goodsTj;
    }

    public void setGoodsTj(BannerBean.AdListBean goodsTj) {
        this.goodsTj = goodsTj;
    }

    public BannerBean.AdListBean getGoodsXp() {
        return goodsXp;
    }

    public void setGoodsXp(BannerBean.AdListBean goodsXp) {
        this.goodsXp = goodsXp;
    }

    public BannerBean.AdListBean getGoodsYh() {
        return goodsYh;
    }

    public void setGoodsYh(BannerBean.AdListBean goodsYh) {
        this.goodsYh = goodsYh;
    }

    public BannerBean.AdListBean getGoodsJf() {
        return goodsJf;
    }

    public void setGoodsJf(BannerBean.AdListBean goodsJf) {
        this.goodsJf = goodsJf;
    }

    public List<GoodsThListBean> getGoodsTjList() {
        return goodsTjList;
    }

    public void setGoodsTjList(List<GoodsThListBean> goodsTjList) {
        this.goodsTjList = goodsTjList;
    }

    public List<GoodsXhListBean> getGoodsXpList() {
        return goodsXpList;
    }

    public void setGoodsXpList(List<GoodsXhListBean> goodsXpList) {
        this.goodsXpList = goodsXpList;
    }

    public List<GoodsYhListBean> getGoodsYhList() {
        return goodsYhList;
    }

    public void setGoodsYhList(List<GoodsYhListBean> goodsYhList) {
        this.goodsYhList = goodsYhList;
    }

    public List<GoodsJfListBean> getGoodsJfList() {
        return goodsJfList;
    }

    public void setGoodsJfList(List<GoodsJfListBean> goodsJfList) {
        this.goodsJfList = goodsJfList;
    }

    public static class GoodsThListBean {

        /**
         * ID defaults to 0 when the key is missing.
         */
        private int ID;
        private String GOODS_NAME;
        private String GOODS_TITLE;
        private String SHOW_IMAGE_URL;
        /**
         * BUY_COUNT and POINT are ints and default to 0 when missing.
         */
        private int BUY_COUNT;
        private int POINT;
        /**
         * The three prices are doubles parsed from JSON numbers, so 19.9 stays 19.9. A missing
         * price reads 0.0, the same as a real zero.
         */
        private double PRICE;
        private double MAIN_AGENT_PRICE;
        /**
         * This class only carries all three prices; which one applies to a buyer is not decided
         * here.
         */
        private double COUNTY_AGENT_PRICE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public void setGOODS_NAME(String GOODS_NAME) {
            this.GOODS_NAME = GOODS_NAME;
        }

        public String getGOODS_TITLE() {
            return GOODS_TITLE;
        }

        public void setGOODS_TITLE(String GOODS_TITLE) {
            this.GOODS_TITLE = GOODS_TITLE;
        }

        public String getSHOW_IMAGE_URL() {
            return SHOW_IMAGE_URL;
        }

        public void setSHOW_IMAGE_URL(String SHOW_IMAGE_URL) {
            this.SHOW_IMAGE_URL = SHOW_IMAGE_URL;
        }

        public int getBUY_COUNT() {
            return BUY_COUNT;
        }

        public void setBUY_COUNT(int BUY_COUNT) {
            this.BUY_COUNT = BUY_COUNT;
        }

        public int getPOINT() {
            return POINT;
        }

        public void setPOINT(int POINT) {
            this.POINT = POINT;
        }

        public double getPRICE() {
            return PRICE;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public double getMAIN_AGENT_PRICE() {
            return MAIN_AGENT_PRICE;
        }

        public void setMAIN_AGENT_PRICE(double MAIN_AGENT_PRICE) {
            this.MAIN_AGENT_PRICE = MAIN_AGENT_PRICE;
        }

        public double getCOUNTY_AGENT_PRICE() {
            return COUNTY_AGENT_PRICE;
        }

        public void setCOUNTY_AGENT_PRICE(double COUNTY_AGENT_PRICE) {
            this.COUNTY_AGENT_PRICE = COUNTY_AGENT_PRICE;
        }
    }

    /**
     * Adds no fields; it gives goodsXpList its own element type, and a GoodsXhListBean can be
     * passed wherever a GoodsThListBean is expected.
     */
    public static class GoodsXhListBean extends GoodsThListBean {
    }

    /**
     * Same shape as GoodsThListBean, used as the element type of goodsYhList.
     */
    public static class GoodsYhListBean extends GoodsThListBean {
    }

    /**
     * Same shape again, for goodsJfList; points rows carry POINT in the shared int field.
     */
    public static class GoodsJfListBean extends GoodsThListBean {
    }
}
