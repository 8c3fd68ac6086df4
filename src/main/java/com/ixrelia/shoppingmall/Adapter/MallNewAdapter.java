/*
 * Fills a list with at most four goods from BannerShopBean.GoodsXhListBean items. Each row shows
 * the name, title, buyer count, an image loaded by Glide, and a price that depends on the stored
 * "Level" preference. Level "1" shows PRICE, "3" shows MAIN_AGENT_PRICE and "4" shows
 * COUNTY_AGENT_PRICE, each with two decimals and with the points appended when POINT is positive.
 * Level "-1" hides the price block. Tapping a row opens ShopDetailActivity with the goods ID as
 * the "id" extra.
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

public class MallNewAdapter extends RecyclerView.Adapter<MallNewAdapter.ViewHolder> {
    private Context mContext;
    private List<BannerShopBean.GoodsXhListBean> mData;
    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 12.5 becomes
     * "12.50" and 0.456 becomes "0.46".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");

    public MallNewAdapter(Context mContext, List<BannerShopBean.GoodsXhListBean> ShopGoodsInfoList) {
        this.mContext = mContext;
        this.mData = ShopGoodsInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_* attributes are ignored, as in the other
        // adapters.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_popularity, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        holder.tv_content.setText(mData.get(position).getGOODS_TITLE());
        holder.tv_count.setText(mData.get(position).getBUY_COUNT() + "人付款");
        // Level is read on every bind, so a login change shows up the next time a row is bound.
        final String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        int point = mData.get(position).getPOINT();

        // the price shown depends on the user's level; "-1" means not logged in
        // Money is shown again first, as a recycled holder may have hidden it before login.
        holder.mLlMoney.setVisibility(View.VISIBLE);
        // A level with no case here, such as "2", leaves the price block visible and keeps
        // whatever text tv_money already had.
        switch (Level) {
            case "-1":
                holder.mLlMoney.setVisibility(View.GONE);
                break;
            case "1":
                if (point > 0) {
                    // For example, PRICE 19.9 with POINT 50 shows "￥19.90 + 50" followed by the
                    // points suffix, while POINT 0 shows only "￥19.90".
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()));
                }
                break;
            case "4":
                if (point > 0)
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()) + " + " + point + "积分");
                else
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()));
                break;
            case "3":
                if (point > 0) {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()));
                }
                break;
        }
        // thumbnail(0.2f) shows a copy of the same image at 20% size while the full image loads.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).thumbnail(0.2f).into(holder.img_goods);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent It = new Intent(mContext, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "商品详情");
                // String concatenation turns the ID into a String extra for the detail screen.
                bundle.putString("id", mData.get(position).getID() + "");
                It.putExtras(bundle);
                mContext.startActivity(It);
            }
        });
    }

    /**
     * A null list counts as empty. Seven goods give 4 rows, and three goods give 3.
     */
    @Override
    public int getItemCount() {
        // at most four items are shown
        return mData == null ? 0 : (mData.size() > 4 ? 4 : mData.size());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;
        private TextView tv_money;
        private TextView tv_count;
        private ImageView img_goods;
        private TextView tv_tltle;
        RelativeLayout mLayout;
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
