/*
 * A single callback method, stopSlide, which receives one boolean value.
 */
package com.ixrelia.shoppingmall.Widget;

public interface StopCall {
    void stopSlide(boolean b);
}
