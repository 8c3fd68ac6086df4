/*
 * Builds the rows for a grouped transfer-out list from a reply cached as JSON in preferences under
 * the key TOSRecoidBean. getData parses that reply, walks its flow records in order and calls
 * getString for each, which appends an ITEM row and, when the record starts a new month, a SECTION
 * header row before it.
 */
package com.ixrelia.shoppingmall.Bean;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TORecoidBean {

    public static final int ITEM=0;
    public static final int SECTION=1;

    public final int type;
    public int imageViewId;
    public final String title;
    public final String Data;
    public final String Money;

    public TORecoidBean(int type, int imageViewId, String title,String Data,String Money) {
        this.type = type;
        this.imageViewId = imageViewId;
        this.title = title;
        this.Data = Data;
        this.Money = Money;
    }

    @Override
    public String toString() {
        return null;
    }

    public static ArrayList<TORecoidBean> getData(Context myContext) {

        Gson gson = new Gson();
        String json=PreferenceUtils.getString(myContext,"TOSRecoidBean");
        TOSRecoidBean bean = gson.fromJson(json, TOSRecoidBean.class);
        // No cached reply, or one without the list, gives no rows.
        List<TOSRecoidBean.AcTransactionFlowListBean> data=bean==null||bean.getAcTransactionFlowList()==null
                ?new ArrayList<TOSRecoidBean.AcTransactionFlowListBean>():bean.getAcTransactionFlowList();
        // Start above any real month and year so the first record always opens a header.
        String month = "13",year="9999";
        ArrayList<TORecoidBean> list=new ArrayList<TORecoidBean>();
        for (int i = 0; i < data.size(); i++) {
            TOSRecoidBean.AcTransactionFlowListBean listBean = data.get(i);
            // Year and month are read from fixed character positions, as in "yyyy-MM"; a shorter
            // or non-digit time throws.
            String year_Time=listBean.getCREATE_TIME().substring(0,4);
            String month_Time=listBean.getCREATE_TIME().substring(5,7);
            // A smaller year resets month to "13", so a header still appears when a new year
            // repeats the last month number.
            if(Integer.valueOf(year).intValue()> Integer.valueOf(year_Time).intValue()){
                year=year_Time;
                month=getString("13",list,listBean,year_Time,month_Time);
            }else {
                month=getString(month,list,listBean,year_Time,month_Time);
            }

        }
        return list;
    }

    private static String getString(String month, ArrayList<TORecoidBean> list, TOSRecoidBean.AcTransactionFlowListBean listBean, String year_Time, String month_Time) {
        // Only a smaller month opens a header: months 07, 07, 05 give header, item, item, then
        // header, item.
        if(Integer.valueOf(month).intValue()>Integer.valueOf(month_Time).intValue()){
            month=month_Time;
            // The header title joins year and month, and its Data and Money are empty.
            list.add(new TORecoidBean(TORecoidBean.SECTION, R.mipmap.ic_launcher, year_Time+"年"+month_Time+"月","",""));
            list.add(new TORecoidBean(TORecoidBean.ITEM, R.mipmap.ic_launcher, "转出余额",listBean.getCREATE_TIME()
                    ,listBean.getDEBIT_AMOUNT()+""));
        }else {
            list.add(new TORecoidBean(TORecoidBean.ITEM, R.mipmap.ic_launcher, "转出余额",listBean.getCREATE_TIME()
                    ,listBean.getDEBIT_AMOUNT()+""));
        }
        return month;
    }
}
