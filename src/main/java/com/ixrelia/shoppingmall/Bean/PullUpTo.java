package com.ixrelia.shoppingmall.Bean;

/**
 * Wraps one int taken from the constructor argument named topScrollView; it is stored in the
 * public field i and nothing else.
 */
public class PullUpTo {
    public int i;

    public PullUpTo(int topScrollView) {
        this.i = topScrollView;
    }
}
