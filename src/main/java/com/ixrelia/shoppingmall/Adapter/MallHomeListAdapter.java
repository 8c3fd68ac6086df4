/*
 * Feeds an AdapterView such as a ListView or GridView with one row per shop goods item from the
 * list given to the constructor. getView reuses recycled rows through a ViewHodler kept in each
 * row's tag, then fills in name, title, buyer count and image, and picks the price field to show
 * from the "Level" preference. Tapping a row starts ShopDetailActivity with that item's ID.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.ShopDetailActivity;
import com.ixrelia.shoppingmall.Bean.HomeShopBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.List;

public class MallHomeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Count, items and rows all come from this list by index, so valid positions run from 0 to
     * size minus 1; a null list makes getCount throw.
     */
    private List<HomeShopBean.ShopGoodsInfoListBean> mData;

    public MallHomeListAdapter(Context context, List<HomeShopBean.ShopGoodsInfoListBean> shopGoodsInfoList) {
        mContext = context;
        mData = shopGoodsInfoList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id shifts when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // Only a new row is inflated and searched for its child views; a recycled row hands back
        // its holder from the tag, which is why setTag has to run after the lookups.
        if (convertView==null)
        {
            holder=new ViewHodler();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_popularity,null);
            holder.tv_content= convertView.findViewById(R.id.mypopularity_layout_content);
            holder.tv_money= convertView.findViewById(R.id.mypopularity_layout_money);
            holder.tv_count= convertView.findViewById(R.id.mypopularity_layout_count);
            holder.img_goods= convertView.findViewById(R.id.mypopularity_layout_img);
            holder.tv_tltle= convertView.findViewById(R.id.mypopularity_layout_name);
            holder.mLayout = convertView.findViewById(R.id.mypopularity_layout);
            holder.mLlMoney  = convertView.findViewById(R.id.mypopularity_ll_money);
            convertView.setTag(holder);
        }else {
            holder= (ViewHodler) convertView.getTag();
        }
        holder.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        holder.tv_content.setText(mData.get(position).getGOODS_TITLE());
        // The buyer count gets a fixed suffix, e.g. 12 shows as "12人付款".
        holder.tv_count.setText(mData.get(position).getBUY_COUNT()+"人付款");
        // Read again on every bind, so a level change shows on the next redraw; with nothing
        // stored, the default "-1" hides the price block.
        String Level=PreferenceUtils.getString(mContext,"Level","-1");
         // A level other than "-1", "1", "3" or "4" leaves the price text as it was, which on a
         // recycled row is another item's price.
         // Shown again first, as a recycled row may have hidden it at "-1".
         holder.mLlMoney.setVisibility(View.VISIBLE);
         // Level "1" shows PRICE, "4" COUNTY_AGENT_PRICE and "3" MAIN_AGENT_PRICE, each after "￥ "
         // and without number formatting.
         switch (Level){
             case "-1":
                 holder.mLlMoney.setVisibility(View.GONE);
                 break;
             case "1":
                 holder.tv_money.setText("￥ "+mData.get(position).getPRICE());
                 break;
             case "4":
                 holder.tv_money.setText("￥ "+mData.get(position).getCOUNTY_AGENT_PRICE());
                 break;
             case "3":
                 holder.tv_money.setText("￥ "+mData.get(position).getMAIN_AGENT_PRICE());
                 break;
         }


        // Glide shows a thumbnail at a fifth of the target size while the full image loads.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).thumbnail(0.2f).into(holder.img_goods);
        // A new listener replaces the one left by the row's previous item, so a tap opens the item
        // this call bound; "id" carries the ID as a string and "name" a fixed page title.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "商品详情");
                bundle.putString("id",mData.get(position).getID()+"");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views so rebinding a recycled row needs no findViewById calls.
     */
    class ViewHodler{
        private TextView tv_content;
        private TextView tv_money;
        private TextView tv_count;
        private ImageView img_goods;
        private TextView tv_tltle;
        RelativeLayout mLayout;
        private LinearLayout mLlMoney;

    }
}
