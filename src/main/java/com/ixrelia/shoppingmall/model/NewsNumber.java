/*
 * A data holder with one public int field for the unread message count.
 */
package com.ixrelia.shoppingmall.model;

public class NewsNumber {

    /**
     * count : 消息未读数量
     */

    public int count;

}
