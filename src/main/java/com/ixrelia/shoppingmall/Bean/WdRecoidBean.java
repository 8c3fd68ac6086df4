/*
 * Builds a sectioned list of withdrawal records. getData parses the "WDSRecoidBean" preference
 * with Gson and walks the records in stored order, and geMonth adds a SECTION header whenever the
 * month drops below the last one seen, then adds the ITEM row. The last header's year and month
 * are carried as strings between calls, so grouping only holds when records arrive newest first.
 * The type, date, amount and title of a row are fixed at construction, while the other fields stay
 * public and mutable.
 */
package com.ixrelia.shoppingmall.Bean;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class WdRecoidBean {

    public final int type;
    public final String Data;
    public String id;
    public final String Money;
    public String fee;
    public int imageViewId;
    public final String title;


    public String up_Data = "";
    public String state = "0";
    public String resultMsg;//提现失败原因

    /**
     * SECTION rows carry only the year-month title and the launcher icon; ITEM rows carry one
     * record.
     */
    public static final int SECTION = 1;
    public static final int ITEM = 0;

    public WdRecoidBean(int type, int imageViewId, String title, String Data,
                        String Money, String id, String fee,String up_Data, String state,String resultMsg) {
        this.type = type;
        this.imageViewId = imageViewId;
        this.title = title;
        this.Data = Data;
        this.Money = Money;
        this.id = id;
        this.fee = fee;
        this.up_Data=up_Data;
        this.state=state;
        this.resultMsg=resultMsg;
    }


    @Override
    public String toString() {
        return null;
    }


    public static ArrayList<WdRecoidBean> getData(Context c) {
        WDSRecoidBean bean = new Gson().fromJson(PreferenceUtils.getString(c, "WDSRecoidBean"), WDSRecoidBean.class);
        List<WDSRecoidBean.ListBean> data = bean.getList();

        ArrayList<WdRecoidBean> list = new ArrayList<WdRecoidBean>();
        // These start values sit above any real month (13) and any four-digit year (9999), so the
        // first record always opens a new year and a header.
        String month = "13";
        // Stays 0 and is passed as the imageViewId of every item row.
        int id = 0;
        String year = "9999";
        for (int i = 0; i < data.size(); i++) {
            WDSRecoidBean.ListBean listBean = data.get(i);
            // createTime must start with a four-digit year and hold a two-digit month at positions
            // 5–6; otherwise substring or Integer.valueOf throws.
            String year_Time = listBean.getCreateTime().substring(0, 4);
            String month_Time = listBean.getCreateTime().substring(5, 7);

            // 进入新的一年时重置月份，使该年的第一条记录前插入分组标题
            if(Integer.valueOf(year)>Integer.valueOf(year_Time)){
                year=year_Time;
                // Example: after a header for month 04, a record from the previous year in month
                // 12 would fail 4 > 12 and get no header, but resetting to 13 makes 13 > 12 add
                // one.
                month="13";
                month=geMonth(list, month, listBean, id, year_Time, month_Time);
            }else {
                // Within the same year the month carries over, so months 05, 05, 04 produce header
                // 05, item, item, header 04, item.
                month=geMonth(list, month, listBean, id, year_Time, month_Time);
            }
        }


        return list;

    }

    private static String geMonth(ArrayList<WdRecoidBean> list, String month, WDSRecoidBean.ListBean listBean, int id, String year_Time, String month_Time) {
        String accountName;
        // Uses the untrimmed bank name when its trimmed form ends with the bank suffix, and a
        // fixed settlement-card label otherwise; getBankName must be non-null.
        if(listBean.getBankName().trim().endsWith("银行")){
            accountName=listBean.getBankName();
        }else {
            accountName="你的结算卡";
        }

        // A header is added only when the month strictly decreases, so equal months share the
        // header already emitted.
        if(Integer.valueOf(month)>Integer.valueOf(month_Time)){
            list.add(new WdRecoidBean(WdRecoidBean.SECTION, R.mipmap.ic_launcher, year_Time+"年"+month_Time+"月", "", "", "", "", "", "",""));
            // The title appends the last four characters of the account number, which must be at
            // least four long; the id joins a fixed prefix to the record id, and a null status or
            // message becomes the text "null".
            list.add(new WdRecoidBean(WdRecoidBean.ITEM, id, accountName + "-" + listBean.getAccountNo().substring(listBean.getAccountNo().length() - 4, listBean.getAccountNo().length()), listBean.getCreateTime(), listBean.getAmount() + "", "78098903765" + listBean.getId(), listBean.getSettleFee() + "", listBean.getUpdateTime(), listBean.getStatus()+"",listBean.getResultMsg()+""));
            month=month_Time;
        }else {
            list.add(new WdRecoidBean(WdRecoidBean.ITEM, id, accountName + "-" + listBean.getAccountNo().substring(listBean.getAccountNo().length() - 4, listBean.getAccountNo().length()), listBean.getCreateTime(), listBean.getAmount() + "", "78098903765" + listBean.getId(), listBean.getSettleFee() + "", listBean.getUpdateTime(), listBean.getStatus()+"",listBean.getResultMsg()+""));
        }
        // Returning the month lets getData carry it into the next call, because reassigning the
        // parameter inside this method does not change the caller's variable.
        return month;
    }
}
