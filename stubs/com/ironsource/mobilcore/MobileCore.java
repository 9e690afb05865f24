/*
 * Stand-in for the MobileCore ad network's SDK, which cannot be had here: no offer and no
 * interstitial is ever ready, so nothing is shown.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

    public static boolean isDirectToMarketReady() {
        return false;
    }

    public static void directToMarket(Activity activity) {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(Activity activity, Object callback) {
    }
}
