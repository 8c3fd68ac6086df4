/*
 * Lists invoice entries with a radio image whose state lives in each bean's isSelect, so a toggle
 * survives redraws. Entries whose IsDefault is "1" show a default marker.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.InvoiceBean;
import com.ixrelia.shoppingmall.R;

import java.util.List;

public class MyAdapter extends BaseAdapter {

    Context mContext;
    List<InvoiceBean.InfoListBean> mList;

    public MyAdapter( Context context, List<InvoiceBean.InfoListBean>infoList) {
        mContext = context;
        mList = infoList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so the default
            // marker starts from the layout's own visibility and only ever needs to be shown.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_list, null);
            final ImageView item_invoice_img = view.findViewById(R.id.item_invoice_img);
            final TextView item_invoice_title = view.findViewById(R.id.item_invoice_title);
            final TextView item_invoice_IsDefault = view. findViewById(R.id.item_invoice_IsDefault);
            item_invoice_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored flag, then redraws this image straight away rather than
                    // waiting for a full list refresh.
                    mList.get(position).isSelect = !mList.get(position).isSelect;
                    setMyImg(position,item_invoice_img);
                }
            });
        setMyImg(position,item_invoice_img);
        item_invoice_title.setText(""+mList.get(position).getInvoiceName());
        if (mList.get(position).getIsDefault().equals("1")){
            item_invoice_IsDefault.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * radio_2 marks a selected entry and radio an unselected one.
     */
    private void setMyImg(int position,ImageView item_invoice_img) {
        if (mList.get(position).isSelect){
            item_invoice_img.setImageResource(R.mipmap.radio_2);
        }else {
            item_invoice_img.setImageResource(R.mipmap.radio);
        }
    }
}
