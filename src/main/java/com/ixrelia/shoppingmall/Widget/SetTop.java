/*
 * A single callback for a pin-to-top action, which receives the position as a string.
 */
package com.ixrelia.shoppingmall.Widget;

public interface SetTop {
    /*置顶按钮的相关操作*/
    void settop(String posotion);
}
