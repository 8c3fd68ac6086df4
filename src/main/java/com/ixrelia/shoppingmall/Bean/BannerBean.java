/*
 * Holds the banner reply's return_code and ad list, with no return_msg field. AdListBean is also
 * reused by BannerShopBean as the header ad of each home section.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

/**
 * Reply of /bsAd/queryAdList (home banner): each ad's image and link (a goods id, or "" for none).
 */
public class BannerBean {

    private String return_code;
    /**
     * Null when the reply has no adList key; Gson keeps the order of the ads as sent.
     */
    private List<AdListBean> adList;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public List<AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListBean> adList) {
        this.adList = adList;
    }

    public static class AdListBean {

        private String imageUrl;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
