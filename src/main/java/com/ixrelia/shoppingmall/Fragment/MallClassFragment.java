/*
 * Two-pane category browser. On creation a pool task loads up to 100 categories (parentId 0, limit
 * 100, page 1), and on success the UI thread fills the left ListView and queries the first
 * category. Selecting a left item, pulling to refresh and loading more all call queryCategory,
 * which runs QueryCategoryRunnableTask using the shared page, categoryName and SeleteID fields.
 * QueryCategorySuccess then either replaces shopGoodsInfoList with a new adapter or appends to it,
 * depending on page and mType, and updates the footer label. These fields are written on the UI
 * thread and read by the pool task when it runs.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.SearchActivity;
import com.ixrelia.shoppingmall.Adapter.MallClassAdapter;
import com.ixrelia.shoppingmall.Adapter.MallClassFgGridAdapter;
import com.ixrelia.shoppingmall.Bean.ClassShopBean;
import com.ixrelia.shoppingmall.Bean.ShopCategoryInfoBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//商城分类
public class MallClassFragment extends BaseFragment{

    private ListView mLeftListView;
    private MyListView mRightListView;
    private List<ShopCategoryInfoBean.ShopCategoryInfoListBean> mData;
    private MallClassAdapter mLeftAdapter;
    /**
     * Request mode: 1 after a left-menu selection or the initial query, 2 after a pull gesture.
     * QueryCategorySuccess uses it to choose between replacing and appending only when page is
     * above 1.
     */
    private int mType;
    private String categoryName;
    private PullToRefreshLayout mPullToLayout;
    private TextView mOutMore;
    /**
     * Id of the selected category. It is sent as parentId in goods queries and reused by
     * pull-to-refresh and load-more.
     */
    private int SeleteID;
    private RelativeLayout mFrameLayout;
    private RelativeLayout SearchLayout;
    View mStatusBar;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mallclass;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    /**
     * LeftView starts the category request before the right pane is bound. This works because
     * QueryShopCategorySuccess posts initData to the UI thread, so it can only run after this
     * method returns.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //状态栏的显示于隐藏
        initStatusBar();

        //左侧布局
        LeftView();

        MyLayout();

        //右侧布局
        initRightListView();
    }

    

    //左侧布局
    private void LeftView() {
        mLeftListView = Bind(R.id.mallclass_listview);
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryShopCategoryRunnableTask());
    }
    //右侧布局
    private void initRightListView() {
        mEmptyView = Bind(R.id.DATAIL_Empty_View);
        mFrameLayout = Bind(R.id.mallclass_fl);
        mRightListView = Bind(R.id.classchild_recyclerview);
        // The ListView shows mEmptyView while its adapter reports no items.
        mRightListView.setEmptyView(mEmptyView);



        //上拉加载
        View inflate = LayoutInflater.from(getMyContext()).inflate(R.layout.foodview, null);
        mOutMore = inflate.findViewById(R.id.outmore);
        mRightListView.addFooterView(inflate);

        // Bound to the initially empty shopGoodsInfoList; later page-1 responses replace both the
        // list and the adapter.
        mMallFgGridAdapter = new MallClassFgGridAdapter(getMyContext(),shopGoodsInfoList);
        mRightListView.setAdapter(mMallFgGridAdapter);
    }



    private void MyLayout() {

        SearchLayout = Bind(R.id.search_classrelalayout);
        SearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithClass(SearchActivity.class);
            }
        });

        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
    }

    private void initStatusBar() {
        mStatusBar = Bind(R.id.status_bar);
        //判断版本是否是4.4一上适配状态栏
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            if(mStatusBar != null){
                mStatusBar.setVisibility(View.GONE);
            }
        }else{
            mStatusBar.setVisibility(View.VISIBLE);
        }
    }


    private List<ClassShopBean.ShopGoodsInfoListBean> shopGoodsInfoList = new ArrayList<>();
    /**
     * Page number sent to the goods endpoint; reset to 1 on selection and on refresh, and
     * incremented on load-more.
     */
    private int page = 1;
    private void queryCategory(int seleteID) {

        showPrDialog();
        //联网加载
        ThreadManager.getNormalPool().execute(new QueryCategoryRunnableTask(seleteID+""));
    }
    
    /**
     * Runs on the UI thread once the category list has arrived, builds the left adapter over
     * mData, and queries the first entry.
     */
    private void initData() {
        mLeftAdapter = new MallClassAdapter(getActivity(), mData);
        mLeftListView.setAdapter(mLeftAdapter);
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //左侧菜单栏点击分类切换数据
                MallClassAdapter.mPosition = position;
                mLeftAdapter.notifyDataSetChanged();
                //刷新数据
                mType = 1;
                categoryName = mData.get(position).getCategoryName();
                // Resetting page to 1 makes the response replace the right-hand list instead of
                // appending to it.
                page = 1;
                SeleteID = mData.get(position).getId();
                queryCategory(SeleteID);
                mOutMore.setText("上拉加载更多");
            }
        });

        //初始化查询
        page = 1;
        mType = 1;
        categoryName = mData.get(0).getCategoryName();
        SeleteID = mData.get(0).getId();
        queryCategory(SeleteID);
    }
    


    //商品分类列表
    private ShopCategoryInfoBean mShopCategoryInfoBean;
    public void QueryShopCategoryData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L(""+ this.getClass().getName(), json);
            mShopCategoryInfoBean = gson.fromJson(json, ShopCategoryInfoBean.class);
            dissPrDialog();
            if (mShopCategoryInfoBean.getReturn_code().equals("0000")) {
                QueryShopCategorySuccess();
            } else {
                //请求失败
                QueryShopCategoryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryShopCategorySuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mData = mShopCategoryInfoBean.getShopCategoryInfoList();
                initData();
            }
        });

    }

    private  void QueryShopCategoryFail(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mShopCategoryInfoBean.getReturn_msg());
            }
        });

    }
    
    private class QueryShopCategoryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // Fixed query values: parentId 0, limit 100 and page 1, so at most 100 categories
            // reach the left menu.
            Request request = sendTaskGetRequest("/shopCategoryInfo/queryShopCategoryInfoList",new String[]{"parentId","limit","page"},new String[]{0+"",100+"",1+""});

            try {
                QueryShopCategoryData(mOkHttpClient,request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    //分类下的商品
    private ClassShopBean mClassShopBean;
    /**
     * Same flow as the category query: a blocking call on a pool thread, a ClassShopBean parse,
     * dialog dismissal, a branch on "0000", and the raw body passed to ToggleTokenAndException on
     * HTTP failure.
     */
    public void QueryCategoryData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L(""+ this.getClass().getName(), json);
            mClassShopBean = gson.fromJson(json, ClassShopBean.class);
            dissPrDialog();
            if (mClassShopBean.getReturn_code().equals("0000")) {
                QueryCategorySuccess();
            } else {
                //请求失败
                QueryCategoryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryCategorySuccess() {
        
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    // A page-1 response replaces the list and adapter whatever mType holds; the
                    // mType check below matters only from page 2 on.
                    if(page == 1){
                        shopGoodsInfoList = mClassShopBean.getShopGoodsInfoList();
                        mMallFgGridAdapter = new MallClassFgGridAdapter(getMyContext(),shopGoodsInfoList);
                        mRightListView.setAdapter(mMallFgGridAdapter);
                    }else {
                        if(mType == 1){
                            // 点击菜单
                            shopGoodsInfoList = mClassShopBean.getShopGoodsInfoList();
                            mMallFgGridAdapter = new MallClassFgGridAdapter(getMyContext(),shopGoodsInfoList);
                            mRightListView.setAdapter(mMallFgGridAdapter);
                        }else {//上拉加载
                            // Appends only when both lists are non-empty and the first IDs differ.
                            // For example, if the current list and the response both start with ID
                            // 5, the response is treated as a repeat and dropped; an empty
                            // response is skipped too.
                            if(page != 1 && shopGoodsInfoList.size() > 0 && mClassShopBean.getShopGoodsInfoList().size() >0 && shopGoodsInfoList.get(0).getID() != mClassShopBean.getShopGoodsInfoList().get(0).getID()){
                                shopGoodsInfoList.addAll(mClassShopBean.getShopGoodsInfoList());
                            }
                        }
                    }
                mMallFgGridAdapter.notifyDataSetChanged();

                // On page 1 the footer is visible only if goods exist. On later pages it stays
                // visible and switches to the no-more text once a page comes back empty; only a
                // left-menu click resets its text.
                if (page == 1) {
                    if(shopGoodsInfoList.size() > 0){
                        mOutMore.setVisibility(View.VISIBLE);
                    }else {
                        mOutMore.setVisibility(View.INVISIBLE);
                    }
                }else {
                    if(mClassShopBean.getShopGoodsInfoList().size() > 0){
                        mOutMore.setVisibility(View.VISIBLE);
                    }else {
                        mOutMore.setVisibility(View.VISIBLE);
                        mOutMore.setText("没有更多商品");
                    }
                }

            }
        });
    }

    private  void QueryCategoryFail(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mClassShopBean.getReturn_msg());
            }
        });

    }
    
    
    private class QueryCategoryRunnableTask implements Runnable {
        private String id;
        /**
         * The category id is captured when the task is built, while page and categoryName are read
         * from the fragment when run() executes.
         */
        public QueryCategoryRunnableTask(String id) {
             this.id = id;
        }

        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // Requests 20 goods per page for the selected parentId and categoryName.
            Request request = sendTaskGetRequest("/shopGoodsInfo/queryList",
                    new String[]{"page","limit","parentId","categoryName"}, new String[]{page+"",20+"",id,categoryName});

            try {
                QueryCategoryData(mOkHttpClient,request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private MallClassFgGridAdapter mMallFgGridAdapter;
    private RelativeLayout mEmptyView;

    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Pull-to-refresh sets mType 2, but page 1 still sends the response down the replace
            // branch.
            page = 1;
            mType = 2;
            queryCategory(SeleteID);
            // refreshFinish is called at once, before the request completes. The handler below
            // then calls dissPrDialog after 500 ms, whatever state the request is in.
            pullToRefreshLayout.refreshFinish(0);
            
            @SuppressLint("HandlerLeak") Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            };
            mHandler.sendEmptyMessageDelayed(0,500);
            
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // page is advanced before queryCategory so the task sends the next page number. For
            // example, after page 1 the first load-more requests page 2 with mType 2, and that
            // response is appended.
            page ++;
            mType = 2;
            queryCategory(SeleteID);
            pullToRefreshLayout.loadmoreFinish(0);
            @SuppressLint("HandlerLeak") Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            };
            mHandler.sendEmptyMessageDelayed(0,500);
        }
    }
}
