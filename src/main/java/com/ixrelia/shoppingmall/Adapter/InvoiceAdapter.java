/*
 * Builds MyAdapter over an empty list and, from the constructor, loads the invoice titles on
 * ThreadManager's normal pool. The titles are appended on the UI thread once the reply arrives.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Activity.BaseActivity;
import com.ixrelia.shoppingmall.Bean.InvoiceBean;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 发票抬头列表: MyAdapter's rows, which this adapter loads itself from the user's invoice titles.
 */
public class InvoiceAdapter extends MyAdapter {

    public InvoiceAdapter(final Context context) {
        super(context, new ArrayList<InvoiceBean.InfoListBean>());
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // The context must be a BaseActivity, since the cast supplies sendTaskGetRequest,
                // runOnUiThread and showToast. Any other Context throws ClassCastException, which
                // the catch below only prints.
                final BaseActivity activity = (BaseActivity) context;
                try {
                    Response response = new OkHttpClient().newCall(activity.sendTaskGetRequest("/userInvoice/queryInvoiceList")).execute();
                    String json = response.body().string();
                    MyLog.L("InvoiceAdapter", json);
                    final InvoiceBean bean = new Gson().fromJson(json, InvoiceBean.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bean.getReturn_code().equals("0000")) {
                                // Rows are appended, not replaced, and notifyDataSetChanged
                                // redraws the list. On any code other than "0000", the list stays
                                // empty and return_msg is toasted.
                                mList.addAll(bean.getInfoList());
                                notifyDataSetChanged();
                            } else {
                                activity.showToast(bean.getReturn_msg());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
