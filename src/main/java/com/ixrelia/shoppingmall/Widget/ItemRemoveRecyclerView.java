/*
 * Routes clicks in list rows to a single OnItemClickListener. When a row is attached, the row and
 * its item_delete view (if present) get the shared mClickListener. The handler tells the two apart
 * by view id and converts the view into an adapter position.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelia.shoppingmall.R;

/**
 * 条目可以删除的RecyclerView：点击条目里的删除按钮（id为item_delete）调用onDeleteClick，点击条目的其他地方调用onItemClick。
 * 删除按钮在布局里默认隐藏，由这里显示（同一条目布局放在普通列表里时没有删除）。
 * 条目里自己设置了点击事件的View（比如编辑按钮）仍由它自己处理。
 */
public class ItemRemoveRecyclerView extends RecyclerView {
    private OnItemClickListener mListener;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                // Clicks are dropped while no listener is set.
                return;
            }
            if (v.getId() == R.id.item_delete) {
                // The delete button sits inside the row, so the containing row is found first.
                // Only the row itself has an adapter position.
                mListener.onDeleteClick(getChildAdapterPosition(findContainingItemView(v)));
            } else {
                mListener.onItemClick(v, getChildAdapterPosition(v));
            }
        }
    };

    public ItemRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This is reapplied on every attach, so a row view that the RecyclerView reuses
                // gets the listener again.
                view.setOnClickListener(mClickListener);
                View delete = view.findViewById(R.id.item_delete);
                if (delete != null) {
                    delete.setVisibility(VISIBLE);
                    delete.setOnClickListener(mClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
