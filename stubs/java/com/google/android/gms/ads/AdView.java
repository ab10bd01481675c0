package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view, which no registry serves: an empty frame that
 * serves no ad, so every load ends in the listener's onAdFailedToLoad with the no-fill code.
 */
public class AdView extends FrameLayout {
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Reports no fill on a later turn of the main loop, so a listener set just after this call hears it. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (l != null) {
                    l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
