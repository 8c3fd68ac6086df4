/*
 * Lists the user's delivery addresses, loaded from the server on a pool thread, and lets the user
 * add, edit or delete them, or pick one when opened from OrderActivity. The "activity" intent
 * extra selects what a tap does. When it is "OrderActivity", the tapped address returns to the
 * caller with result code 1000. Otherwise the item goes into Constants.infoBean and
 * AddAddressActivity opens to edit it. The static ACTIVITY_RESUME flag controls reloads: onResume
 * refetches only when it is 1200, and each successful load or delete resets it to 1300. Replies
 * are parsed on the worker thread into mAddressBean or mBean, then applied to views through
 * runOnUiThread.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.MyAddressAdapter;
import com.ixrelia.shoppingmall.Bean.AddressBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.ItemRemoveRecyclerView;
import com.ixrelia.shoppingmall.Widget.OnItemClickListener;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddressListActivity extends BaseActivity {
    private ItemRemoveRecyclerView mRecyclerView;//地址列表
    private MyAddressAdapter mAdapter;
    private TextView AddMyAddress;//添加新地址
    private PullToRefreshLayout mPullToLayout;
    private RelativeLayout EmptyView;
    BaseBean mBean;
    private AddressBean mAddressBean;
    /**
     * Public and static so other screens can set it. The value 1200 asks for a reload on the next
     * onResume; 1300 means no reload.
     */
    public static int ACTIVITY_RESUME = 1300;
    /**
     * The adapter index of the row being deleted. It is set before DeleteRunnableTask starts, and
     * the task and DeleteSuccess both read it.
     */
    private int SetelePosition;
    private String[] extras;

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. With the initial value 1300, it does not repeat
        // the load that onCreate already started.
        if (ACTIVITY_RESUME == 1200) {
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QueryAddressRunnableTask());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "地址管理", null);
        setSubView(R.layout.activtiy_addresslist);
        // extras[0] names the calling screen and decides what a row tap does.
        extras = getStringWithIntent(new String[]{"activity"});
        mRecyclerView = Bind(R.id.id_item_remove_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        AddMyAddress = Bind(R.id.add_address);
        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
        EmptyView = Bind(R.id.DATAIL_Empty_View);

        //初始化地址信息
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryAddressRunnableTask());

        AddMyAddress.setOnClickListener(new View.OnClickListener() {
            //添加新地址
            @Override
            public void onClick(View v) {
                // The empty id tells AddAddressActivity to create a new address rather than edit
                // one.
                startActivityWithClass(AddAddressActivity.class, new String[]{"activity", "title","id"}, new String[]{"AddressListActivity", "新建地址", ""});
            }
        });

        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mAddressBean's info list, the same list handed to the adapter
                // on the last successful load.
                if (extras[0].equals("OrderActivity")){
                    //地址选择
                    AddressBean.InfoListBean infoBean = mAddressBean.getInfoList().get(position);
                    Intent intent = new Intent(AddressListActivity.this,OrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username",infoBean.getConsignee());
                    bundle.putString("useraddress",infoBean.getAddress());
                    bundle.putString("usercity",infoBean.getCity());
                    bundle.putString("userphone",infoBean.getMobileNo());
                    bundle.putString("userprovince",infoBean.getProvince());
                    // The "" + prefix turns non-String values into text, so an id of 42, for
                    // example, is sent as "42".
                    bundle.putString("userdistrict",""+infoBean.getDistrict());
                    bundle.putString("useraddressid",""+infoBean.getId());
                    bundle.putString("isdefault",""+infoBean.getIsDefault());
                    intent.putExtras(bundle);
                    // Result code 1000, with the bundle, is what this screen returns to its caller
                    // before finish().
                    setResult(1000, intent);
                    finish();
                }else {
                    // The selected bean is passed to the editor through the static
                    // Constants.infoBean, while its id also travels as an intent extra.
                    Constants.infoBean=mAddressBean.getInfoList().get(position);
                    startActivityWithClass(AddAddressActivity.class, new String[]{"activity", "title", "id"}, new String[]{"AddressListActivity", "修改地址", "" + mAddressBean.getInfoList().get(position).getId()});
                }
            }

            @Override
            public void onDeleteClick(int position) {
                //删除
                SetelePosition = position;
                // SetelePosition must be stored before the task runs, because the task reads it to
                // find the id to delete.
                showPrDialog();
                ThreadManager.getNormalPool().execute(new DeleteRunnableTask());
            }
        });

    }

    /**
     * Same flow as DeleteData, but the parsed AddressBean replaces mAddressBean, which row taps
     * and deletions index into afterwards.
     */
    public void QueryAddressData(OkHttpClient client ,Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L(""+getClass().getName(), json);
            mAddressBean = gson.fromJson(json, AddressBean.class);
            dissPrDialog();
            if (mAddressBean.getReturn_code().equals("0000")) {
                QueryAddressSuccess();
            } else {
                QueryAddressFail();
            }

        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryAddressSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ACTIVITY_RESUME = 1300;
                // A null or empty list shows the empty view. The adapter is rebuilt in both cases.
                if (mAddressBean.getInfoList() != null && mAddressBean.getInfoList().size()> 0) {
                    EmptyView.setVisibility(View.GONE);
                } else {
                    EmptyView.setVisibility(View.VISIBLE);
                }
                // Each successful load creates a new adapter and layout manager, so the list is
                // fully replaced rather than merged.
                mAdapter = new MyAddressAdapter(getMyContext(), mAddressBean.getInfoList());
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getMyContext()));
                mRecyclerView.setAdapter(mAdapter);
            }
        });

    }

    private void QueryAddressFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mAddressBean.getReturn_msg());
            }
        });
    }

    public void DeleteData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBean.getReturn_code().equals("0000")) {
                DeleteSuccess();
            } else {
                DeleteFail();
            }

        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void DeleteSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ACTIVITY_RESUME = 1300;
                // The row is removed only locally after the server confirms; the list is not
                // refetched.
                mAdapter.removeItem(SetelePosition);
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

    private class DeleteRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // The id is read from mAddressBean at SetelePosition, so the list must not have been
            // replaced between the tap and this lookup.
            Request request = sendTaskGetRequest("/userDeliveryAddress/deleteAddress", new String[]{"id"}, new String[]{""+mAddressBean.getInfoList().get(SetelePosition).getId()});
            try {
                DeleteData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private class QueryAddressRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // This overload sends the request with no parameters; the server returns the list for
            // the current session.
            Request request = sendTaskGetRequest("/userDeliveryAddress/queryAddressList");
            try {
                QueryAddressData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The fetch starts at once, while the Handler hides the dialog, shows a toast and ends
            // the gesture 1000 ms later, regardless of when the fetch finishes.
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QueryAddressRunnableTask());
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                    showToast("加载完成");
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Load more fetches nothing; after 1000 ms it shows a toast, hides the dialog and ends
            // the gesture.
            showPrDialog();
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    showToast("刷新成功");
                    dissPrDialog();
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
