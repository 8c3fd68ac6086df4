/*
 * Fills a RecyclerView with at most four shop goods cards taken from the banner data's
 * GoodsJfListBean list. Each card is inflated in onCreateViewHolder, and its views are found once
 * in the ViewHolder constructor. onBindViewHolder sets name, title, buyer count and image, then
 * writes a two-decimal price from the field that the "Level" preference selects, with points
 * appended only when they are above zero. A tap on a card starts ShopDetailActivity for the item's
 * ID.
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

public class MallInviceAdapter extends RecyclerView.Adapter<MallInviceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * A null list is allowed and counts as no cards.
     */
    private List<BannerShopBean.GoodsJfListBean> mData;

    public MallInviceAdapter(Context mContext, List<BannerShopBean.GoodsJfListBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated once per holder; later positions reuse the same holder through
        // onBindViewHolder.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_popularity, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        holder.tv_content.setText(mData.get(position).getGOODS_TITLE());
        holder.tv_count.setText(mData.get(position).getBUY_COUNT() + "人付款");
        // The default "-1", used when nothing is stored, hides the price block.
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        // Fetched once and used by every level case, e.g. MAIN_AGENT_PRICE 5 with 15 points at
        // level "3" shows "￥5.00 + 15积分", and with 0 points "￥5.00".
        int point = mData.get(position).getPOINT();
        // "1" selects PRICE, "4" COUNTY_AGENT_PRICE and "3" MAIN_AGENT_PRICE; any other level
        // writes no price.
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

        // The 0.2 thumbnail gives a small preview while Glide fetches the full image.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).thumbnail(0.2f).into(holder.img_goods);
        // Rebinding replaces the listener, so a tap opens the item last bound here; the ID travels
        // as a string under "id".
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "商品详情");
                bundle.putString("id", mData.get(position).getID() + "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }
    /**
     * Always two decimals and at least one integer digit, e.g. 5 gives "5.00".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");

    // shows at most 4 items
    @Override
    public int getItemCount() {
        // A null list gives 0, 2 items give 2 and 10 items give 4.
        return mData==null?0:mData.size()<=4?mData.size():4;
    }

    /**
     * Holds the card's child views so that binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private TextView tv_money;
        private TextView tv_count;
        private ImageView img_goods;
        private TextView tv_tltle;
        RelativeLayout mLayout;
        private LinearLayout mLlMoney;

        /**
         * Looks the views up in the inflated item_fg_home_popularity card; a missing id leaves its
         * field null, and binding then throws.
         */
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
