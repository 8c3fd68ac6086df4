/*
 * Holds the category list reply: result code, message, and a list of ShopCategoryInfoListBean
 * entries, each pairing an int id with a category name.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /shopCategoryInfo/queryShopCategoryInfoList: the goods categories.
 */
public class ShopCategoryInfoBean {

    private String return_code;
    private String return_msg;
    /**
     * Null until set; entries keep the order they were added in, as nothing here sorts them.
     */
    private List<ShopCategoryInfoListBean> shopCategoryInfoList;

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

    public List<ShopCategoryInfoListBean> getShopCategoryInfoList() {
        return shopCategoryInfoList;
    }

    public void setShopCategoryInfoList(List<ShopCategoryInfoListBean> shopCategoryInfoList) {
        this.shopCategoryInfoList = shopCategoryInfoList;
    }

    /**
     * One category row.
     */
    public static class ShopCategoryInfoListBean {

        /**
         * Primitive int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
         */
        private int id;
        private String categoryName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
