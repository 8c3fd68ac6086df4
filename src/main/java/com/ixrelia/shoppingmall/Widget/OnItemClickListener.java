/*
 * Item callbacks: a click with its view and position, and a delete by position.
 */
package com.ixrelia.shoppingmall.Widget;

import android.view.View;

public interface OnItemClickListener {
    /*点击相关事件*/
    void onItemClick(View view,int postion);
    /*删除相关事件*/

    public void onDeleteClick(int posotion);
}
