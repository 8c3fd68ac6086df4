/*
 * Shows the user's transfer-out records. Every onResume shows a progress dialog and runs
 * SendRunnableTask on a pool thread, which makes a blocking call with a request from
 * sendTaskGetRequest for the first 20 rows. On return code 0000, mHandler saves the raw JSON to
 * preferences and sets a TOPinnedSectionAdapter built from TORecoidBean.getData on the
 * pinned-section list. Other codes show the server message, and non-2xx replies go to
 * ToggleTokenAndException.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrelia.shoppingmall.Adapter.TOPinnedSectionAdapter;
import com.ixrelia.shoppingmall.Bean.TORecoidBean;
import com.ixrelia.shoppingmall.Bean.TOSRecoidBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PinnedSectionListView;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
*  转出记录界面
* */
public class TurnOutRecordActivity extends BaseActivity {


    private PinnedSectionListView mListView;
    private TOSRecoidBean mbean;
    private TOPinnedSectionAdapter mAdapter;
    /**
     * Created during construction on the main thread, so the runnables posted to it touch views on
     * the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Hidden until a response succeeds, and then made the list's empty view.
     */
    private RelativeLayout Record_Empty_View;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回","转出记录",null);
        setSubView(R.layout.activit_commission_turn_out_record);
        mListView = Bind(R.id.Record_listview);
        Record_Empty_View = Bind(R.id.Record_Empty_View);
        Record_Empty_View.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPrDialog();
        // Because this runs in onResume, the list reloads each time the screen returns to the
        // front, not only once.
        ThreadManager.getNormalPool().execute(new SendRunnableTask());
    }

    private class SendRunnableTask implements Runnable{
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // All values are strings. Page 1 with limit 20 fetches only the first 20 rows, and no
            // later page is requested.
            Request request = sendTaskGetRequest
                    ("/acTransactionFlow/queryAcTransactionFlow",
                            new String []{
                                    "transferType","accountType","page","limit"
                            },new String[]{
                                    "5","3","1","20"
                            });
            try {
                Response response = client.newCall(request).execute();
                if(response.isSuccessful()){
                    // An OkHttp body can be read only once, so the string is kept in a final local
                    // for the posted runnable.
                    final String json = response.body().string();
                    MyLog.L("xxxxxxxxxxxjson",json);
                    mbean = gson.fromJson(json, TOSRecoidBean.class);
                    // Only 0000 is treated as success.
                    if(mbean.getReturn_code().equals("0000")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dissPrDialog();
                                // The JSON is stored under the key TOSRecoidBean before the
                                // adapter is built from TORecoidBean.getData, which receives only
                                // the context.
                                PreferenceUtils.putString(getMyContext(), "TOSRecoidBean", json);
                                mListView.setEmptyView(Record_Empty_View);
                                Record_Empty_View.setVisibility(View.VISIBLE);
                                mAdapter = new TOPinnedSectionAdapter(getMyContext(), TORecoidBean.getData(getMyContext()));
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    }else{
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dissPrDialog();
                                // mbean is set on the worker thread just before posting, so the
                                // message read here comes from this response.
                                showToast(mbean.getReturn_msg());
                            }
                        });
                    }
                }else{
                    dissPrDialog();
                    // The body of a non-2xx response goes to the base class's token and error
                    // handling.
                    ToggleTokenAndException(response.body().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
                dissPrDialog();
                // Network failures end with a generic request-error toast.
                showToast("请求异常");
            }
        }
    }
}
