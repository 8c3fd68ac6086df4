/*
 * Loads and lists the evaluations for one product, filtered by three tabs. onCreate reads the "id"
 * extra, binds the views and starts the first query; each tab handler resets the tab styles,
 * highlights its own tab, sets appraisesAnnex and queries again. A query runs on a pool thread
 * through QueryRunnableTask and QueryData, which makes a blocking OkHttp call and parses the JSON
 * with Gson. QuerySuccess or QueryFail then posts back to the UI thread with that query's reply,
 * whose list becomes appraisesList, which the adapter reads directly.
 */
package com.ixrelia.shoppingmall.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.AllEvaluateBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//  全部评价界面
public class AllEvaluateActivity extends BaseActivity {

    /**
     * Written on the worker thread in QueryData. Each query hands its own reply on to QuerySuccess
     * or QueryFail, so a later query's reply stored here cannot be shown in its place.
     */
    AllEvaluateBean mAllEvaluateBean;
    MyAdapter mAdapter;
    /**
     * Null until the first successful query. Each success replaces the whole list rather than
     * changing it in place.
     */
    private List<AllEvaluateBean.AppraisesListBean> appraisesList;

    MyListView allevaluatelistview;
    TextView tv1, tv2, tv3;

    /**
     * Element 0 is sent to the server as goodsId.
     */
    String[] intentValues;

    /**
     * Sent as the appraisesAnnex parameter: "" from AllEvaluate, "1" from ShowEvaluate (tv2) and
     * "0" from HideEvaluate (tv3). Each handler sets it before initData, so the new task reads the
     * new value.
     */
    String appraisesAnnex = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableNavButton("返回", "评价", null);
        setSubView(R.layout.activity_allevaluate);

        /*----------------------接收前一页面传值--------------------*/
        intentValues = getStringWithIntent(new String[]{"id"});


        // These must be bound before initData, because the tab handlers style tv1 to tv3 and
        // QuerySuccess sets the adapter on the list view.
        allevaluatelistview = this.Bind(R.id.allevaluatelistview);
        tv1 = this.Bind(R.id.allevalualuatetv1);
        tv2 = this.Bind(R.id.allevalualuatetv2);
        tv3 = this.Bind(R.id.allevalualuatetv3);

        initData();
    }

    private void initData() {
        // The dialog shown here is dismissed by QueryData once a response arrives, or by the catch
        // in QueryRunnableTask if the call throws.
        showPrDialog();
        // Each call submits its own task and none is cancelled, so after quick tab taps the list
        // shows whichever success is applied last.
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
    }


    /**
     * Puts all three tabs back to the unselected background and gray text, so each handler only
     * has to highlight its own tab.
     */
    public void Recovery() {
        tv1.setBackgroundResource(R.drawable.tv_breaks_select_type);
        tv1.setTextColor(Color.parseColor("#666666"));
        tv2.setBackgroundResource(R.drawable.tv_breaks_select_type);
        tv2.setTextColor(Color.parseColor("#666666"));
        tv3.setBackgroundResource(R.drawable.tv_breaks_select_type);
        tv3.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * The View argument is not used; only the tab styling and the filter value change.
     */
    public void AllEvaluate(View view) {
        Recovery();
        tv1.setBackgroundResource(R.drawable.tv_reds_select_type);
        tv1.setTextColor(Color.parseColor("#ffa000"));
        appraisesAnnex = "";
        initData();
    }

    public void HideEvaluate(View view) {
        Recovery();
        tv3.setBackgroundResource(R.drawable.tv_reds_select_type);
        tv3.setTextColor(Color.parseColor("#ffa000"));
        appraisesAnnex = "0";
        initData();
    }

    public void ShowEvaluate(View view) {
        Recovery();
        tv2.setBackgroundResource(R.drawable.tv_reds_select_type);
        tv2.setTextColor(Color.parseColor("#ffa000"));
        appraisesAnnex = "1";
        initData();
    }

    /**
     * getCount reads appraisesList.size(), so the list must be non-null whenever this adapter is
     * attached. QuerySuccess attaches it only after assigning the list.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return appraisesList.size();
        }

        @Override
        public Object getItem(int position) {
            return appraisesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // convertView is ignored and a new row is inflated every time, so every row starts
            // from the layout defaults before the visibility changes below.
            view = LayoutInflater.from(getMyContext()).inflate(R.layout.item_evaluate, null);

            holder = new ViewHolder();
            //头像
            holder.uesr_img = view.findViewById(R.id.uesr_img);

            //星级评论
            holder.img1 = view.findViewById(R.id.img1);
            holder.img2 = view.findViewById(R.id.img2);
            holder.img3 = view.findViewById(R.id.img3);
            holder.img4 = view.findViewById(R.id.img4);
            holder.img5 = view.findViewById(R.id.img5);

            holder.userevaluatecontent_img1 = view.findViewById(R.id.userevaluatecontent_img1);
            holder.userevaluatecontent_img2 = view.findViewById(R.id.userevaluatecontent_img2);
            holder.userevaluatecontent_img3 = view.findViewById(R.id.userevaluatecontent_img3);

            holder.uesr_name = view.findViewById(R.id.uesr_name);
            holder.userevaluate_time = view.findViewById(R.id.userevaluate_time);
            holder.userevaluatecontent = view.findViewById(R.id.userevaluatecontent);

            AllEvaluateBean.AppraisesListBean mData = appraisesList.get(position);

            //  星星控制
            String goods_score = mData.getGOODS_SCORE() + "";
            // Stars are hidden from the top down. For example, a score of 3 becomes "3", which
            // hides img4 and img5 and leaves three stars. Any value that matches no case, such as
            // "5", leaves all five stars as inflated.
            switch (goods_score) {
                case "0":
                    holder.img1.setVisibility(View.GONE);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    break;
                case "1":
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.img3.setVisibility(View.GONE);
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    break;
                case "3":
                    holder.img4.setVisibility(View.GONE);
                    holder.img5.setVisibility(View.GONE);
                    break;
                case "4":
                    holder.img5.setVisibility(View.GONE);
                    break;
            }

            // 评价图片控制
            List<String> goodsImages = appraisesList.get(position).getPHOTOS();
            // Up to three photos are shown: 0 hides all three slots, 1 or 2 show that many, and 3
            // or more show the first three and ignore the rest. Each URL is trimmed before Glide
            // loads it.
            if (goodsImages.size() == 0) {
                holder.userevaluatecontent_img1.setVisibility(View.GONE);
                holder.userevaluatecontent_img2.setVisibility(View.GONE);
                holder.userevaluatecontent_img3.setVisibility(View.GONE);
            } else if (goodsImages.size() == 1) {
                holder.userevaluatecontent_img1.setVisibility(View.VISIBLE);
                Glide.with(getMyContext()).load(goodsImages.get(0).trim()).into(holder.userevaluatecontent_img1);

                holder.userevaluatecontent_img2.setVisibility(View.GONE);
                holder.userevaluatecontent_img3.setVisibility(View.GONE);
            } else if (goodsImages.size() == 2) {
                holder.userevaluatecontent_img1.setVisibility(View.VISIBLE);
                holder.userevaluatecontent_img2.setVisibility(View.VISIBLE);

                Glide.with(getMyContext()).load(goodsImages.get(0).trim()).into(holder.userevaluatecontent_img1);
                Glide.with(getMyContext()).load(goodsImages.get(1).trim()).into(holder.userevaluatecontent_img2);

                holder.userevaluatecontent_img3.setVisibility(View.GONE);
            } else {
                holder.userevaluatecontent_img1.setVisibility(View.VISIBLE);
                holder.userevaluatecontent_img2.setVisibility(View.VISIBLE);
                holder.userevaluatecontent_img3.setVisibility(View.VISIBLE);

                Glide.with(getMyContext()).load(goodsImages.get(0).trim()).into(holder.userevaluatecontent_img1);
                Glide.with(getMyContext()).load(goodsImages.get(1).trim()).into(holder.userevaluatecontent_img2);
                Glide.with(getMyContext()).load(goodsImages.get(2).trim()).into(holder.userevaluatecontent_img3);
            }

            //头像
            if (mData.getPHOTO_URL() != null && !mData.getPHOTO_URL().equals("")) {
                Glide.with(getMyContext()).load(mData.getPHOTO_URL()).into(holder.uesr_img);
            }

            // Adding "" turns a null value into the text "null" instead of throwing.
            holder.userevaluate_time.setText(mData.getCREATE_TIME() + "");               // 评论时间
            holder.uesr_name.setText(mData.getNICK_NAME() + "");                          // 评论用户
            holder.userevaluatecontent.setText(mData.getCONTENT() + "");                       // 评论内容

            return view;
        }

        class ViewHolder {
            //头像
            ImageView uesr_img;

            //星级评论
            ImageView img1, img2, img3, img4, img5;

            //图片
            ImageView userevaluatecontent_img1, userevaluatecontent_img2, userevaluatecontent_img3;

            TextView uesr_name, userevaluate_time, userevaluatecontent;
        }
    }

    /**
     * Always asks for page "1" with the current goods id and filter, so only the first page is
     * ever shown.
     */
    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopGoodsAppraises/queryAppraisesList",
                    new String[]{"page", "goodsId", "appraisesAnnex"},
                    new String[]{"1", intentValues[0], appraisesAnnex});
            // A network, IO or parse exception only prints a stack trace and closes the dialog.
            // The user sees no message.
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }

    }

    public void QueryData(OkHttpClient client, Request request) throws Exception {
        // execute() blocks until the response arrives, which is why this runs on the pool thread
        // and not the UI thread.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            AllEvaluateBean bean = mAllEvaluateBean = gson.fromJson(json, AllEvaluateBean.class);
            dissPrDialog();
            // Only the code "0000" counts as success. Any other code in a 2xx response shows the
            // server's return_msg through QueryFail.
            if (bean.getReturn_code().equals("0000")) {
                QuerySuccess(bean);
            } else {
                QueryFail(bean);
            }
        } else {
            // On a non-2xx status the dialog is closed first, then the response body is passed on
            // as a string.
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QuerySuccess(final AllEvaluateBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built and attached on every success, so the rows always reflect
                // the newly assigned list.
                appraisesList = null;
                appraisesList = bean.getAppraisesList();
                mAdapter = new MyAdapter();
                allevaluatelistview.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void QueryFail(final AllEvaluateBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the reply of its own query, not a later one stored in mAllEvaluateBean.
                showToast(bean.getReturn_msg());
            }
        });
    }
}
