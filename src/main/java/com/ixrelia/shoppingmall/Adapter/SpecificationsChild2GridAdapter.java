/*
 * Fills a grid with the names of Sku2Bean options from GoodsDetails and highlights the one cell
 * whose index equals thisPosition. Callers set thisPosition directly. The starting value of -1
 * matches no index, so every cell starts in the normal style.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.GoodsDetails;
import com.ixrelia.shoppingmall.R;

import java.util.List;

public class SpecificationsChild2GridAdapter extends BaseAdapter {
    /**
     * Index of the highlighted cell. It is read only in getView, so a new value shows once the
     * grid redraws its cells.
     */
    public int thisPosition =-1;
    private Context mContext;
    private List<GoodsDetails.Sku2Bean> mData;

    public SpecificationsChild2GridAdapter(Context context, List<GoodsDetails.Sku2Bean> mSkuList) {
        mContext = context;

        mData = mSkuList;


    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fg_specification, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tltle = convertView.findViewById(R.id.id_item_fg_specification_tv);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background and the text color. A recycled cell that was
        // highlighted before therefore returns to the grey style when it no longer matches.
        if (thisPosition == position){

            viewHolder.tv_tltle.setBackgroundResource(R.drawable.tv_red_select_type);
            viewHolder.tv_tltle.setTextColor(Color.parseColor("#F6AB00"));


        }else {



            viewHolder.tv_tltle.setBackgroundResource(R.drawable.tv_black_select_type);
            viewHolder.tv_tltle.setTextColor(Color.parseColor("#999999"));
        }


        // The cell text is the option's SPECS_NAME; getItem and getItemId give no data, so callers
        // reach options through their own list.
        viewHolder.tv_tltle.setText(mData.get(position).getSPECS_NAME());

        return convertView;
    }

    class ViewHolder {

        TextView tv_tltle;
    }

}
