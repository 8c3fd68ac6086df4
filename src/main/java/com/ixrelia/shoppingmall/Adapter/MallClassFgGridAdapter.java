/*
 * Fills a ListView-style grid of goods, each cell showing a name, a title, a price, a buyer count
 * and an image loaded through Glide. The price depends on the user level read from PreferenceUtils
 * under "Level" on every getView call, so a change of level shows on the next redraw. The df field
 * formats prices to two decimals. Tapping a cell opens ShopDetailActivity with the goods ID as the
 * "id" extra and a fixed "name" extra.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.ShopDetailActivity;
import com.ixrelia.shoppingmall.Bean.ClassShopBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MallClassFgGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, and getCount calls size() on it directly, so it must not be null.
     */
    private List<ClassShopBean.ShopGoodsInfoListBean> mData;


    public MallClassFgGridAdapter(Context context, List<ClassShopBean.ShopGoodsInfoListBean> shopGoodsInfoList) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new cell is inflated once and its child views are cached in the tag. Recycled cells
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fg_class_grid, null);
            vh = new ViewHolder();
            vh.tv_tltle = convertView.findViewById(R.id.mallclass_fg_grid_tltle);
            vh.tv_content = convertView.findViewById(R.id.mallclass_fg_grid_goodsName);
            vh.tv_money = convertView.findViewById(R.id.mallclass_fg_grid_goodsmoney);
            vh.tv_count = convertView.findViewById(R.id.mallclass_fg_grid_number);
            vh.viewclassgrid_itme=convertView.findViewById(R.id.viewclassgrid_itme);
            vh.img_Goods=convertView.findViewById(R.id.mallclass_fg_class_img);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tv_tltle.setText(mData.get(position).getGOODS_NAME());
        vh.tv_content.setText(mData.get(position).getGOODS_TITLE());

        /**
         * 按用户等级显示价格:
         * -1 未设置等级,不显示价格
         * 3 MAIN_AGENT 价格
         * 4 COUNTY_AGENT 价格
         * 其他 普通价格
         */
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        // A point value above zero adds a points part after the price; zero or less shows the
        // price alone.
        int point = mData.get(position).getPOINT();
        // Switches on the stored string, and "-1" is also the default when no level is stored. For
        // example, with Level "4", COUNTY_AGENT_PRICE 12.5 and point 20, the text is "¥12.50 +
        // 20积分"; with point 0 it is "¥12.50".
        switch (Level) {
            case "-1":
                vh.tv_money.setVisibility(View.GONE);
                break;
            case "4":

                if (point > 0) {
                    vh.tv_money.setText("¥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    vh.tv_money.setText("¥" + df.format(mData.get(position).getCOUNTY_AGENT_PRICE()));
                }

                break;
            case "3":
                if (point > 0) {
                    vh.tv_money.setText("¥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()) + " + " + point + "积分");
                } else {
                    vh.tv_money.setText("¥" + df.format(mData.get(position).getMAIN_AGENT_PRICE()));
                }

                break;

            // Any level besides "-1", "3" and "4", such as "1" or "2", uses the plain PRICE.
            default:
                if (point > 0) {
                    vh.tv_money.setText("¥" + df.format(mData.get(position).getPRICE()) + " + " + point + "积分");
                } else {
                    vh.tv_money.setText("¥" + df.format(mData.get(position).getPRICE()));
                }

                break;
        }


        // For example, BUY_COUNT 15 gives the text "15人付款".
        vh.tv_count.setText(mData.get(position).getBUY_COUNT() + "人付款");

        // Glide loads the image asynchronously into the cached ImageView. Loading into the same
        // view again when a cell is recycled replaces the earlier request for that view.
        Glide.with(mContext).load(mData.get(position).getSHOW_IMAGE_URL()).into(vh.img_Goods);


        // A fresh listener is set on each bind, so the click uses this bind's position and not the
        // one the recycled cell had before.
        vh.viewclassgrid_itme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", "商品详情");
                // The ID is turned into text because the detail screen receives it as a String
                // extra.
                bundle.putString("id", "" + mData.get(position).getID());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * The pattern keeps exactly two decimals and at least one integer digit, so 0.5 gives "0.50"
     * and 1234 gives "1234.00". As an instance field it is set at construction, before any getView
     * call.
     */
    public DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Holds the cell's child views, which getView looks up once per inflated cell.
     */
    class ViewHolder {
        RelativeLayout viewclassgrid_itme;
        private TextView tv_tltle, tv_content, tv_money, tv_count;
        private ImageView img_Goods;
    }
}
