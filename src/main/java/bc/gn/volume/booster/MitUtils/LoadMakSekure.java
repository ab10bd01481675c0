/*
 * Loads the MakSekure native library at class initialization; MitGridAds uses the native string as
 * its base URL.
 */
package bc.gn.volume.booster.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    static {
        System.loadLibrary("MakSekure");
    }


    Context mContext;

    public LoadMakSekure(Context context) {
        this.mContext = context;
    }

    public native String MitAdsService();
}
