/*
 * Adds no behavior: both constructor arguments go straight to ItemRemoveRecyclerView, so clicks
 * are routed exactly as there.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 发票抬头列表：和地址列表一样，点击条目里的删除按钮（id为item_delete）删除，点击条目的其他地方选择
 */
public class ItemInvoiceRemoveRecyclerView extends ItemRemoveRecyclerView {
    public ItemInvoiceRemoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
