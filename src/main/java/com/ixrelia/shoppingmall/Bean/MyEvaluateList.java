/*
 * Four public string fields, each starting empty, never null.
 */
package com.ixrelia.shoppingmall.Bean;

public class MyEvaluateList {
    public String goodsSkuId="";
    public String content="";
    public String appraisesAnnex="";
    public String type="";
}
