/*
 * Builds the rows of a transaction-history list from DealFlowBean JSON kept in preferences.
 * getData parses it, walks the records while tracking the current year and month, and hands each
 * record to getString. getString picks a title through setText, adds a year-month SECTION row when
 * the month drops, then adds one ITEM row. setText writes the static mtitle, which getString reads
 * right afterwards, so the title must be set before each row is built.
 */
package com.ixrelia.shoppingmall.Bean;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录bean（结构体就是我存的数组）
 */
public class DFRecoidBean {

    /**
     * ITEM marks a transaction row and SECTION a year-month header row; getString builds rows only
     * of these two types.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;

    /**
     * A SECTION row fills only title, such as 2018年03月, and passes "" for every other string
     * field.
     */
    public final int type;
    public int imageViewId;//图标
    public final String title;//标题 名字
    public final String Data;//时间

    /**
     * Signed amount text: "-" plus DEBIT_AMOUNT for a debit, "+" plus CREDIT_AMOUNT otherwise.
     */
    public final String Money;
    /**
     * getString fills mNICK_NAME from MERCHANT_NAME and mPRICE from PRICE, both with + "", so a
     * null source value becomes the text "null".
     */
    public final String mNICK_NAME;//用来标识购物的
    public final String mPRICE;
    /**
     * Static, so it is shared by every call; each record's title overwrites the previous one.
     */
    static String mtitle;//字符串

    public DFRecoidBean(int type, int imageViewId, String title, String data, String money, String NICK_NAME, String PRICE) {
        this.type = type;
        this.imageViewId = imageViewId;
        this.title = title;
        Data = data;
        Money = money;
        this.mNICK_NAME = NICK_NAME;
        this.mPRICE = PRICE;
    }

    @Override
    public String toString() {
        return null;
    }

    /*
    创建数组对象
     */
    public static ArrayList<DFRecoidBean> getData(Context myContext) {
        // Reads the DealFlowBean JSON cached in preferences. A missing value or an absent list
        // gives no rows.
        Gson gson = new Gson();
        DealFlowBean flowBean = gson.fromJson(PreferenceUtils.getString(myContext, "DealFlowBean"), DealFlowBean.class);
        List<DealFlowBean.AcTransactionFlowListBean> items = flowBean == null || flowBean.getAcTransactionFlowList() == null
                ? new ArrayList<DealFlowBean.AcTransactionFlowListBean>() : flowBean.getAcTransactionFlowList();
        // Starting at 9999 and 13 means a first record from any year before 9999 opens a new year
        // and emits a month header.
        String year = "9999";
        String month = "13";
        ArrayList<DFRecoidBean> data = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            DealFlowBean.AcTransactionFlowListBean acTransactionFlowListBean = items.get(i);
//            暂时储存数据
            String year_Time = acTransactionFlowListBean.getCREATE_TIME().substring(0, 4);
            String month_Time = acTransactionFlowListBean.getCREATE_TIME().substring(5, 7);
//            循环对比年月日
            if (Integer.valueOf(year) > Integer.valueOf(year_Time)) {
                year = year_Time;
                // 新的一年，月份重新从头比较
                month = getString("13", data, acTransactionFlowListBean, year_Time, month_Time);
            } else {
                // A same or later year keeps the running month, so oldest-first input such as
                // 2018-01 then 2018-03 lists March under the January header.
                month = getString(month, data, acTransactionFlowListBean, year_Time, month_Time);
            }
        }
        return data;
    }

    /*
  根据账户类型和交易类型生成标题
 */
    public static void setText(String account, String text) {
//        account:字符
//        text:交易类型
        DFRecoidBean.text = text;
        // A null text throws NullPointerException. A code outside 1 to 6 leaves mtitle unchanged,
        // so that row reuses the previous record's title.
        switch (text) {
            case "1":
                mtitle = account + "充值";
                break;
            case "2":
                mtitle = account + "提现";
                break;
            case "3":
                mtitle = account + "支付";
                break;
            case "4":
                mtitle = account + "奖励";
                break;
            case "5":
                // Only the account 余额 gets 转入; every other account gets 转出.
                if (account.equals("余额")) {
                    mtitle = account + "转入";
                } else {
                    mtitle = account + "转出";
                }
                break;
            case "6":
                // This title ignores the account label.
                mtitle = "下级代理分润";
                break;

        }
    }

    private static String text;


    /*
  当存的月份等不匹配的时候，存入数组
 */
    private static String getString(String month, ArrayList<DFRecoidBean> data, DealFlowBean.AcTransactionFlowListBean acTransactionFlowListBean, String year_Time, String month_Time) {
        // ACCOUNT_TYPE picks the label passed to setText, and any code other than 1 to 4 gets 支付.
        String ACCOUNT_TYPE = acTransactionFlowListBean.getACCOUNT_TYPE();
        //交易类型
        String TRANSFER_TYPE = acTransactionFlowListBean.getTRANSFER_TYPE();

        switch (ACCOUNT_TYPE) {
            case "1":
                //交易说明
                setText("余额", TRANSFER_TYPE);
                break;
            case "2":
                //交易说明
                setText("积分", TRANSFER_TYPE);
                break;
            case "3":
                //交易说明
                setText("佣金", TRANSFER_TYPE);
                break;
            case "4":
                //交易说明
                setText("外部", TRANSFER_TYPE);
                break;
            default:
                //交易说明
                setText("支付", TRANSFER_TYPE);
                break;
        }
        // DEBIT_AMOUNT above zero makes a debit row showing "-" and the debit. Zero or less makes
        // a credit row: with DEBIT_AMOUNT 0 and CREDIT_AMOUNT 50, the row shows "+50".
        Double DEBIT_AMOUNT = Double.valueOf(acTransactionFlowListBean.getDEBIT_AMOUNT());
        if (DEBIT_AMOUNT > 0) {
            if (Integer.valueOf(month) > Integer.valueOf(month_Time)) {
                // When FlowData is set no section headers are emitted, but month still advances so the
                // grouping state stays consistent.
                if (Constants.FlowData != null) {
                    month = month_Time;
                    // The date text is CREATE_TIME without its last character.
                    data.add(new DFRecoidBean(DFRecoidBean.ITEM, R.mipmap.ic_launcher,
                            mtitle, acTransactionFlowListBean.getCREATE_TIME().substring(0, acTransactionFlowListBean.getCREATE_TIME().length() - 1), "-" + acTransactionFlowListBean.getDEBIT_AMOUNT() + "", acTransactionFlowListBean.getMERCHANT_NAME() + "", acTransactionFlowListBean.getPRICE() + ""));
                } else {
                    month = month_Time;
                    //存入标题
                    data.add(new DFRecoidBean(DFRecoidBean.SECTION, R.mipmap.ic_launcher,
                            year_Time + "年" + month_Time + "月", "", "", "", ""));
                    // The header is added before the row, so the month appears above its first
                    // record.
                    data.add(new DFRecoidBean(DFRecoidBean.ITEM, R.mipmap.ic_launcher,
                            mtitle, acTransactionFlowListBean.getCREATE_TIME().substring(0, acTransactionFlowListBean.getCREATE_TIME().length() - 1), "-" + acTransactionFlowListBean.getDEBIT_AMOUNT() + "", acTransactionFlowListBean.getMERCHANT_NAME() + "", acTransactionFlowListBean.getPRICE() + ""));
                }
            } else {
                // The record is in the running month, so only the row is added.
                data.add(new DFRecoidBean(DFRecoidBean.ITEM, R.mipmap.ic_launcher,
                        mtitle, acTransactionFlowListBean.getCREATE_TIME().substring(0, acTransactionFlowListBean.getCREATE_TIME().length() - 1), "-" + acTransactionFlowListBean.getDEBIT_AMOUNT() + "", acTransactionFlowListBean.getMERCHANT_NAME() + "", acTransactionFlowListBean.getPRICE() + ""));
            }
        } else {
            // Mirrors the debit branch, except for the "+" sign and CREDIT_AMOUNT.
            if (Integer.valueOf(month) > Integer.valueOf(month_Time)) {
                if (Constants.FlowData != null) {
                    month = month_Time;
                    data.add(new DFRecoidBean(DFRecoidBean.ITEM, R.mipmap.ic_launcher,
                            mtitle, acTransactionFlowListBean.getCREATE_TIME().substring(0, acTransactionFlowListBean.getCREATE_TIME().length() - 1), "+" + acTransactionFlowListBean.getCREDIT_AMOUNT() + "", acTransactionFlowListBean.getMERCHANT_NAME() + "", acTransactionFlowListBean.getPRICE() + ""));
                } else {
                    month = month_Time;
                    //存入标题
                    data.add(new DFRecoidBean(DFRecoidBean.SECTION, R.mipmap.ic_launcher,
                            year_Time + "年" + month_Time + "月", "", "", "", ""));
                    data.add(new DFRecoidBean(DFRecoidBean.ITEM, R.mipmap.ic_launcher,
                            mtitle, acTransactionFlowListBean.getCREATE_TIME().substring(0, acTransactionFlowListBean.getCREATE_TIME().length() - 1), "+" + acTransactionFlowListBean.getCREDIT_AMOUNT() + "", acTransactionFlowListBean.getMERCHANT_NAME() + "", acTransactionFlowListBean.getPRICE() + ""));
                }
            } else {
                data.add(new DFRecoidBean(DFRecoidBean.ITEM, R.mipmap.ic_launcher,
                        mtitle, acTransactionFlowListBean.getCREATE_TIME().substring(0, acTransactionFlowListBean.getCREATE_TIME().length() - 1), "+" + acTransactionFlowListBean.getCREDIT_AMOUNT() + "", acTransactionFlowListBean.getMERCHANT_NAME() + "", acTransactionFlowListBean.getPRICE() + ""));
            }
        }
        // getData keeps the returned month and passes it back for the next record.
        return month;
    }


}
