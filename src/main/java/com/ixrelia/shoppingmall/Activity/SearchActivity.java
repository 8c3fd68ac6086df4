/*
 * Runs a keyword product search and shows the results in a two-column grid. The submit button or a
 * keyboard action calls SearchGoods, which copies the box into SearchContent, shows the progress
 * dialog and posts QuerySearchRunnableTask to the normal pool. The task sends a GET with
 * page=number and keywords=SearchContent. QuerySearchData parses the reply into
 * mSearchBean on that background thread and hands off to the success or fail method, each of
 * which switches to the UI thread. The page counter number is shared state: at 1 the result list
 * is replaced, above 1 new results are appended, and both pull gestures raise it before searching
 * again.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.MallHomeChildPopularityAdapter;
import com.ixrelia.shoppingmall.Bean.SearchBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.GridDivider;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchActivity extends BaseActivity
{
    TextView searchsubmit;
    RecyclerView mListView;
    EditText mEditTextSearch;//搜索框
    TextView search_findshop;
    View mStatusBar;
    private LinearLayout left_menu;
    private PullToRefreshLayout mPullToLayout;
    /**
     * Results gathered across pages. It is null until the first successful query, and each new
     * adapter is built over this same list.
     */
    private List<SearchBean.ShopGoodsInfoListBean> mShopGoodsInfoList;
    private RelativeLayout Record_Empty_View;
     ImageView search_findshop_img;//无数据图片

    MallHomeChildPopularityAdapter mPopularityAdapter;
    private SearchBean mSearchBean;

    /**
     * Page number sent as the page parameter. The background task reads it when it runs, so it
     * must be set before SearchGoods is called.
     */
    private int number = 1;
    /**
     * Keyword text captured by SearchGoods on the UI thread and read later by the background task.
     */
    String SearchContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        mStatusBar = findViewById(R.id.status_bar);
        // The status bar placeholder view is shown only on API level 19 and below.
        if (Build.VERSION.SDK_INT > 19) {
            mStatusBar.setVisibility(View.GONE);
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
        }
        searchsubmit = Bind(R.id.searchsubmit);
        mListView = Bind(R.id.mallclass_fg_good_grid_popularity);
        mEditTextSearch= Bind(R.id.mallclass_fg_good_search);
        search_findshop= Bind(R.id.search_findshop);
        left_menu = Bind(R.id.left_menu);
        left_menu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
        Record_Empty_View = Bind(R.id.DATAIL_Empty_View);
        search_findshop_img = Bind(R.id.search_findshop_img);
        searchsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                number = 1;
                SearchGoods();
            }
        });
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done or an Enter key-down all reset to page 1, so a new keyword replaces
                // the old results instead of adding to them. Returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    number = 1;
                    SearchGoods();
                }
                return false;
            }
        });
        GridLayoutManager PopularityManager = new GridLayoutManager(getMyContext(), 2);
        mListView.setLayoutManager(PopularityManager);
        mListView.addItemDecoration(new GridDivider(getMyContext(), 1, getResources().getColor(R.color.bg_line)));

        // In a fresh onCreate the list field has not been assigned yet, so the empty view starts
        // out visible.
        if (mShopGoodsInfoList == null || mShopGoodsInfoList.size() == 0)
        {
            Record_Empty_View.setVisibility(View.VISIBLE);
        } else
        {
            Record_Empty_View.setVisibility(View.GONE);
        }

        mEditTextSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // The hint text and image show only while the box is empty. The first typed
                // character hides them, and clearing the box shows them again.
                if (!TextUtils.isEmpty(charSequence))
                {
                    search_findshop.setVisibility(View.GONE);
                    search_findshop_img.setVisibility(View.GONE);
                } else
                {
                    search_findshop.setVisibility(View.VISIBLE);
                    search_findshop_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });
    }

    private void SearchGoods()
    {
        SearchContent = mEditTextSearch.getText().toString();
        // An empty box does nothing: no dialog is shown and no request is sent.
        if (SearchContent == null || SearchContent.equals(""))
        {
        } else
        {
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QuerySearchRunnableTask());
        }
    }

    public void QuerySearchData(OkHttpClient client, Request request) throws Exception
    {
        // Blocks the pool thread until the reply arrives. The dialog is dismissed before the
        // status check, so it closes for any HTTP status.
        Response response = client.newCall(request).execute();
        dissPrDialog();
        if (response.isSuccessful())
        {
            final String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            // gson comes from the base class. The parsed bean is kept in a field because the
            // success and fail handlers read it later on the UI thread.
            mSearchBean = gson.fromJson(json, SearchBean.class);
            // Only a return code equal to "0000" leads to the success path. Any other code shows
            // the server's return_msg in a toast.
            if (mSearchBean.getReturn_code().equals("0000"))
            {
                QuerySearchSuccess();
            } else
            {
                QuerySearchFail();
            }
        }
    }

    private void QuerySearchSuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Page 1, or a list that has never been created, starts fresh; later pages append.
                // For example, 20 results on page 1 followed by 20 on page 2 give a list of 40.
                if (number == 1 || mShopGoodsInfoList == null)
                {
                    mShopGoodsInfoList = new ArrayList<SearchBean.ShopGoodsInfoListBean>();
                }
                // A reply with no goods list adds nothing, so an empty first page leaves the empty
                // view showing.
                if (mSearchBean.getShopGoodsInfoList() != null)
                {
                    mShopGoodsInfoList.addAll(mSearchBean.getShopGoodsInfoList());
                }
                if (mShopGoodsInfoList.size() == 0)
                {
                    Record_Empty_View.setVisibility(View.VISIBLE);
                } else
                {
                    Record_Empty_View.setVisibility(View.GONE);
                }
                MyLog.L("xxxxxmShopGoodsInfoListsize", "" + mShopGoodsInfoList.size());
                // A new adapter is built over the shared list and attached on every success,
                // rather than updating the existing adapter.
                mPopularityAdapter = new MallHomeChildPopularityAdapter(getMyContext(), mShopGoodsInfoList);
                mListView.setAdapter(mPopularityAdapter);
                mPopularityAdapter.notifyDataSetChanged();
            }
        });
    }

    private void QuerySearchFail()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(mSearchBean.getReturn_msg());
            }
        });
    }

    private class QuerySearchRunnableTask implements Runnable
    {
        @Override
        public void run()
        {
            OkHttpClient client = new OkHttpClient();
            // Builds the GET from parallel name and value arrays. number and SearchContent are
            // read here when the task runs, not when it was queued.
            Request request = sendTaskGetRequest(
                    "/shopGoodsInfo/queryList",
                    new String[]{"page", "keywords"},
                    new String[]{number + "", SearchContent});
            try
            {
                QuerySearchData(client, request);
            } catch (Exception e)
            {
                e.printStackTrace();
                dissPrDialog();
            }

        }
    }
    /**
     * Both pull gestures wait one second through a Handler, then fetch the next page and close the
     * gesture with result 0.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener
    {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
        {
            showPrDialog();
            // The Handler is created on the UI thread, so handleMessage runs there after the 1000
            // ms delay.
            new Handler() {
                @Override
                public void handleMessage(Message msg)
                {

                    dissPrDialog();
                    // The increment happens before SearchGoods, so the task asks for the next
                    // page. Because number is no longer 1, the results are appended.
                    number++;
                    SearchGoods();
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.
                    sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
        {
            showPrDialog();
            new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    dissPrDialog();
                    number++;
                    SearchGoods();
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.
                    sendEmptyMessageDelayed(0, 1000);
        }
    }

}
