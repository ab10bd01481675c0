package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdListener, which no registry serves: the callbacks the app
 * overrides, each empty by default.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
