/*
 * Two ways of access share one private preferences file. The static methods that take a Context
 * open the file on each call. getTuts and the String accessors instead use the static mSP and
 * mEditor fields. Those fields are set only when an instance is constructed, so one must be
 * created before any String accessor or getTuts runs, or they find a null field. Every write uses
 * commit, which writes to disk synchronously on the calling thread.
 */
package bc.gn.volume.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app settings, all kept in the "volume_booster" preferences file. The
 * String getters and setters use mSP/mEditor, which the constructor sets.
 */
public class SharedPreferencesUtil {
    private static final String PREF_NAME = "volume_booster";
    /**
     * Static and public, so each new instance replaces the same pair and any class can use them
     * directly.
     */
    public static SharedPreferences mSP;
    public static SharedPreferences.Editor mEditor;

    public SharedPreferencesUtil(Context context) {
        mSP = prefs(context);
        mEditor = mSP.edit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isTagEnable(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setTagEnable(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getTagValueInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setTagValueInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getTagValueLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setTagValueLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static boolean getTuts() {
        // Reads true when nothing has been stored under "TUTS".
        return mSP.getBoolean("TUTS", true);
    }

    private static String get(String key) {
        // Every String setting reads as "0" when absent, so callers compare or parse against that
        // text.
        return mSP.getString(key, "0");
    }

    private static void set(String key, String value) {
        // Goes through the one shared editor, so any other uncommitted edits waiting on mEditor
        // are committed along with this one.
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Each getter and setter pair stores under the string that matches its own name suffix.
     * Changing a key string would lose values already saved under the old key.
     */
    public static String getturnON_OFEQUALIZER() {
        return get("turnON_OFEQUALIZER");
    }

    public static void setturnON_OFEQUALIZER(String value) {
        set("turnON_OFEQUALIZER", value);
    }

    public static String getnumnberProgressBassBooster() {
        return get("numnberProgressBassBooster");
    }

    public static void setnumnberProgressBassBooster(String value) {
        set("numnberProgressBassBooster", value);
    }

    public static String getnumnberProgressVirtualize() {
        return get("numnberProgressVirtualize");
    }

    public static void setnumnberProgressVirtualize(String value) {
        set("numnberProgressVirtualize", value);
    }

    public static String getnumnbernumberPresetReverb() {
        return get("numnbernumberPresetReverb");
    }

    public static void setnumnbernumberPresetReverb(String value) {
        set("numnbernumberPresetReverb", value);
    }

    public static String getpositionPresetEqualizer() {
        return get("positionPresetEqualizer");
    }

    public static void setpositionPresetEqualizer(String value) {
        set("positionPresetEqualizer", value);
    }

    public static String getOn_SPPreIsCustomEqualizer() {
        return get("On_SPPreIsCustomEqualizer");
    }

    public static void setOn_SPPreIsCustomEqualizer(String value) {
        set("On_SPPreIsCustomEqualizer", value);
    }
}
