/*
 * Binds invoice entries to RecyclerView rows that show a name, a radio-style image and a default
 * marker. Tapping the image flips the entry's isSelect flag in the list and redraws the image at
 * once. Selection state therefore lives in the data list, not in the views, and survives
 * recycling. removeItem deletes an entry by index and rebinds every row. startActivityWithClass
 * opens another screen with string extras paired by index.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelia.shoppingmall.Bean.InvoiceBean;
import com.ixrelia.shoppingmall.R;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<MyInvoiceViewHolder> {
    private Context mContext;
    /**
     * Shared by reference with the caller, so the isSelect flags written here are visible to
     * whoever holds the list.
     */
    List<InvoiceBean.InfoListBean> mList;
    private LayoutInflater mInflater;
    private String mId;

    public InvoiceListAdapter(Context context, List<InvoiceBean.InfoListBean> infoList) {
        mContext = context;
        mList = infoList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyInvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent here; RecyclerView attaches it itself.
        return new MyInvoiceViewHolder(mInflater.inflate(R.layout.item_invoice_list, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyInvoiceViewHolder holder, final int position) {

        holder.item_invoice_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The flag is flipped in the data rather than the view, so a rebind after
                // recycling draws the same state.
                mList.get(position).isSelect = !mList.get(position).isSelect;

                setMyImg(position, holder.item_invoice_img);
            }
        });

        // The image is redrawn on every bind, because a recycled holder may still show another
        // entry's selection.
        setMyImg(position, holder.item_invoice_img);


        holder.item_invoice_title.setText("" + mList.get(position).getInvoiceName());


        // The marker is shown only when IsDefault equals "1", so IsDefault must be non-null here
        // or equals throws.
        if (mList.get(position).getIsDefault().equals("1")) {
            holder.item_invoice_IsDefault.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void removeItem(int position) {
        mList.remove(position);//删除数据源,移除集合中当前下标的数据
        // Every row is rebound, so the rows after the removed index pick up their new positions.
        notifyDataSetChanged();//刷新数据
    }


    /**
     * Keys and params are paired by index, so params needs at least Keys.length entries. For
     * example, Keys {"id"} with params {"5"} adds the extra id=5.
     */
    public void startActivityWithClass(Class<?> cls, String[] Keys, String[] params) {
        Intent intent = new Intent(mContext, cls);
        for (int i = 0; i < Keys.length; i++) {
            intent.putExtra(Keys[i], params[i]);
        }
        mContext.startActivity(intent);
    }


    /**
     * Chooses between the two radio images by the entry's isSelect flag.
     */
    private void setMyImg(int position, ImageView item_invoice_img) {

        if (mList.get(position).isSelect) {
            //被选中的时候
            item_invoice_img.setImageResource(R.mipmap.radio_2);
        } else {
            item_invoice_img.setImageResource(R.mipmap.radio);
        }
    }

}
