/*
 * Lists ranking entries from a RankingBean in a ListView. Each row shows a nickname, an amount in
 * yuan and an avatar loaded with Glide. The first three positions get medal images instead of a
 * number.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.RankingBean;
import com.ixrelia.shoppingmall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class MyRankingDetailAdapter extends BaseAdapter {
    private Context mContext;
    private RankingBean mRankingBean;
    /**
     * Prints at least one integer digit and always two decimals, e.g. 1234.5 becomes "1234.50" and
     * 0.3 becomes "0.30".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");


    public MyRankingDetailAdapter(Context context, RankingBean rankingBean) {
        mContext=context;
        mRankingBean=rankingBean;
    }

    @Override
    public int getCount() {

        return mRankingBean.getRanksInfoList().size();
    }

    @Override
    public Object getItem(int position) {
        return mRankingBean.getRanksInfoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and the passed convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rankdetail, null);
        TextView itemranktv = convertView.findViewById(R.id.paiming);
        TextView itemrank_name = convertView.findViewById(R.id.itemrank_name);
        TextView itemrank_rank = convertView.findViewById(R.id.itemrank_rank);
        CircleImageView img = convertView.findViewById(R.id.itemrank_img);
        //赋值
        RankingBean.RanksInfoListBean ranksInfoListBean = mRankingBean.getRanksInfoList().get(position);

        itemrank_name.setText(ranksInfoListBean.getNICK_NAME());
        // The amount goes through df and gets a yuan sign before it and the yuan character after
        // it, e.g. 88 gives "¥88.00元".
        itemrank_rank.setText("¥"+ df.format(ranksInfoListBean.getTRANS_AMOUNT())+"元");
        //头像

        if (!ranksInfoListBean.getPHOTO_URL().equals("")){
            // Runs only for a non-empty photo URL; otherwise nothing is loaded into the
            // CircleImageView.
            Glide.with(mContext).load((ranksInfoListBean.getPHOTO_URL())).into(img);
        }


        // Positions 0 to 2 get medal backgrounds and no text. Every later row shows its one-based
        // rank, e.g. position 3 shows "4".
        switch (position){
            case 0:
                itemranktv.setBackgroundResource(R.mipmap.icon_one);
                break;
            case 1:
                itemranktv.setBackgroundResource(R.mipmap.icon_tow);

                break;
            case 2:
                itemranktv.setBackgroundResource(R.mipmap.icon_three);

                break;
            default:
                itemranktv.setText((position+1)+"");

        }

        return convertView;

    }



}
