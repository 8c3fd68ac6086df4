/*
 * Shows up to four discounted goods as cards with name, title, buyer count, image and a price
 * chosen by the stored Level. Tapping a card opens ShopDetailActivity with the goods ID. df
 * formats prices to two decimals, and points are appended only when positive.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.ShopDetailActivity;
import com.ixrelia.shoppingmall.Bean.BannerShopBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MallYAdapter extends RecyclerView.Adapter<MallYAdapter.ViewHolder> {
    /**
     * Formats with at least one integer digit and exactly two decimals; for example, 12.5 becomes
     * "12.50" and 0.5 becomes "0.50".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");
    private Context mContext;
    private List<BannerShopBean.GoodsYhListBean> mData;


    public MallYAdapter(Context context, List<BannerShopBean.GoodsYhListBean> shopGoodsInfoList) {
        mContext = context;
        mData = shopGoodsInfoList;
    }

    @Override
    public MallYAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_popularity, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MallYAdapter.ViewHolder holder, final int position) {
        holder.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        holder.tv_content.setText(mData.get(position).getGOODS_TITLE());
        holder.tv_count.setText(mData.get(position).getBUY_COUNT() + "人付款");
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        int point = mData.get(position).getPOINT();
        // Level "-1", the default when nothing is stored, hides the price block. "1" uses PRICE,
        // "3" MAIN_AGENT_PRICE and "4" COUNTY_AGENT_PRICE, and any other level leaves tv_money
        // unchanged. For example, Level "3" with price 99 and 10 points shows "￥99.00 + 10积分".
        switch (Level) {
            case "-1":
                holder.mLlMoney.setVisibility(View.GONE);
                break;
            case "1":
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()));
                }
                break;
            case "3":  //总代
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()));
                }
                break;
            case "4":  //代理
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()));
                }
                break;
        }
        // thumbnail(0.2f) makes Glide show a 20%-size copy while the full image loads.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).thumbnail(0.2f).into(holder.img_goods);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "商品详情");
                // The detail screen receives a fixed title under "name" and the goods ID under
                // "id".
                bundle.putString("id", "" + mData.get(position).getID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        //最多显示四个商品
        return mData == null ? 0 : mData.size() <= 4 ? mData.size() : 4;
    }

    /**
     * Looks up every row view once, when the holder is created, so onBindViewHolder only has to
     * fill them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayout;
        private TextView tv_tltle;

        private TextView tv_content;
        private TextView tv_money;
        private TextView tv_count;
        private ImageView img_goods;
        private LinearLayout mLlMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.mypopularity_layout_content);
            tv_money = itemView.findViewById(R.id.mypopularity_layout_money);
            tv_count = itemView.findViewById(R.id.mypopularity_layout_count);
            img_goods = itemView.findViewById(R.id.mypopularity_layout_img);
            tv_tltle = itemView.findViewById(R.id.mypopularity_layout_name);
            mLayout = itemView.findViewById(R.id.mypopularity_layout);
            mLlMoney = itemView.findViewById(R.id.mypopularity_ll_money);
        }
    }


}
