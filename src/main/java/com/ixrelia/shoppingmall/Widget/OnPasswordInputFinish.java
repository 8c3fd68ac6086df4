/*
 * A single callback with no arguments, signalling that payment password input is complete.
 */
package com.ixrelia.shoppingmall.Widget;

/**
 * 密码支付控件输入事件接口
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
