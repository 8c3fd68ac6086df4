package com.ixrelia.shoppingmall.Bean;

/**
 * Wraps one int taken from the constructor argument named part; it is stored in the
 * public field part and nothing else.
 */
public class PullUpTo {
    public int part;

    public PullUpTo(int part) {
        this.part = part;
    }
}
