/*
 * Shows the user's transaction flow as a paged, pinned-section list and can download an Excel
 * report. initData starts QueryRunnableTask on a pool thread for the current page (50 rows).
 * QueryData parses the reply and, on success, QuerySuccess stores the raw JSON in preferences,
 * rebuilds DFRecoidBean rows from it, appends them to data and refreshes the adapter. Pulling up
 * increments page and repeats the query. The right nav button asks for confirmation, then
 * SendDownReportTask exports the last 60 days to a file and opens FormActivity on it. mHandler
 * turns message codes from worker threads into UI actions.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.DFPinnedSectionAdapter;
import com.ixrelia.shoppingmall.Bean.DFRecoidBean;
import com.ixrelia.shoppingmall.Bean.DealFlowBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.SDCardHelper;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PinnedSectionListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 交易流水
 */

public class DealFlowActivity extends  BaseActivity {

    /**
     * data is one shared list: the adapter holds it, each page is appended to it, and it is
     * published as Constants.FlowData until onDestroy clears that reference.
     */
    private ArrayList<DFRecoidBean> data = new ArrayList<>();//加载数据
    private TextView mOutMore;
    private PinnedSectionListView mListView;
    private PullToRefreshLayout mPullToLayout;
    private RelativeLayout RecordEmptyView;
    private DFPinnedSectionAdapter mAdapter;
    private DealFlowBean mDealFlowBean;
    /**
     * Latest raw response, written on the worker thread and read on the UI thread inside
     * QuerySuccess.
     */
    private String json;
    /**
     * Message codes for mHandler; only NETWORK_ERROR, SHOWPRDIALOG, DISSPRDIALOG and SHOWDIALOG
     * have cases, so other codes are ignored by its switch.
     */
    public static final int NETWORK_ERROR = -2;//网络请求错误
    public static final int SHOWTOAST = -3;//弹出toast
    public static final int TOKEN_FAIL = -1;//token 失效
    public static final int SHOWDIALOG = -4;//弹出提示框
    public static final int SHOWLOG = -5;
    public static final int SHOWPRDIALOG = -8;//显示进度框
    public static final int DISSPRDIALOG = -9;//取消进度框
    /**
     * 1-based page number sent with each query; only onLoadMore advances it.
     */
    private int page = 1;
    private String startTime,endTime,file_name;
    /**
     * Static target file chosen by getFile on the download thread just before writing.
     */
    public static File newFile;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableNavButton("返回", "交易流水", "报表");
        setSubView(R.layout.activity_dealflow);

        findView();
        initData();
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        showDialog(getMyContext(), "\n" + "是否下载报表" + "\n", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startTime is today minus 60 days, formatted as yyyy-MM-dd.
                Calendar cadar2 = Calendar.getInstance();//日历对象
                cadar2.add(Calendar.DATE, -60);
                Date date2 = cadar2.getTime();
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                startTime = df2.format(date2);

                Calendar cadar= Calendar.getInstance();//日历对象
                // Adding 0 days leaves today, so endTime is today's date in the same format.
                cadar.add(Calendar.DATE, 0);
                Date date = cadar.getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                endTime = df.format(date);

                // A fixed file name, so each download overwrites the previous report in the same
                // directory.
                file_name = "流水报表.xls";
                showPrDialog();
                ThreadManager.getNormalPool().execute(new SendDownReportTask());
            }
        });
    }

    /**
     * The query starts before the adapter exists. This works because QuerySuccess posts its body
     * to the main thread, which cannot run until initData returns.
     */
    private void initData() {
        page = 1;
        initThread();
        // The empty view shows whenever data has no rows.
        mListView.setEmptyView(RecordEmptyView);
        mAdapter = new DFPinnedSectionAdapter(getMyContext(), data);
        mListView.setAdapter(mAdapter);
    }

    private void findView() {
        mPullToLayout = Bind(R.id.dataifg_pr);
        RecordEmptyView = Bind(R.id.DATAIL_Empty_View);
        mListView = Bind(R.id.dealflow_listview);
    }

    //通过线程请求网络数据
    private void initThread() {
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
    }



    /**
     * Runs on the worker thread and dismisses the dialog before branching. A non-2xx response
     * passes its body to ToggleTokenAndException.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            json = response.body().string();
            MyLog.L("xxxxxx", json);
            // A null bean would make getReturn_code throw; QueryRunnableTask catches that and
            // dismisses the dialog.
            mDealFlowBean = gson.fromJson(json, DealFlowBean.class);
            dissPrDialog();
            if (mDealFlowBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QuerySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows are not read from mDealFlowBean. The JSON must be saved under
                // "DealFlowBean" first, because DFRecoidBean.getData builds the list from the
                // context.
                PreferenceUtils.putString(getMyContext(),"DealFlowBean",json);
                ArrayList<DFRecoidBean> DFdata = DFRecoidBean.getData(getMyContext());
                // Pages accumulate: nothing in the shown code clears data, so each load-more
                // appends its rows after the earlier ones.
                data.addAll(DFdata);
                Constants.FlowData = data;
                mAdapter.notifyDataSetChanged();//刷新
                // The footer and refresh listener are added once, guarded by mOutMore being null.
                // This happens only after the first page returns rows, so an empty first page
                // leaves load-more unwired.
                if (page == 1 && data.size() > 0 && mOutMore == null) {
                    View view1 = LayoutInflater.from(getMyContext()).inflate(R.layout.foodview, null);
                    mOutMore = view1.findViewById(R.id.outmore);
                    mListView.addFooterView(view1);//添加数据更多
                    mPullToLayout.setOnRefreshListener(new MyListener());
                }
                // On later pages an empty result changes the footer to the "no more" text; any
                // page with rows keeps the footer visible.
                if (page == 1) {
                    if (DFdata.size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (DFdata.size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    } else {
                        mOutMore.setVisibility(View.VISIBLE);
                        mOutMore.setText("没有更多流水");
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the shared list is not kept after this screen ends.
        Constants.FlowData = null;
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mDealFlowBean.getReturn_msg());
            }
        });
    }



    private class SendDownReportTask  implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Export request with fixed accountType and transferType values and the 60-day date
            // range set in the confirm handler.
            Request request = sendTaskGetRequest("/acTransactionFlow/exportExcel", new String[]{"accountType","transferType","startTime","endTime"},
                    new String[]{"3","4,6",startTime,endTime});
            Call call = client.newCall(request);
            // enqueue runs the callbacks on OkHttp's own thread, so this pool task returns at
            // once.
            call.enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure closes the dialog and sends NETWORK_ERROR (-2), which makes mHandler
                    // show a toast and set NetworkAvailable to false.
                    dissPrDialog();
                    Message msg = mHandler.obtainMessage();
                    msg.what = NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    // The body is copied through a 1 MiB buffer until read returns -1.
                    byte[] buf = new byte[1024 * 1024];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // An error status carries no report: it goes to the failure toast below.
                        if (!response.isSuccessful()) {
                            response.close();
                            throw new IOException("HTTP " + response.code());
                        }
                        is = response.body().byteStream();
                        response.body().contentLength();
                        // getFile must run first to set newFile before the output stream opens it.
                        getFile();
                        fos = new FileOutputStream(newFile);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                        }
                        fos.flush();
                        // On success the dialog closes and FormActivity opens on the main thread;
                        // an error status or any exception while writing shows a failure toast
                        // instead.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dissPrDialog();
                                gotoMyxls();
                            }
                        });
                    } catch (Exception e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dissPrDialog();
                                showToast("下载失败");
                            }
                        });
                    } finally {
                        dissPrDialog();
                        // Both streams are closed whatever the outcome, and close errors are
                        // ignored.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {

                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the app's external Pictures directory when the SD card is mounted, otherwise the
     * internal files directory.
     */
    private void getFile() {
        if(SDCardHelper.isSDCardMounted()){
            newFile =new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), file_name);
        }else{
            newFile =new File(getContext().getFilesDir(), file_name);
        }
    }

    private void gotoMyxls() {
        Intent mIntent = new Intent(getMyContext(), FormActivity.class);
        Bundle bundle = new Bundle();
        // Only file_name is passed, not newFile's full path.
        bundle.putString("path", file_name);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    /**
     * Created on the main thread at construction, so messages from the OkHttp callback are handled
     * on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NETWORK_ERROR:
                    showToast("网络请求错误!");
                    NetworkAvailable = false;
                    break;
                case SHOWPRDIALOG:
                    mPrDialog.show();
                    break;
                case DISSPRDIALOG:
                    mPrDialog.dismiss();
                    break;
                case SHOWDIALOG:
                    mDialog.show();
                    break;
            }
        }
    };

    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Page size is fixed at 50 rows.
            Request request = sendTaskGetRequest("/acTransactionFlow/queryAcTransactionFlow", new String[]{"page","limit"},
                    new String[]{""+page,"50"});
            try {
                // Any failure, including parse errors, dismisses the dialog, shows the network
                // error toast and steps a load-more back, so pulling up again asks for the same page.
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                if (page > 1) {
                    page -= 1;
                }
                mHandler.sendEmptyMessage(NETWORK_ERROR);
            }
        }
    }


    /**
     * 下拉刷新 上拉加载更多
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down does not re-query: the dialog flashes for 200 ms and the existing rows
            // stay.
            showPrDialog();
            pullToRefreshLayout.refreshFinish(0);//刷新控件停止掉
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 200);
        }
        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // page is advanced before the request so the next 50 rows are fetched. The 500 ms
            // dismiss may close the dialog before they arrive, and QueryData dismisses it again
            // when they do.
            page += 1;
            initThread();//继续请求
            pullToRefreshLayout.loadmoreFinish(0);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 500);
        }
    }
}
