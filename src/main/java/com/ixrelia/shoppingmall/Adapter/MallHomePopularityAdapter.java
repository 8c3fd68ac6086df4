/*
 * Adapts shop goods rows for a list-style AdapterView, with prices formatted to two decimals. The
 * SearchContent given to the constructor sets the price text: when it equals the literal "null"
 * the item's points are appended, otherwise only the money shows, while the "Level" preference
 * picks the price field. getView reuses rows through a ViewHodler kept in the view's tag, and
 * tapping a row opens ShopDetailActivity for that item's ID.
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

import java.text.DecimalFormat;
import java.util.List;

public class MallHomePopularityAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeShopBean.ShopGoodsInfoListBean> mData;

    /**
     * getView calls equals on SearchContent, so passing null makes getView throw a
     * NullPointerException.
     */
    public MallHomePopularityAdapter(Context context, List<HomeShopBean.ShopGoodsInfoListBean> shopGoodsInfoList,String SearchContent) {
        mContext = context;
        mData = shopGoodsInfoList;
        this.SearchContent = SearchContent;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }
    /**
     * Fixed for the adapter's lifetime; only the exact text "null" turns on the points suffix.
     */
    private String SearchContent;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        // A new row is inflated and its views looked up once; a recycled row gets the same holder
        // back from its tag.
        if (convertView==null)
        {
            holder=new ViewHodler();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_popularitylist,null);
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
        holder.tv_count.setText(mData.get(position).getBUY_COUNT()+"人付款");
        // With nothing stored, the default "-1" hides the price block.
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        // Example at level "1" with PRICE 12.5 and POINT 30: this branch shows "￥12.50  +  30积分"
        // and the else branch shows "￥12.50".
        if (SearchContent.equals("null")) {
            switch (Level) {
                case "-1":
                    holder.mLlMoney.setVisibility(View.GONE);
                    break;
                case "1":{
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE())+"  +  "+mData.get(position).getPOINT() + "积分");
                    break;
                }

                case "4":
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE())+"  +  "+mData.get(position).getPOINT() + "积分");
                    break;
                case "3":
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE())+"  +  "+mData.get(position).getPOINT() + "积分");
                    break;
            }

        }else{
            // Same level mapping without points: "1" uses PRICE, "4" COUNTY_AGENT_PRICE and "3"
            // MAIN_AGENT_PRICE.
            switch (Level) {
                case "-1":
                    holder.mLlMoney.setVisibility(View.GONE);
                    break;
                case "1":{
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getPRICE()));
                    break;
                }
                case "4":
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()));
                    break;
                case "3":
                    holder.tv_money.setText("￥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()));
                    break;
            }
        }


        // thumbnail(0.2f) makes Glide show a fifth-size preview until the full image arrives.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).thumbnail(0.2f).into(holder.img_goods);
        // The listener is set again on each bind, so the tap targets the item now shown; the ID
        // goes into the bundle as a string under "id".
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
     * At least one integer digit and exactly two decimals, with DecimalFormat's default half-even
     * rounding, e.g. 0.5 gives "0.50" and 3 gives "3.00"; as an instance field it is ready before
     * the first getView.
     */
    public DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Caches each row's child views between getView calls.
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
