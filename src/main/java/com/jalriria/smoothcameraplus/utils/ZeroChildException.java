/*
 * A checked exception carrying only a message, so the code that throws it must declare or catch
 * it.
 */
package com.jalriria.smoothcameraplus.utils;

/**
 * Thrown by LockedGallery when its layout gives it no child to hold the items.
 */
public class ZeroChildException extends Exception {

    public ZeroChildException(String message) {
        super(message);
    }
}
