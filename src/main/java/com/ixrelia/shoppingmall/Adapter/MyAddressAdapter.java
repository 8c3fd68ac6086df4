/*
 * Shows shipping addresses in a RecyclerView, one MyViewHolder row per AddressBean.InfoListBean.
 * Each row shows the consignee with phone number, the full address and a default badge. Tapping
 * the edit control puts the row's bean in Constants.infoBean and starts AddAddressActivity with
 * extras naming the caller, a title and the address id. The adapter holds the caller's own list
 * object, so removeItem changes that same list.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelia.shoppingmall.Activity.AddAddressActivity;
import com.ixrelia.shoppingmall.Bean.AddressBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Widget.MyViewHolder;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * This is the same List object the constructor received, with no copy made, so outside changes
     * to it appear here after a refresh.
     */
    List<AddressBean.InfoListBean> mList;
    private LayoutInflater mInflater;
    private String mId;

    public MyAddressAdapter(Context context, List<AddressBean.InfoListBean> infoList) {
        mContext=context;
        mList=infoList;

        mInflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.recyclerview_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder= (MyViewHolder) holder;
        viewHolder.user_name.setText(mList.get(position).getConsignee()+" "+mList.get(position).getMobileNo());
        // Province, city, district and street parts are joined with no separator between them.
        viewHolder.content.setText(mList.get(position).getProvince()+
                mList.get(position).getCity()+
                mList.get(position).getDistrict()+
                mList.get(position).getAddress());
        // Only the exact string "1" shows the default badge. Every other value hides it with GONE,
        // so it takes up no space.
        if (mList.get(position).getIsDefault().equals("1")){
            viewHolder.isDefault.setVisibility(View.VISIBLE);
        }else {
            viewHolder.isDefault.setVisibility(View.GONE);
        }

        // The listener captures the position bound now. removeItem calls notifyDataSetChanged,
        // which rebinds the rows and replaces these listeners with ones for the new positions.
        viewHolder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.infoBean= mList.get(position);
                startActivityWithClass(AddAddressActivity.class,new String[]{"activity","title","id"},new String[]{"AddressListActivity","修改地址",mList.get(position).getId()+""});


            }
        });


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Pairs keyArray[i] with valuesArray[i] as string extras. valuesArray must be at least as long
     * as keyArray or indexing throws, and any extra values are ignored.
     */
    public void startActivityWithClass(Class<?> cls, String[] keyArray, String[] valuesArray) {
        Intent intent = new Intent(mContext, cls);
        for (int i = 0; i < keyArray.length; i++) {
            intent.putExtra(keyArray[i], valuesArray[i]);
        }
        mContext.startActivity(intent);
    }
}
