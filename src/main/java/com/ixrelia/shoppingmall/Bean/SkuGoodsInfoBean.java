/*
 * Holds the reply for one SKU: result code, message, and a nested ShopGoodsSkuBean with its id,
 * specs id string, stock count, and three prices (price, mainAgentPrice and countyAgentPrice).
 * Nothing in this class picks among the three prices; the caller chooses which one to show.
 */
package com.ixrelia.shoppingmall.Bean;

/**
 * Reply of /shopGoodsInfo/selectSkuGoodsInfo: the SKU of the chosen specs (specsId is
 * "id1" or "id1,id2").
 */
public class SkuGoodsInfoBean {

    private String return_code;
    private String return_msg;
    private ShopGoodsSkuBean shopGoodsSku;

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

    public ShopGoodsSkuBean getShopGoodsSku() {
        return shopGoodsSku;
    }

    public void setShopGoodsSku(ShopGoodsSkuBean shopGoodsSku) {
        this.shopGoodsSku = shopGoodsSku;
    }

    public static class ShopGoodsSkuBean {

        private int id;
        /**
         * Kept as a string rather than a number because it can hold one id or two joined by a
         * comma, e.g. "12,34", which must be split on the comma before each part is parsed.
         */
        private String specsId;
        /**
         * Primitive int, so a missing count reads as 0, the same value as an empty stock.
         */
        private int stockCount;
        /**
         * All three prices are doubles and read as 0.0 when unset.
         */
        private double price;
        private double mainAgentPrice;
        private double countyAgentPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpecsId() {
            return specsId;
        }

        public void setSpecsId(String specsId) {
            this.specsId = specsId;
        }

        public int getStockCount() {
            return stockCount;
        }

        public void setStockCount(int stockCount) {
            this.stockCount = stockCount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getMainAgentPrice() {
            return mainAgentPrice;
        }

        public void setMainAgentPrice(double mainAgentPrice) {
            this.mainAgentPrice = mainAgentPrice;
        }

        public double getCountyAgentPrice() {
            return countyAgentPrice;
        }

        public void setCountyAgentPrice(double countyAgentPrice) {
            this.countyAgentPrice = countyAgentPrice;
        }
    }
}
