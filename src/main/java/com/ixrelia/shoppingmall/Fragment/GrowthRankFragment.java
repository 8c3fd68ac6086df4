/*
 * Shows the growth ranking board as a paged, pull-to-refresh list of ranking messages. initData
 * advances the page counter, shows a progress dialog and runs QueryRunnableTask on a worker pool.
 * QueryData blocks on the HTTP call and routes the parsed reply to QuerySuccess or QueryFail,
 * which switch to the UI thread. QuerySuccess keeps messages whose title contains "增长", appends
 * them to messageInfoList and rebinds the list, where each row carries a Chinese-numeral rank from
 * toHanStr. The page field is changed on the UI thread and read on the worker.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.RankingDetailActivity;
import com.ixrelia.shoppingmall.Bean.RankingDetailBean;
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

public class GrowthRankFragment extends BaseFragment {
    /**
     * 汉字数字及数位单位
     */
    private static String[] hanArr = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Place units counted upward from the tens place; toHanStr picks unitArr[numLen - 2 - i], so
     * the first digit of a two-digit number uses index 0.
     */
    private static String[] unitArr = {"十", "百", "千", "万", "十", "白", "千", "亿", "十", "百", "千"};
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    private RelativeLayout Record_Empty_View;
    private MyListView mListView;
    MyAdapter mAdapter;
    private PullToRefreshLayout mPullToLayout;
    RankingDetailBean mRankingDetailBean;
    /**
     * Page last requested; initData raises it before each fetch, and the value 1 tells
     * QuerySuccess to drop rows already held.
     */
    int page=0;
    private  List<RankingDetailBean.MessageInfoListBean> messageInfoList=new  ArrayList<>();
    /**
     * The increment happens here, so a refresh that resets page to 0 ends up requesting page 1.
     */
    private void initData(){
        page++;
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        mListView= Bind(R.id.ranking_listview);
        page=0;
        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
        Record_Empty_View= Bind(R.id.DATAIL_Empty_View);
                initData();
                // Passes the fixed board title and the tapped row's message title as "title" and
                // "rankname"; mAdapter exists once a successful reply has been bound.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startActivityWithClass(RankingDetailActivity.class,new String[]{"title","rankname"},new String[]{"增长排名榜",mAdapter.getItem(position).getMESSAGE_TITLE()});
                    }
                });
    }


    /**
     * Runs on the worker thread. A 2xx reply is parsed into the mRankingDetailBean field so the
     * UI-thread runnables can read it later; any other status hands the body text to
     * ToggleTokenAndException. The dialog is dismissed on both paths, and exceptions propagate to
     * QueryRunnableTask.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception{
        Response response =client.newCall(request).execute();
        if (response.isSuccessful()){
            String json = response.body().string();
            MyLog.L("xxxxxx",json);
            mRankingDetailBean =gson.fromJson(json, RankingDetailBean.class);
            dissPrDialog();
            // "0000" is the only code treated as success; any other code toasts the server's
            // return message.
            if (mRankingDetailBean.getReturn_code().equals("0000")){
                QuerySuccess();
            }else {
                QueryFail();

            }
        }else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }
    /**
     * Posted to the UI thread because the list, adapter and empty view may only be changed there.
     */
    private void QuerySuccess(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    messageInfoList.clear();
                }

                for (int i=0;i<mRankingDetailBean.getMessageInfoList().size();i++){
                    // Keeps titles containing "增长", so a page of 20 messages can add anywhere from
                    // 0 to 20 rows.
                    if (mRankingDetailBean.getMessageInfoList().get(i).getMESSAGE_TITLE().indexOf("增长")>-1){
                        messageInfoList.add(mRankingDetailBean.getMessageInfoList().get(i));

                    }
                }

                // Judged on the accumulated list, not just the page just received.
                if (messageInfoList.size()==0){
                    Record_Empty_View.setVisibility(View.VISIBLE);
                }else {
                    Record_Empty_View.setVisibility(View.GONE);
                }

                mAdapter=new MyAdapter();
                mListView.setAdapter(mAdapter);

            }
        });
    }
    private void QueryFail(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mRankingDetailBean.getReturn_msg());
            }
        });
    }
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageInfoList.size();
        }

        @Override
        public RankingDetailBean.MessageInfoListBean getItem(int position) {
            return messageInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The three TextViews are looked up once per inflated row and kept in its tag, then
            // reused when the ListView recycles convertView.
            ViewHodler vh = null;
            if (convertView == null) {
                vh = new ViewHodler();
                convertView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_rank, null);
                vh.itemrank_name = convertView.findViewById(R.id.itemrank_name);
                vh.itemrank_rank = convertView.findViewById(R.id.itemrank_rank);
                vh.img= convertView.findViewById(R.id.itemrank_tvtv);

                convertView.setTag(vh);
            } else {
                vh = (ViewHodler) convertView.getTag();
            }

            RankingDetailBean.MessageInfoListBean ranksInfoListBean=messageInfoList.get(position);
            vh.itemrank_name.setText(ranksInfoListBean.getMESSAGE_TITLE());
            // Rank is position + 1 in Chinese numerals, e.g. position 11 gives "第十二名", then three
            // spaces and the message content.
            vh.itemrank_rank.setText("第"+toHanStr(position+1)+"名"+"   "+ranksInfoListBean.getMESSAGE_CONTENT());
            // Backgrounds repeat every three rows: position % 3 of 0, 1 and 2 picks censebg,
            // lansebg and hongsebg.
            if (position%3==0){
                vh.img.setBackgroundResource(R.mipmap.censebg);
            }else if (position%3==2){
                vh.img.setBackgroundResource(R.mipmap.hongsebg);
            }else {
                vh.img.setBackgroundResource(R.mipmap.lansebg);
            }
            vh.img.setText(""+(position+1));

            return convertView;
        }

        class ViewHodler {
            TextView itemrank_rank, itemrank_name,img;
        }
    }

    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();

            // Asks for sendWay 3, the current page and 20 per page; page is read here on the
            // worker, after initData incremented it.
            Request request = sendTaskGetRequest("/messageInfo/queryMessageInfoPage", new String[]{"sendWay", "page", "limit"}, new String[]{"3", page + "", "20"});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }

        }
    }
    /**
     * Returns 0 for null or empty, otherwise the number of comma-separated pieces, e.g. "a,b,c"
     * gives 3.
     */
    public int countIdsNum(String ids) {
        return TextUtils.isEmpty(ids) ? 0 : TextUtils.split(ids, ",").length;
    }


    /**
     * 将阿拉伯数字转成汉字数字
     *
     * @param number 要转的数字
     * @return 汉字数字
     */
    private static String toHanStr(Integer number) {
        // Works left to right: each nonzero digit except the last adds its numeral and place unit,
        // and 10 to 19 drop the leading "一". For 12 the first digit gives "一十", trimmed to "十",
        // then "二" makes "十二"; for 20 the final 0 is skipped, giving "二十".
        String numStr = "" + number;
        String result = "";
        int numLen = numStr.length();
        for (int i = 0; i < numLen; i++) {
            // 48 is the character code of '0', turning the digit character into its value.
            int num = numStr.charAt(i) - 48;
            if (i != numLen - 1 && num != 0) {
                result += hanArr[num] + unitArr[numLen - 2 - i];
                if (number >= 10 && number < 20) {
                    result = result.substring(1);
                }
            } else if (number >= 10 && number % 10 == 0) {
            } else {
                result += hanArr[num];
            }

        }
        return result;
    }
    class MyListener implements PullToRefreshLayout.OnRefreshListener{


        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            page = 0;
            initData();
            // After a fixed one-second delay, whether or not the request has finished, this
            // dismisses the dialog and ends the refresh; the no-argument Handler posts to the
            // calling thread's looper.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    dissPrDialog();
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            initData();
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    dissPrDialog();
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
