/*
 * Launches outside views for the store listing and the privacy policy from an activity. Rating
 * opens the store page of the app's own package. Store links try the market scheme first and fall
 * back to the web listing.
 */
package bc.gn.volume.booster.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages and the privacy policy.
 */
public class PlayStoreGo {
    private static final String PRIVACY_URL = "http://privacy-policy.example/";

    public static void onClickRateUs(Activity activity) {
        onClickToGoPlayStore(activity, activity.getPackageName());
    }

    public static void onClickPrivacy(Activity activity) {
        // Starts from the given activity, so no new-task flag is needed here, unlike
        // Common.goToMarket, which accepts any Context.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
    }

    /**
     * Store page of packageName, in the browser when no store app is there.
     */
    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
