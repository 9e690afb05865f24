package com.jalriria.smoothcameraplus;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
