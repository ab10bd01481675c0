/*
 * Holds the broadcast action strings that the app's components exchange, plus mutable static
 * fields that act as process-wide shared state, such as the current playlist, position and editing
 * flags. Any class can read or write these fields directly, so their values depend on the order in
 * which callers touch them. A counter also tracks swipe calls and wraps every thirty.
 */
package bc.gn.volume.booster.constant;

import android.util.Log;

import bc.gn.volume.booster.object.SongStruct;

import java.util.ArrayList;

public class Constant {

    public static final String ACTION_UPDATE_SONG_INFO = "volum_booster_update_song_info";
    public static final String ACTION_PRE = "volume_booster_pre";
    public static final String ACTION_PLAY = "volume_booster_play";
    public static final String ACTION_NEXT = "volume_booster_next";
    public static final String ACTION_PAUSE = "volume_booster_pause";
    public static final String ACTION_UPDATE_TIME = "volum_booster_update_currentime";
    public static final String ACTION_START_CHANGE_SEEKBAR = "volum_booster_start_change_seekbar";
    public static final String ACTION_STOP_CHANGE_SEEKBAR = "volum_booster_stop_change_seekbar";
    public static final String ACTION_CLICK_NOTIFICATION = "volum_booster_click_notification";
    public static final String ACTION_CLOSE_NOTIFICATION = "volum_booster_close_noti";
    public static int currentPos;
    public static boolean isPlayingFirst;
    /**
     * One list instance shared by every user; changes made through it are seen everywhere in the
     * process.
     */
    public static ArrayList<SongStruct> mListSongPlaylist = new ArrayList<>();
    public static boolean editing = false;
    public static int positionInAlbum = 0;
    public static boolean canClickMenu;
    public static int fromToMain = 0;
    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Example+Studio";
    private static int count = 0;

    /**
     * Logs the count before wrapping, so logged values cycle 1 through 30, and the 30th call
     * resets it to 0.
     */
    public static void checkAndShowAdsSwipe() {
        count++;
        Log.e("test_swipe", "hehehe : " + count);
        if (count == 30) {
            count = 0;
        }
    }
}
