/*
 * Binds home-page goods to RecyclerView grid cells, each showing a name, a title, a price, a buyer
 * count and a Glide-loaded image. On every bind the price is chosen by the user level stored under
 * "Level" in PreferenceUtils, and the shared df formats it to two decimals. Child views are looked
 * up once when a holder is created. Tapping a cell starts ShopDetailActivity with the goods ID as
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
import com.ixrelia.shoppingmall.Bean.HomeShopBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MallHomeAdapter extends RecyclerView.Adapter<MallHomeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null; getItemCount then reports zero, so no bind call ever reads it.
     */
    private List<HomeShopBean.ShopGoodsInfoListBean> mData;


    public MallHomeAdapter(Context context, List<HomeShopBean.ShopGoodsInfoListBean> shopGoodsInfoList) {
        mContext = context;
        mData = shopGoodsInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, layout_ attributes on the item's root element produce no layout
        // params, so the RecyclerView's layout manager supplies default ones.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_homeclass_grid, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Every bind reads the entry at position from mData, so position must be below
        // mData.size().
        holder.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        holder.tv_content.setText(mData.get(position).getGOODS_TITLE());

        /**
         * 按用户等级显示价格:
         * -1 未设置等级,不显示价格
         * 3 MAIN_AGENT 价格
         * 4 COUNTY_AGENT 价格
         * 其他 普通价格
         */
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        // A positive point value adds a points part after the price text.
        int point = mData.get(position).getPOINT();
        // Levels are compared as strings, and "-1" is also the fallback when nothing is stored.
        // For example, with Level "3", MAIN_AGENT_PRICE 99 and point 0, the text is "¥99.00"; with
        // point 20 it is "¥99.00 + 20积分".
        switch (Level) {
            case "-1":
                holder.tv_money.setVisibility(View.GONE);
                break;
            case "4":

                if (point > 0) {
                    holder.tv_money.setText("¥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("¥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()));
                }

                break;
            case "3":
                if (point > 0) {
                    holder.tv_money.setText("¥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("¥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()));
                }

                break;

            // Any other level, such as "1", uses the plain PRICE.
            default:
                if (point > 0) {
                    holder.tv_money.setText("¥" + df.format(mData.get(position).getPRICE()) + " + " + point + "积分");
                } else {
                    holder.tv_money.setText("¥" + df.format(mData.get(position).getPRICE()));
                }

                break;
        }


        // Appends the fixed suffix to the count; a count of 8 shows "8人付款".
        holder.tv_count.setText(mData.get(position).getBUY_COUNT() + "人付款");

        // Glide loads asynchronously and replaces any earlier request made for this ImageView when
        // the holder is rebound.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).into(holder.img_Goods);


        // Rebinding attaches a new listener, so the ID sent belongs to the entry currently shown
        // in this holder.
        holder.viewclassgrid_itme.setOnClickListener(new View.OnClickListener() {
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
        return mData == null ? 0 : mData.size();
    }

    /**
     * Formats to two decimals with at least one integer digit; 12.5 gives "12.50" and 0 gives
     * "0.00".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");


    /**
     * The constructor runs once per created holder, so each findViewById call happens only then,
     * not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout viewclassgrid_itme;
        private TextView tv_tltle, tv_content, tv_money, tv_count;
        ImageView img_Goods;
        private LinearLayout mLlMoney;
        private ImageView img_goods;
        RelativeLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_tltle = itemView.findViewById(R.id.mallclass_fg_grid_tltle);
            tv_content = itemView.findViewById(R.id.mallclass_fg_grid_goodsName);
            tv_money = itemView.findViewById(R.id.mallclass_fg_grid_goodsmoney);
            tv_count = itemView.findViewById(R.id.mallclass_fg_grid_number);
            viewclassgrid_itme = itemView.findViewById(R.id.viewclassgrid_itme);
            img_Goods = itemView.findViewById(R.id.mallclass_fg_class_img);
        }
    }
}
