/*
 * Exercises the music player screen and MusicPlayerService against a fake device. A content
 * provider registered under the "media" authority answers song queries with the rows a test adds,
 * and a reflective proxy replaces the MediaSessionManager's service, recording the session's
 * playback state and forwarding transport commands to the session callback. songs creates real
 * temporary files and registers each as a provider row and as ShadowMediaPlayer media of the given
 * length. open launches the player and waits until its list has loaded. Tests then tap rows,
 * buttons and inflated notification views, or send system events, and read the shared
 * MusicPlayerService.mMediaPlayer and the last PlaybackState set.
 */
package bc.gn.volume.booster;

import static android.media.AudioManager.*;
import static android.media.session.PlaybackState.*;
import static android.telephony.TelephonyManager.*;
import static android.view.View.*;
import static bc.gn.volume.booster.utils.Utilities.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.graphics.drawable.ColorDrawable;
import android.media.*;
import android.media.session.*;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import bc.gn.volume.booster.activity.*;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.service.MusicPlayerService;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MusicPlayerTest extends AppTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The last PlaybackState passed to setPlaybackState. It is null until the session publishes
     * one, and it is reset before each test.
     */
    static PlaybackState state;
    /**
     * The callback passed to createSession, which transport commands are invoked on. It is not
     * reset between tests; the next createSession overwrites it.
     */
    static Object callback;

    /** The device's media provider: the rows a test supplies, in the asked columns. */
    public static class Media extends ContentProvider {
        /**
         * Values in each row follow this column order.
         */
        static final String[] COLS = {"_id", "_data", "title", "artist", "duration", "album_id", "album"};
        static final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, selection and sort order, and always returns every row.
         */
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] r : rows) {
                MatrixCursor.RowBuilder b = c.newRow();
                // RowBuilder.add by name stores a value only when the requested projection has
                // that column. Others are dropped, and requested columns missing from COLS stay
                // null.
                for (int i = 0; i < COLS.length; i++) b.add(COLS[i], r[i]);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void device() {
        // rows and state are static, so they are cleared before each test.
        Media.rows.clear();
        state = null;
        // "media" is the MediaStore authority, so the app's MediaStore queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // Session creation and state updates go through mService, so swapping in the proxy routes
        // them to the handler in system.
        ReflectionHelpers.setField(app.getSystemService(MediaSessionManager.class), "mService", system(ISessionManager.class));
    }

    /** The device's media session service: keeps the session's state, sends transport controls to its callback. */
    private static Object system(Class<?> c) {
        // Calls the handler does not answer itself are passed on to this deep proxy from
        // ReflectionHelpers.
        Object deep = ReflectionHelpers.createDeepProxy(c);
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (o, m, a) -> {
            String n = m.getName();
            if (n.equals("createSession")) callback = a[1];
            if (n.equals("setPlaybackState")) state = (PlaybackState) a[0];
            // A controller command named play, pause, next or previous becomes the callback's
            // onPlay, onPause, onNext or onPrevious. For example, "next" invokes onNext(a[0], 0,
            // 0) with the caller's first argument and two zero ints.
            if (n.matches("play|pause|next|previous")) {
                callback.getClass().getMethod("on" + n.substring(0, 1).toUpperCase() + n.substring(1),
                        String.class, int.class, int.class).invoke(callback, a[0], 0, 0);
            }
            // Sessions and controllers are proxies built by the same method, so their calls pass
            // through this handler too.
            return n.equals("createSession") ? system(ISession.class)
                    : n.equals("getController") ? system(ISessionController.class) : m.invoke(deep, a);
        });
    }

    /** Song files Alpha by Ann, Beta by Bob, Gamma by Cy, of these lengths, in the media provider. */
    private String[] songs(int... ms) throws Exception {
        String[] paths = new String[ms.length];
        for (int i = 0; i < ms.length; i++) {
            // Files 0.mp3, 1.mp3 and so on go in a per-test temporary folder, and list order
            // follows argument order.
            paths[i] = tmp.newFile(i + ".mp3").getPath();
            // Values in COLS order: the id as text, the path, title, artist, duration in ms, album
            // id 1 and album "A". The name lists allow at most three songs.
            Media.rows.add(new Object[]{"" + i, paths[i], "Alpha Beta Gamma".split(" ")[i], "Ann Bob Cy".split(" ")[i], ms[i], 1L, "A"});
            // ShadowMediaPlayer needs media info for a path before setDataSource on it succeeds,
            // and this info reports the same length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[i]), new ShadowMediaPlayer.MediaInfo(ms[i], 0));
        }
        return paths;
    }

    /** The player, from the main screen's music icon or as Android starts it, with its list loaded. */
    private MusicPlayerActivity open(boolean fromMain) throws Exception {
        Intent i = new Intent(app, MusicPlayerActivity.class);
        if (fromMain) {
            introSeen();
            MainActivity main = launch(MainActivity.class);
            // Robolectric only records the service MainActivity started, so that service is built,
            // created and given a start command by hand.
            Robolectric.buildService(MusicPlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            click(main, R.id.imv_music);
            // Opens the player with the very intent the music icon started.
            i = nextStarted();
        } else {
            createMusicService();
        }
        MusicPlayerActivity p = launch(MusicPlayerActivity.class, i);
        // waitFor polls until the loading view is gone, which shows that background loading has
        // posted its result.
        waitFor(() -> p.findViewById(R.id.loading_view).getVisibility() == GONE);
        return p;
    }

    /** Taps that row and lets the service play it. */
    private static MusicPlayerActivity play(MusicPlayerActivity p, int row) {
        row(p, row).performClick();
        idleFor(1000);
        return p;
    }

    private static View row(MusicPlayerActivity p, int i) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here. The lists in these tests have at most three rows.
        return ((RecyclerView) p.findViewById(R.id.recycle_view)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Joins each view's text with "|", for example "Alpha|Ann|1:05". At least one id is needed, or
     * substring(1) throws.
     */
    private static String text(View v, int... ids) {
        String t = "";
        for (int id : ids) t += "|" + ((TextView) v.findViewById(id)).getText();
        return t.substring(1);
    }

    private static MediaPlayer mp() {
        return MusicPlayerService.mMediaPlayer;
    }

    private static boolean plays(String path) {
        // Needs both things to be true: the player's source is this path, and it is playing.
        return DataSource.toDataSource(path).equals(shadowOf(mp()).getDataSource()) && mp().isPlaying();
    }

    /** Waits for background work to post back, then checks. */
    private static void until(BooleanSupplier c) throws InterruptedException {
        waitFor(c);
        assertTrue(c.getAsBoolean());
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    /** The player's tap guards (500 ms, 800 ms) read the wall clock. */
    private static void guard() throws InterruptedException {
        // 900 ms is longer than both guards, so the next tap is not dropped.
        Thread.sleep(900);
    }

    /** From the main screen's music icon: the song rows; a tap plays the song and highlights it. */
    @Test
    public void playerJob() throws Exception {
        // Song 1, Beta, is 10 s long. Row 0's 65000 ms shows as 1:05.
        String b = songs(65000, 10000)[1];
        MusicPlayerActivity p = open(true);
        assertEquals("Alpha|Ann|1:05", text(row(p, 0), R.id.txt_name_song, R.id.txt_name_artist, R.id.text_time));
        play(p, 1);
        assertTrue(plays(b));
        // Only the playing row gets the playing background colour.
        assertEquals(p.getColor(R.color.color_song_playing), ((ColorDrawable) row(p, 1).getBackground()).getColor());
        assertEquals(p.getColor(R.color.color_song_normal), ((ColorDrawable) row(p, 0).getBackground()).getColor());
        assertEquals("Beta|Bob|0:10", text(p.getWindow().getDecorView(), R.id.text_name_song, R.id.text_singer, R.id.time_total));
    }

    /** Play/pause toggles; the seek bar follows the position and seeking moves it; next/previous wrap. */
    @Test
    public void controls() throws Exception {
        String[] s = songs(65000, 9000, 10000);
        // Plays the third song, 10 s long, then lets 4 s pass so the position is past zero.
        MusicPlayerActivity p = play(open(false), 2);
        idleFor(4000);
        guard();
        click(p, R.id.play_or_pause);
        until(() -> !mp().isPlaying());
        // Gives the session time to publish the paused state.
        idleFor(1000);
        assertEquals(STATE_PAUSED, state.getState());
        int pos = mp().getCurrentPosition();
        SeekBar sb = p.findViewById(R.id.sb_media);
        // Progress is the position in tenths of a second, that is pos / 100.
        assertEquals(pos / 100, sb.getProgress());
        assertEquals(milliSecondsToTimer(pos), text(p.getWindow().getDecorView(), R.id.time_start));
        guard();
        click(p, R.id.play_or_pause);
        idleFor(1000);
        assertTrue(plays(s[2]));
        assertEquals(STATE_PLAYING, state.getState());
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A press and release at 80% of the width seeks there. On this 10 s song, a progress
            // between 70 and 90 means 7 to 9 s, and the player position equals progress times 100.
            sb.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, sb.getWidth() * 0.8f, 5, 0));
        }
        idle();
        assertTrue(sb.getProgress() > 70 && sb.getProgress() < 90);
        assertEquals(sb.getProgress() * 100, mp().getCurrentPosition());
        // next from the last song wraps to the first and sets positionInAlbum to 0. previous from
        // the first wraps back to the last.
        click(p, R.id.next);
        until(() -> plays(s[0]) && Constant.positionInAlbum == 0);
        click(p, R.id.previous);
        until(() -> plays(s[2]));
        click(p, R.id.next);
        until(() -> plays(s[0]));
        play(p, 2);
        assertTrue(plays(s[2]));
    }

    /** The list area swaps list and visualizer; long press, then delete removes the file and the row. */
    @Test
    public void swapAndDelete() throws Exception {
        // The third song is 60 s long, so it keeps playing while rows are deleted.
        String[] s = songs(1000, 1000, 60000);
        String a = s[0];
        MusicPlayerActivity p = open(false);
        View list = p.findViewById(R.id.recycle_view), vis = p.findViewById(R.id.visualizerView), sheet = p.findViewById(R.id.ll_option_music);
        guard();
        // Each tap on the list area swaps which of the list and the visualizer is visible. guard
        // comes before each tap so the tap guard does not drop it.
        click(p, R.id.layout_list_song);
        assertEquals(INVISIBLE + "" + VISIBLE, list.getVisibility() + "" + vis.getVisibility());
        guard();
        click(p, R.id.layout_list_song);
        assertEquals(VISIBLE + "" + INVISIBLE, list.getVisibility() + "" + vis.getVisibility());
        play(p, 2);
        // Song 1's file is replaced by a non-empty directory, which File.delete cannot remove.
        // Deleting it fails, and its row stays.
        new File(s[1]).delete();
        new File(s[1], "locked").mkdirs();
        row(p, 1).performLongClick();
        click(p, R.id.txt_delete_song);
        assertEquals("Delete song failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((RecyclerView) list).getAdapter().getItemCount());
        // Deleting row 0 removes the file and the row, and Beta moves up to row 0. The playing
        // song's positionInAlbum shifts from 2 to 1 while it keeps playing.
        row(p, 0).performLongClick();
        idleFor(500);
        assertEquals(VISIBLE, sheet.getVisibility());
        click(p, R.id.txt_delete_song);
        idleFor(500);
        assertFalse(new File(a).exists());
        assertEquals("Delete song success!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals("Beta", text(row(p, 0), R.id.txt_name_song));
        assertEquals(1, Constant.positionInAlbum);
        assertTrue(plays(s[2]));
    }

    /** With no songs the no-content text shows. */
    @Test
    public void noSongs() throws Exception {
        // With no provider rows the list is empty, so the no-content text is visible.
        assertEquals(VISIBLE, open(false).findViewById(R.id.text_no_content).getVisibility());
    }

    /** From the app's start: the song's notification, the session playing, its next button. */
    @Test
    public void serviceJob() throws Exception {
        String b = songs(65000, 10000, 9000)[1];
        play(open(true), 0);
        // The last foreground notification's big view is inflated so its texts can be read and its
        // buttons clicked. A click sends that button's pending intent.
        View n = shadowOf(MusicPlayerService.getInstance()).getLastForegroundNotification().bigContentView.apply(app, null);
        assertEquals("Alpha|Ann", text(n, R.id.status_bar_track_name, R.id.status_bar_artist_name));
        assertEquals(STATE_PLAYING, state.getState());
        // From song 0, the notification's next button plays song 1.
        tap(n, R.id.status_bar_next);
        until(() -> plays(b));
    }

    /** Notification previous, play/pause, close: paused, removed, not posted again by the session. */
    @Test
    public void notificationActions() throws Exception {
        String a = songs(65000, 10000, 9000)[0];
        play(open(false), 1);
        MusicPlayerService s = MusicPlayerService.getInstance();
        View n = shadowOf(s).getLastForegroundNotification().bigContentView.apply(app, null);
        // From song 1, the previous button plays song 0.
        tap(n, R.id.status_bar_prev);
        until(() -> plays(a));
        // The play button toggles: the first tap pauses and the second resumes the same song.
        tap(n, R.id.status_bar_play);
        until(() -> !mp().isPlaying());
        idleFor(1000);
        assertEquals(STATE_PAUSED, state.getState());
        tap(n, R.id.status_bar_play);
        idleFor(1000);
        assertTrue(plays(a));
        // collapse pauses, stops the foreground state and leaves no foreground notification. A
        // later session update does not post it again.
        tap(n, R.id.status_bar_collapse);
        until(() -> !mp().isPlaying());
        idleFor(1000);
        assertEquals(STATE_PAUSED, state.getState());
        assertTrue(shadowOf(s).isForegroundStopped());
        assertNull(shadowOf(s).getLastForegroundNotification());
    }

    /** A call pauses and its end resumes; unplugging the headset pauses. */
    @Test
    public void headsetAndCall() throws Exception {
        String a = songs(65000)[0];
        play(open(false), 0);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        // A ringing call pauses the song, and returning to idle resumes it.
        shadowOf(tm).setCallState(CALL_STATE_RINGING);
        until(() -> !mp().isPlaying());
        shadowOf(tm).setCallState(CALL_STATE_IDLE);
        idle();
        assertTrue(plays(a));
        // Plugging in (state 1) leaves playback running. Unplugging (state 0) pauses it and
        // publishes the paused state.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertTrue(plays(a));
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idleFor(1000);
        assertFalse(mp().isPlaying());
        assertEquals(STATE_PAUSED, state.getState());
    }

    /** Audio focus: duck then gain, transient loss then gain, loss. */
    @Test
    public void audioFocus() throws Exception {
        String a = songs(65000)[0];
        play(open(false), 0);
        OnAudioFocusChangeListener f = shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // Ducking lowers the volume to 0.3 while playback continues, and gaining focus restores
        // 1.0.
        f.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.3f, shadowOf(mp()).getLeftVolume(), 0.01f);
        f.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(mp()).getLeftVolume(), 0.01f);
        assertTrue(plays(a));
        // A transient loss pauses and a later gain resumes. A full loss pauses.
        f.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
        until(() -> !mp().isPlaying());
        f.onAudioFocusChange(AUDIOFOCUS_GAIN);
        idleFor(1000);
        assertTrue(plays(a));
        f.onAudioFocusChange(AUDIOFOCUS_LOSS);
        until(() -> !mp().isPlaying());
    }

    /** A second start keeps one call listener; stopping the service, playing or not, releases the player and ends the tick. */
    @Test
    public void serviceStop() throws Exception {
        songs(65000);
        play(open(false), 0);
        MusicPlayerService s = MusicPlayerService.getInstance();
        MediaPlayer player = mp();
        // A second start command (startId 2) still leaves exactly one phone-state registration.
        s.onStartCommand(new Intent(), 0, 2);
        Map<?, ?> calls = ReflectionHelpers.getField(shadowOf(app.getSystemService(TelephonyManager.class)), "phoneStateRegistrations");
        assertEquals(1, calls.size());
        // onDestroy removes that registration, releases the player (state END) and removes the
        // pending time-update task.
        s.onDestroy();
        assertEquals(0, calls.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(ReflectionHelpers.<android.os.Handler>getStaticField(MusicPlayerService.class, "mHandler").hasCallbacks(s.mUpdateTimeTask));
        s = createMusicService();
        // ASSERT makes any call that is invalid in the player's current state throw. The second
        // onDestroy therefore passes only if it makes legal calls on a player that never played.
        shadowOf(mp()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        s.onDestroy();
    }

    /** When the last song ends the first one plays. */
    @Test
    public void completionAdvance() throws Exception {
        String a = songs(3000, 3000, 2000)[0];
        // The last song is 2 s long. After it ends, playback wraps to the first song.
        play(open(false), 2);
        idleFor(2000);
        assertTrue(plays(a));
    }

    /** Rules: time text, progress percentage, progress to position. */
    @Test
    public void timeAndProgress() {
        // 3725000 ms is 1 h 2 min 5 s, which prints as "1:02:05".
        assertEquals("1:02:05", milliSecondsToTimer(3725000));
        // A zero duration gives 0 rather than a division error. A position past the duration is
        // capped at 100.
        assertEquals(0, getProgressPercentage(5000, 0));
        assertEquals(100, getProgressPercentage(12000, 10000));
        // 75% of 10000 ms is 7500. 100% of Integer.MAX_VALUE returns that value unchanged, with no
        // overflow.
        assertEquals(7500, progressToTimer(75, 10000));
        assertEquals(Integer.MAX_VALUE, progressToTimer(100, Integer.MAX_VALUE));
    }
}
