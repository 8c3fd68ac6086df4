/*
 * Shows one ranking, chosen by the "rankname" intent extra. The screen header shows the current
 * user's avatar, rank and amount, and a list shows every entry. The rank data is fetched once in
 * onCreate on a pool thread. The result is parsed into mRankingBean and applied in a runnable
 * posted to the UI thread.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.ixrelia.shoppingmall.Adapter.MyRankingDetailAdapter;
import com.ixrelia.shoppingmall.Bean.RankingBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RankingDetailActivity extends BaseActivity {
    /**
     * Index 0 holds the "title" extra and index 1 holds "rankname". Only index 1 is used, both as
     * the header text and as the query value.
     */
    private String[] intentStrings;
    private View viewdetail;
    private TextView rankdetail_name;
    private LinearLayout linearlayout_break;
    private TextView user_money;
    private RelativeLayout Record_Empty_View;
    private ListView mListView;
    private CircleImageView user_img;
    private TextView user_rank,ming;
    private MyRankingDetailAdapter mAdapter;
    /**
     * Written on the worker thread and read only in runnables posted to the UI thread afterwards.
     */
    RankingBean mRankingBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentStrings=getStringWithIntent(new String[]{"title","rankname"});
        // setContentView is called directly rather than setSubView. This screen draws its own
        // header, with the back action on linearlayout_break.
        setContentView(R.layout.activity_rankingdetail);
        ImmersionBar.with(this).init();
        viewdetail=Bind(R.id.viewdetail);
        // viewdetail is visible only on API 19 and above.
        if (Build.VERSION.SDK_INT < 19) {
            viewdetail.setVisibility(View.GONE);
        } else {
            viewdetail.setVisibility(View.VISIBLE);
        }
        rankdetail_name=Bind(R.id.rankdetail_name);
        rankdetail_name.setText(intentStrings[1]);
        linearlayout_break=Bind(R.id.linearlayout_break);
        linearlayout_break.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        user_money=Bind(R.id.user_money);
        user_rank=Bind(R.id.user_rank);
        ming=Bind(R.id.ming);
        Record_Empty_View=Bind(R.id.DATAIL_Empty_View);
        String userimg = PreferenceUtils.getString(getMyContext(), "user_img", "");
        user_img=Bind(R.id.user_img);
        // The avatar is loaded only when a URL has been stored. Otherwise the layout's default
        // image stays.
        if(!userimg.equals("")){
            Glide.with(getMyContext()).load(userimg).into(user_img);
        }
        mListView =Bind(R.id.rankingdetail_listview);
        // The ListView shows the empty view whenever its adapter has no rows, including before the
        // fetch completes.
        mListView.setEmptyView(Record_Empty_View);
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRankDetailRunnableTask());
    }
    private class QueryRankDetailRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // The rank name is sent under the key ranksInfo.rankName.
            Request request = sendTaskGetRequest("/ranksInfo/query", new String[]{"ranksInfo.rankName",}, new String[]{intentStrings[1],});
            try {
                QueryRankDetailData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    public void QueryRankDetailData(OkHttpClient okHttpClient, Request request) throws Exception {
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String body = response.body().string();
            MyLog.L("xxxxxx",body);
            mRankingBean = gson.fromJson(body, RankingBean.class);
            dissPrDialog();
            if (mRankingBean.getReturn_code().equals("0000")) {
                QueryRankDetailSuccess();
            } else {
                QueryRankDetailFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }
    private void QueryRankDetailSuccess(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts from the bean's top-level transAmount. This value stays if the user is
                // not found in the list.
                double transAmount = mRankingBean.getTransAmount();
                String  user_id= PreferenceUtils.getString(getMyContext(), "user_id", "");
                // Compares the stored user_id with each entry's USER_ID as a string. On a match
                // the rank, the "名" suffix and that entry's amount are used. If several entries
                // match, the last one wins. If none matches, the rank labels stay as the layout
                // set them.
                for (int i=0;i<mRankingBean.getRanksInfoList().size();i++){
                    if(user_id.equals(mRankingBean.getRanksInfoList().get(i).getUSER_ID()+"")){
                        user_rank.setText(mRankingBean.getRanksInfoList().get(i).getRANK()+"");
                        ming.setVisibility(View.VISIBLE);
                        ming.setText("名");
                        transAmount=mRankingBean.getRanksInfoList().get(i).getTRANS_AMOUNT();
                    }
                }
                // The amount is formatted with the inherited df and prefixed with "¥ ".
                user_money.setText("¥ "+df.format(transAmount));
                // The adapter gets the whole bean and builds its rows from it.
                mAdapter = new MyRankingDetailAdapter(getMyContext(),mRankingBean);
                mListView.setAdapter(mAdapter);
            }
        });

    }
    private void QueryRankDetailFail(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server's return_msg for any return code other than "0000".
                showToast(mRankingBean.getReturn_msg());
            }
        });
    }
}
