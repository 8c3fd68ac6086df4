/*
 * Shows a fixed grid of four navigation cells, pairing the titles in mStr_Title with the images in
 * imageResource by index. Each tap starts ListActivity with that cell's title in the "title"
 * extra. The row count comes from the title array, and child views are looked up once per holder.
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

import com.ixrelia.shoppingmall.Activity.ListActivity;
import com.ixrelia.shoppingmall.R;

public class MallHomeChildGridAdapter extends RecyclerView.Adapter<MallHomeChildGridAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The title and image arrays must keep the same length and order, because onBindViewHolder
     * indexes both with the same position.
     */
    private String[] mStr_Title = {"热门产品", "特价促销", "新品上架", "积分兑换"};
    /**
     * Index i of this array is the image for title i; a shorter array would throw when that
     * position is bound.
     */
    private int[] imageResource = {R.mipmap.img_nav, R.mipmap.img_nav1, R.mipmap.img_nav2, R.mipmap.img_nav3};

    public MallHomeChildGridAdapter(Context context) {
        mContext = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the cell's root layout_ attributes do not become layout
        // params and the layout manager applies its defaults.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_home_grid, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_tltle.setText(mStr_Title[position]);
        holder.im_img.setImageResource(imageResource[position]);

        // Both branches start ListActivity the same way. Position 3 passes the literal "积分兑换",
        // which equals mStr_Title[3], so every cell sends its own title.
        if(position!=3){
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", mStr_Title[position]);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "积分兑换");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Four cells, one for each title.
        return mStr_Title.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView im_img;
        private TextView tv_tltle;
        RelativeLayout mLayout;

        /**
         * Looks up the cell's container, image and title once, when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = itemView.findViewById(R.id.mLayout);
            im_img = itemView.findViewById(R.id.fgme_grid_img);
            tv_tltle = itemView.findViewById(R.id.mallme_fg_grid_tltle);
        }
    }
}
