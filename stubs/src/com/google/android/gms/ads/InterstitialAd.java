/*
 * Stand-in for the ad service's full-screen ad (no ad service is reachable here). Called members
 * only. Nothing ever loads, so isLoaded() is always false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Drops the listener, so it never hears an ad event, while the service's ad reports its loads
     * and closes to it.
     */
    public void setAdListener(AdListener listener) {
    }
}
