/*
 * Applies immersive system-UI flags to an activity's decor view.
 */
package bc.gn.volume.booster.utils;

import android.app.Activity;
import android.view.View;

/**
 * Screen helpers.
 */
public class ScreenUtils {

    /**
     * Hides the navigation bar in immersive mode; a swipe from the edge shows it briefly.
     */
    public static void FullScreencall(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The two LAYOUT flags lay content out as if the bar were already hidden, so the layout
        // does not jump when the bar shows or hides.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
