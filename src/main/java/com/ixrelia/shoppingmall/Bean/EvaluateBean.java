package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /shopGoodsAppraises/orderGoodsAppraises: the goods of an order to review.
 */
public class EvaluateBean {

    private String return_code;
    private String return_msg;
    private int orderId;
    private List<OrderGoodsListBean> orderGoodsList;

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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<OrderGoodsListBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsListBean> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    /**
     * type (1 好评, 2 中评, 3 差评) and EDevaluate (the typed text) are filled in on the
     * review screen and sent back; they start as a good review with no text.
     */
    public static class OrderGoodsListBean {

        private int skuId;
        private String showImageUrl;
        public String type = "1";
        public String EDevaluate = "";

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getShowImageUrl() {
            return showImageUrl;
        }

        public void setShowImageUrl(String showImageUrl) {
            this.showImageUrl = showImageUrl;
        }
    }
}
