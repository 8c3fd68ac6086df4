/*
 * Adapts the category list to a list view, showing each row as its category name and marking the
 * row at index mPosition in orange on white.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.ShopCategoryInfoBean;
import com.ixrelia.shoppingmall.R;

import java.util.List;

/**
 * 分类页左侧的分类列表, the chosen row (mPosition) highlighted.
 */
public class MallClassAdapter extends BaseAdapter {

    /**
     * Static, so every instance shares one selected index and it outlives any single adapter; its
     * default of 0 highlights the first row.
     */
    public static int mPosition;
    private Context mContext;
    private List<ShopCategoryInfoBean.ShopCategoryInfoListBean> mList;

    public MallClassAdapter(Context context, List<ShopCategoryInfoBean.ShopCategoryInfoListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused through convertView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mallclass, null);
        }
        TextView name = convertView.findViewById(R.id.mallclass_item_name);
        name.setText(mList.get(position).getCategoryName());
        // Both branches set text and background colors, because a reused row may still carry the
        // highlight from another position.
        if (position == mPosition) {
            name.setTextColor(Color.parseColor("#FFF6AB00"));
            name.setBackgroundColor(Color.WHITE);
        } else {
            name.setTextColor(Color.parseColor("#666666"));
            name.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return convertView;
    }
}
