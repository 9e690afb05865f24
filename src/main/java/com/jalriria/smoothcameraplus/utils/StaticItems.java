package com.jalriria.smoothcameraplus.utils;

/**
 * Static values shared across the project.
 */

public class StaticItems {

    /**
     * Process-wide mutable statics; they read 0 or null until something sets them.
     */
    public static  int imageId, defDisplayH, defDisplayW;

    public static String mImageCapturePath;
    public static String currentViewId;


}
