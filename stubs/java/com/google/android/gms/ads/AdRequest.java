package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's AdRequest, which no registry serves: an empty request,
 * since the stand-in AdView serves no ad.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
