/*
 * Reads network state through the ConnectivityManager of the AppController singleton. It therefore
 * works only after the application's onCreate has stored that instance.
 */
package bc.gn.volume.booster.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network.
 */
public class ConnectivityReceiver {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo gives null and the result is
        // false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
