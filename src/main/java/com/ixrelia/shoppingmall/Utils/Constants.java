/*
 * Holds app-wide settings and static fields that screens use to hand data to each other. The two
 * URLs are read once from Java system properties when the class loads, falling back to built-in
 * defaults. The list and bean fields start null and are set and read by the screens that share
 * them, so a reader must run after its writer.
 */
package com.ixrelia.shoppingmall.Utils;

import com.ixrelia.shoppingmall.Bean.AddressBean;
import com.ixrelia.shoppingmall.Bean.DFRecoidBean;
import com.ixrelia.shoppingmall.Bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量与页面间共享的数据
 */
public class Constants {
    /**
     * 服务器地址：取 Java 系统属性 mall.server，没有时用默认地址
     */
    public static String BASE_URL = System.getProperty("mall.server", "https://203.0.113.10:8080");
    /**
     * 微信网页接口地址：取 Java 系统属性 wechat.api，没有时用微信的地址
     */
    public static String WECHAT_API = System.getProperty("wechat.api", "https://api.weixin.qq.com");

    // 微信开放平台的应用参数（占位，不是真实的值）
    public static final String APP_ID = "wx_app_id";
    public static final String APP_SECRET = "wx_app_secret";
    public static final String APP_PAY_KEY = "wx_pay_key";
    public static final String PARTNERID = "wx_partner_id";

    // 交易流水列表（DealFlowActivity 显示期间）
    public static ArrayList<DFRecoidBean> FlowData;
    // 开发票的金额
    public static String InvoiceList;
    // 订单的商品清单
    public static List<OrderBean.GoodsListBean> goodsList;
    // 选中要编辑的地址
    public static AddressBean.InfoListBean infoBean;
}
