/*
 * Callbacks that report an item's selection, position and total price, and hand over the
 * select-all button's ImageView.
 */
package com.ixrelia.shoppingmall.Widget;

import android.widget.ImageView;

public interface UpdateView {
    void update(boolean isSelect, int position, Double totalPrice);
    /*全选按钮*/
    void callBackImg(ImageView imageView);
}
