/*
 * Carries one order's evaluation: the order id, three scores and a show flag as strings, plus a
 * list of per-item MyEvaluateList entries.
 */
package com.ixrelia.shoppingmall.Bean;

import java.util.List;

public class AddEvaluateListBean {

    /**
     * orderId : 53
     * goodsScore : 3
     * serviceScore : 3
     * timeScore : 3
     * mEvaluateList : [{"goodsSkuId":"56","content":"uuigbvjgygvggguho","isShow":"Y","photosList":"/upload/photo/20170707/ed73d80bd48d4dc4afe1e1d12ab58890.jpg,/upload/photo/20170707/e92dce1885ab4483b53609b0ca239470.jpg,/upload/photo/20170707/dd79a0f2fb5145a0b16f3dc064b33c0c.jpg"}]
     * isShow : Y
     */

    public String orderId = "";
    public String goodsScore = "";
    public String serviceScore = "";
    public String timeScore = "";
    public String isShow = "";
    /**
     * The string fields start as "" rather than null, but this list stays null until it is
     * assigned.
     */
    public List<MyEvaluateList> mEvaluateList;

}
