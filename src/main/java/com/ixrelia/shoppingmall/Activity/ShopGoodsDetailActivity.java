/*
 * Lists the goods of an order, taken from the static Constants.goodsList, in a ListView with a
 * recycling view-holder adapter. Each row shows the image, name, title, a price chosen by the
 * stored Level, and the quantity. Constants.goodsList must hold a list before this screen opens,
 * because the adapter reads its size and items directly.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.OrderBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.List;

public class ShopGoodsDetailActivity extends BaseActivity {


   ListView mListView;
    private MyAdapter mAdapter;
    private List<OrderBean.GoodsListBean> goodsList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "商品清单", null);
        setSubView(R.layout.activity_shopgoods);
        // The adapter reads this field, so it is assigned before setAdapter, which makes ListView
        // query the count.
        goodsList=Constants.goodsList;
        mListView=Bind(R.id.mylistview_shopgoods);
        mAdapter=new MyAdapter();
        mListView.setAdapter(mAdapter);
    }
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // A row is inflated only when no recycled view is offered. The holder is kept in the
            // view's tag, so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(getMyContext()).inflate(
                        R.layout.item_shopgppdsdetail, null);
                vh.img = convertView.findViewById(R.id.item_shoppingcarlist_iv);
                vh.merchanname = convertView.findViewById(R.id.item_shoppingcarlist_tv_merchanname);
                vh.merchantitle = convertView.findViewById(R.id.item_shoppingcarlist_tv_contont);
                vh.yuan = convertView.findViewById(R.id.item_shoppingcarlist_tv_yuan);
                vh.count = convertView.findViewById(R.id.item_shoppingcarlist_tv_count);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            OrderBean.GoodsListBean merchanBean=goodsList.get(position);
            // Prefixing an empty string turns a null value into the text "null". Glide then gets
            // that string instead of null, and the name and title show "null".
            Glide.with(getMyContext()).load(""+merchanBean.getSHOW_IMAGE_URL()).into(vh.img);
            vh.merchanname.setText(""+merchanBean.getGOODS_NAME());
            vh.merchantitle.setText(""+merchanBean.getGOODS_TITLE());//标题
            // Level is read from preferences for every row. With nothing stored it is "-1", which
            // takes the default branch.
            String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
            // "4" shows getCOUNTY_AGENT_PRICE, "3" shows getMAIN_AGENT_PRICE, and any other value
            // shows getPRICE. All three are formatted with the inherited df.
            switch (Level)
            {

                case "4":
                    vh.yuan.setText("¥ " + df.format(merchanBean.getCOUNTY_AGENT_PRICE()));
                    break;
                case "3":
                    vh.yuan.setText("¥ " + df.format(merchanBean.getMAIN_AGENT_PRICE()));
                    break;
                default:
                    vh.yuan.setText("¥ " + df.format(merchanBean.getPRICE()));

                    break;

            }//价格
            vh.count.setText("X "+merchanBean.getNUMBER());//数量

            return convertView;
        }
        class ViewHolder {
            ImageView img;//图片
            TextView merchanname;//名称
            TextView merchantitle;//标题
            TextView yuan;//单价
            TextView count;//数量
        }
    }
}
