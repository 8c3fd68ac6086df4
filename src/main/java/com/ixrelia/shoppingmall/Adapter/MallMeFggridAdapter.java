/*
 * Shows a fixed grid of five order-status entries, each one a title paired with the icon at the
 * same index. Tapping an entry opens HomeOidleActivity with that entry's title in the "title"
 * extra. This happens only when the stored "Level" preference is not "-1"; otherwise the adapter
 * shows a toast, sets the me tab key in MallMainActivity and opens LoginActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.shoppingmall.Activity.HomeOidleActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

public class MallMeFggridAdapter extends RecyclerView.Adapter<MallMeFggridAdapter.ViewHolder> {
    /**
     * Titles and icons are parallel arrays of equal length and must be changed together. The title
     * count sets the number of cells.
     */
    private String[] mStr_Title = {"待付款", "待审核", "待发货", "待收货", "待评价"};
    private int[] mImg = {R.mipmap.navpay, R.mipmap.navshou, R.mipmap.navdi, R.mipmap.navtui, R.mipmap.navping};
    private Context mContext;

    public MallMeFggridAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_me_grid, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_tltle.setText(mStr_Title[position]);
        holder.img_tltle.setImageResource(mImg[position]);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent It = new Intent(mContext, HomeOidleActivity.class);
                Bundle bundle = new Bundle();
                // The target screen receives the title text itself, so editing a title changes the
                // extra it gets.
                bundle.putString("title", mStr_Title[position]);
                It.putExtras(bundle);
                startActivityWithClass(It);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStr_Title.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tltle;
        private ImageView img_tltle;
        private RelativeLayout rl;


        public ViewHolder(View itemView) {
            super(itemView);
            rl = itemView.findViewById(R.id.rl_layout);
            tv_tltle = itemView.findViewById(R.id.mallme_fg_grid_tltle);
            img_tltle = itemView.findViewById(R.id.fgme_grid_img);
        }
    }

    /**
     * This takes a ready-made Intent rather than a class, so the extras built in onClick go
     * through the login check.
     */
    public void startActivityWithClass(Intent It) {
        if (isLogin()) {
            mContext.startActivity(It);
        } else {
            showToast("请登录");
            MallMainActivity.mthisCurFragmentKey = R.id.tab_me;
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }


    public void showToast(String msg) {
        // Each call makes a new toast without cancelling the one before it.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isLogin() {
        // This uses the same rule as the list adapter: "-1", or a missing "Level", means logged
        // out.
        return !PreferenceUtils.getString(mContext, "Level", "-1").equals("-1") ? true : false;

    }
}
