/*
 * Holds the views of one RecyclerView item row, so an adapter can bind address data and attach
 * listeners without looking views up again. The constructor finds every field once by id in the
 * inflated item view, and the fields stay public for direct use while binding.
 */
package com.ixrelia.shoppingmall.Widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;

public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView isDefault;
        public TextView user_name;
        public TextView content;
        //item中的删除按钮
        public ImageView delete;
        //item的右侧编辑按钮
        public RelativeLayout bianji;
    public ImageView img;
    public LinearLayout layout;
        /**
         * findViewById returns null for any id missing from the given layout, so the layout must
         * contain all seven ids.
         */
        public MyViewHolder (View view){
            super(view);
            isDefault = view.findViewById(R.id.recyclerview_item_user_moren);
            user_name = view.findViewById(R.id.recyclerview_item_user_name);
            content = view.findViewById(R.id.item_content);
            delete = view.findViewById(R.id.item_delete);
            bianji = view.findViewById(R.id.recyclerview_item_bianji);
            img = view.findViewById(R.id.recyclerview_item_xuanzhong);
            layout = view.findViewById(R.id.item_layout);
        }


}
