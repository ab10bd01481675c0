package com.kila.apprater_dialog.lars;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small replacement for the app-rating dialog library, which no registry serves: counts app
 * launches and, when the count reaches the threshold, shows once a dialog whose rate button opens the store page.
 */
public class AppRater {
    private static final String PREFS = "app_rater";
    private static final String KEY_LAUNCHES = "launches";

    private AppRater() {
    }

    public static class DefaultBuilder {
        private final Context context;
        private final String packageName;
        private int timesToLaunch = 1;
        private String title;
        private String rateText;
        private String notNowText;

        public DefaultBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        /** Sets the default texts; later calls override them. */
        public DefaultBuilder showDefault() {
            title = "Rate this app";
            rateText = "Rate";
            notNowText = "Not now";
            return this;
        }

        public DefaultBuilder timesToLaunch(int times) {
            timesToLaunch = Math.max(1, times);
            return this;
        }

        public DefaultBuilder title(String text) {
            title = text;
            return this;
        }

        /** A null text leaves the dialog without a not-now button. */
        public DefaultBuilder notNowButton(String text) {
            notNowText = text;
            return this;
        }

        public DefaultBuilder rateButton(String text) {
            rateText = text;
            return this;
        }

        /** Counts this launch; shows the dialog when the count reaches timesToLaunch (stops counting after). */
        public void appLaunched() {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            int launches = prefs.getInt(KEY_LAUNCHES, 0);
            if (launches >= timesToLaunch) {
                return;
            }
            launches++;
            prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
            if (launches == timesToLaunch) {
                show();
            }
        }

        private void show() {
            AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title)
                    .setPositiveButton(rateText != null ? rateText : "Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStore();
                        }
                    });
            if (notNowText != null) {
                b.setNegativeButton(notNowText, null);
            }
            b.show();
        }

        private void openStore() {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no store app: nothing can show the page
            }
        }
    }
}
