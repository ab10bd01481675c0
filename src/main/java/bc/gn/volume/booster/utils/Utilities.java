/*
 * Pure static helpers: millisecond times to clock text, a position to a percentage and back, and
 * frequencies to Hz or kHz labels.
 */
package bc.gn.volume.booster.utils;

import java.util.Locale;

/**
 * Time and frequency formatting for the player and the equalizer labels.
 */
public class Utilities {

    /**
     * "m:ss", or "h:mm:ss" from one hour up. For example 65000 gives "1:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        // Minutes and seconds take the remainder within the hour and within the minute. So 3725000
        // gives 1 h, 2 min and 5 s, printed as "1:02:05".
        long seconds = (milliseconds % 60000) / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Position as a 0 to 100 percentage of total; 0 when total is not positive.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision: 30000 of 120000 gives 25. The clamp covers
        // a position past the end or below zero.
        long percent = currentDuration * 100 / totalDuration;
        return (int) Math.max(0, Math.min(100, percent));
    }

    /**
     * A 0 to 100 progress turned into milliseconds of totalDuration.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // Widened to long before multiplying, so progress times duration cannot overflow int; 50
        // of 240000 gives 120000.
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * Below 1000 the value in Hz ("230Hz"); from 1000 in kHz with at most one decimal
     * ("3.6kHz", "14kHz").
     */
    public static String changerTitleNumberHZ(int hz) {
        if (hz < 1000) {
            return hz + "Hz";
        }
        // Truncates to tenths of a kHz rather than rounding. 3650 gives 36 tenths and "3.6kHz";
        // 14000 gives 140 and "14kHz".
        int tenths = hz / 100;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "kHz";
        }
        return (tenths / 10) + "." + (tenths % 10) + "kHz";
    }
}
