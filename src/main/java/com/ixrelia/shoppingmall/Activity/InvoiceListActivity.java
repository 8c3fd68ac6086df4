/*
 * Lists the user's invoice titles from the server. The user can delete one, or, when the screen
 * was opened from the order screen, pick one and return it. Queries and deletes run on the pool
 * thread as runnables that call the blocking QueryData and DeleteData. These parse the JSON into
 * the shared fields mInvoiceBean and mBean, then pass control to the UI thread through
 * runOnUiThread. A delete depends on SetelePosition being set before its task starts, and on the
 * list loaded by the last query.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.InvoiceListAdapter;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.InvoiceBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.ItemInvoiceRemoveRecyclerView;
import com.ixrelia.shoppingmall.Widget.OnItemClickListener;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InvoiceListActivity extends BaseActivity {
    /**
     * Static, so its value is shared by every instance and outlives this one. onResume reloads
     * only when it equals 1200, and a successful non-empty load sets it back to 1300.
     */
    public static int ACTIVITY_RESUME = 1300;
    private ItemInvoiceRemoveRecyclerView mListView;
    private InvoiceListAdapter mAdapter;
    private List<InvoiceBean.InfoListBean> infoList;
    private InvoiceBean mInvoiceBean;
    BaseBean mBean;
    private TextView mAddInvoice;
    private RelativeLayout EmptyView;
    private String[] intentValues;
    private int SetelePosition;

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already started a query, so with the default 1300 the first onResume does
        // not query again.
        if (ACTIVITY_RESUME == 1200){
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QueryRunnableTask());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "选择发票抬头", null);
        setSubView(R.layout.activity_invoiice);
        mListView = Bind(R.id.invoice_listview);
        // Holds the "activity" extra that the item click checks to decide whether to return a
        // result.
        intentValues = getStringWithIntent(new String[]{"activity"});
        EmptyView = Bind(R.id.DATAIL_Empty_View);
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
        mAddInvoice = Bind(R.id.add_invoice);
        mAddInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithClass(AddInvoiceActivity.class,new String[]{"title","id"},new String[]{"添加抬头", ""});
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(getMyContext()));
        mListView.setHasFixedSize(true);
        mListView.setNestedScrollingEnabled(false);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a caller that passed "OrderActivity" gets a result: code 1000 with
                // invoiceid and invoicename as strings. Otherwise a tap does nothing.
                if (intentValues[0].equals("OrderActivity")){
                    Intent intent = new Intent(InvoiceListActivity.this, OrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("invoiceid",""+infoList.get(position).getId());
                    bundle.putString("invoicename",""+infoList.get(position).getInvoiceName());
                    intent.putExtras(bundle);
                    setResult(1000, intent);
                    finish();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Kept in a field because the delete task and DeleteSuccess read it later, on
                // other threads.
                SetelePosition = position;
                showPrDialog();
                ThreadManager.getNormalPool().execute(new DeleteRunnableTask());
            }
        });
    }

    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInvoice/queryInvoiceList");
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private class DeleteRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInvoice/deleteInvoice", new String[]{"id"},
                                                        new String[]{""+mInvoiceBean.getInfoList().get(SetelePosition).getId()});
            try {
                DeleteData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    public void DeleteData(OkHttpClient client, final Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String result = response.body().string();
            MyLog.L("xxxxxx", result);
            mBean = gson.fromJson(result, BaseBean.class);
            dissPrDialog();
            // Only "0000" counts as success. Any other code shows the server message and leaves
            // the list unchanged.
            if (mBean.getReturn_code().equals("0000")) {
                DeleteSuccess();
            } else {
                DeleteFail();
            }
        } else {
            dissPrDialog();
            // For a non-2xx reply, the error body goes to ToggleTokenAndException.
            ToggleTokenAndException(response.body().string());
        }
    }

    private void DeleteSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the row locally instead of querying again. notifyDataSetChanged then
                // redraws all rows.
                infoList.remove(SetelePosition);
                mAdapter.notifyDataSetChanged();
                showToast(mBean.getReturn_msg());
            }
        });
    }

    private void DeleteFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mBean.getReturn_msg());
            }
        });
    }

    public void QueryData(OkHttpClient client, final Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String result = response.body().string();
            MyLog.L("xxxxxx", result);
            mInvoiceBean = gson.fromJson(result, InvoiceBean.class);
            dissPrDialog();
            if (mInvoiceBean.getReturn_code().equals("0000")) {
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
                infoList = mInvoiceBean.getInfoList();
                // A null or empty list shows the empty view, keeps any existing adapter and leaves
                // ACTIVITY_RESUME unchanged.
                if (infoList != null && infoList.size() > 0) {
                    EmptyView.setVisibility(View.GONE);
                    // Every successful non-empty load builds a new adapter around the new list.
                    mAdapter = new InvoiceListAdapter(getMyContext(),infoList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    ACTIVITY_RESUME = 1300;
                }else {
                    EmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mInvoiceBean.getReturn_msg());
            }
        });
    }

}
