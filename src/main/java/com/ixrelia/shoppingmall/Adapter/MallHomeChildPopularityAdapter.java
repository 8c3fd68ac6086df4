/*
 * Binds goods from a search result to RecyclerView rows that show a name, a title, a buyer count,
 * a price area and an image. On each bind the price is chosen by the user level stored under
 * "Level", formatted through df to two decimals, and the whole price area is hidden when no level
 * is set. The image loads through Glide with a small thumbnail first. Tapping a row starts
 * ShopDetailActivity with the goods ID as the "id" extra.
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
import com.ixrelia.shoppingmall.Bean.SearchBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MallHomeChildPopularityAdapter extends RecyclerView.Adapter<MallHomeChildPopularityAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports zero, so onBindViewHolder is never called on it.
     */
    private List<SearchBean.ShopGoodsInfoListBean> mData;

    public MallHomeChildPopularityAdapter(Context context, List<SearchBean.ShopGoodsInfoListBean> shopGoodsInfoList) {
        mContext = context;
        mData = shopGoodsInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout manager gives the row default layout params
        // instead of the root's layout_ attributes.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_popularity, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Reads the entry at position several times per bind, so position must stay below
        // mData.size().
        holder.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        holder.tv_content.setText(mData.get(position).getGOODS_TITLE());
        // For example, BUY_COUNT 3 gives the text "3人付款".
        holder.tv_count.setText(mData.get(position).getBUY_COUNT() + "人付款");

        // Read on every bind, so a changed level takes effect the next time rows are rebound. "-1"
        // is also the value used when nothing is stored.
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        // A positive point value adds a points part after the price.
        int point = mData.get(position).getPOINT();
        /**
         * 按用户等级显示价格:
         * -1 未设置等级,隐藏价格区域
         * 1 普通价格
         * 3 MAIN_AGENT 价格
         * 4 COUNTY_AGENT 价格
         */
        // Shown again first, as a holder once bound at "-1" is reused.
        holder.mLlMoney.setVisibility(View.VISIBLE);
        // No default branch: only "-1", "1", "3" and "4" set anything, and other levels leave
        // tv_money's text as it was. For example, with Level "1", PRICE 99 and point 20, the text
        // is "￥99.00 + 20积分".
        switch (Level) {
            case "-1":
                // Hides the whole price block rather than just the text, so no empty price area is
                // left behind.
                holder.mLlMoney.setVisibility(View.GONE);
                break;
            case "1":
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()));
                }
                break;
            case "4":
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()));
                }
                break;
            case "3":
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()));
                }

                break;
        }


        // thumbnail(0.2f) first shows the same image loaded at a fifth of the target size, then
        // the full image replaces it.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).thumbnail(0.2f).into(holder.img_goods);

        // A fresh listener is set on each bind, so the ID sent matches the entry currently in this
        // holder.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "商品详情");
                bundle.putString("id", "" + mData.get(position).getID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Formats to two decimals with at least one integer digit; 0.456 gives "0.46" and 7 gives
     * "7.00".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tltle, tv_content, tv_money, tv_count;
        private ImageView img_goods;
        RelativeLayout mLayout;
        private LinearLayout mLlMoney;

        /**
         * Child views are found once here, when the holder is created, and are reused on every
         * bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_content = itemView.findViewById(R.id.mypopularity_layout_content);
            tv_money = itemView.findViewById(R.id.mypopularity_layout_money);
            tv_count = itemView.findViewById(R.id.mypopularity_layout_count);
            img_goods = itemView.findViewById(R.id.mypopularity_layout_img);
            tv_tltle = itemView.findViewById(R.id.mypopularity_layout_name);
            mLayout = itemView.findViewById(R.id.mypopularity_layout);

            // The container around the price, so the "-1" level can hide the price and its
            // surroundings together.
            mLlMoney = itemView.findViewById(R.id.mypopularity_ll_money);

        }
    }
}
