/*
 * Static helpers that open a store listing from any Context and read the device's screen width.
 * goToMarket adds FLAG_ACTIVITY_NEW_TASK to both intents, so it also works from a non-activity
 * context such as a service or the application.
 */
package bc.gn.volume.booster.librate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Store link and screen size helpers.
 */
public class Common {

    /**
     * Opens the store page of packageName, in the browser when no store app is there.
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static int getScreenWidth() {
        // Resources.getSystem gives the system display metrics without needing a Context. The
        // width is in pixels and follows the current orientation.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
