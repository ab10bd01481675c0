/*
 * Drives the app's main screen under Robolectric the way a user would, then checks what resulted:
 * started activity intents and services, registered receivers, the fragment in the container,
 * stored preferences, tab icons and stream volumes. Helpers from AppTestBase (launch, idle,
 * idleFor, nextStarted, click, introSeen, createMusicService, addRawMedia) hide the launch and
 * scheduler plumbing. Started intents form a queue that the started helper drains, so the order of
 * checks matters. Volumes are always written and read in the order of S. Without introSeen the
 * first launch finishes at once and opens the guide, as guideOnFirstStartOnly shows.
 */
package bc.gn.volume.booster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import bc.gn.volume.booster.activity.GuideActivity;
import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.activity.MusicPlayerActivity;
import bc.gn.volume.booster.activity.ResultActivity;
import bc.gn.volume.booster.broadcast.RestartServiceReceiver;
import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.fragment.BoosterFragment;
import bc.gn.volume.booster.fragment.EqualizerFragment;
import bc.gn.volume.booster.fragment.FragmentMode;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.service.SupportService;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainFlowTest extends AppTestBase {
    /**
     * The five streams in one fixed order. setVolumes takes its values in this order, and modeTab
     * pairs it with the seek bar ids in the same order.
     */
    private static final int[] S = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING, AudioManager.STREAM_ALARM};

    private AudioManager am() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private int vol(int stream) {
        return am().getStreamVolume(stream);
    }

    /**
     * Needs at least S.length values, so fewer throws ArrayIndexOutOfBoundsException and extra
     * values are ignored. Flag 0 asks for no UI or sound feedback.
     */
    private void setVolumes(int... v) {
        for (int i = 0; i < S.length; i++) am().setStreamVolume(S[i], v[i], 0);
    }

    /** Launches the launcher activity as the home screen does, with the given extras. */
    private MainActivity start(Intent extras) {
        // The launcher intent reaches MainActivity through the manifest's launcher entry rather
        // than an explicit component. putExtras merges the caller's extras into that intent.
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) home.putExtras(extras);
        MainActivity m = launch(MainActivity.class, home);
        // Runs posted work so that starts, permission requests and fragment transactions made
        // during creation have happened before the caller checks.
        idle();
        return m;
    }

    /**
     * The fragment now in R.id.frame_container, the one the tab buttons swap.
     */
    private Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private Intent started(Class<?> cls) {
        // Consumes queued intents until one targets cls, so any intents for other classes queued
        // before it are lost to later calls. Returns null once the queue is empty, which is how
        // tests prove that nothing further was started.
        for (Intent i; (i = nextStarted()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        return null;
    }

    private String service() {
        // Each call takes the next service from the shadow's queue, so successive calls read the
        // start order. It throws NullPointerException when the queue is empty.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private int restarters() {
        // Counts the receivers registered for the "YouWillNeverKillMe" action.
        // mainScreenTabsAndStart compares this count before and after a launch.
        return shadowOf(app).getReceiversForIntent(new Intent("YouWillNeverKillMe")).size();
    }

    private int icon(Activity a, int id) {
        // The resource id the view's drawable was created from, as the shadow records it. This
        // shows which tab icon is set.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Spinner spinner(Activity a) {
        return a.findViewById(R.id.spn_type_booster);
    }

    /** Taps boost and lets the animation and the 2 s timer run; the started result intent. */
    private Intent boost(MainActivity m) {
        // Registers the ringtone with a length of 9000 ms so the fragment's player can prepare and
        // play it.
        addRawMedia("ringtone", 9000);
        m.findViewById(R.id.imv_booster).performClick();
        // idleFor advances the scheduler clock, so delayed callbacks fire within these 4000 ms.
        idleFor(4000);
        return started(ResultActivity.class);
    }

    /** First start shows the 4-page guide; its button stores INTRO=false and opens the main screen. */
    @Test
    public void guideOnFirstStartOnly() {
        // No INTRO flag is stored yet, so the launch finishes MainActivity at once.
        MainActivity first = start(null);
        assertTrue(first.isFinishing());
        // Launches the guide from the intent MainActivity actually started.
        GuideActivity g = launch(GuideActivity.class, started(GuideActivity.class));
        ViewPager vp = g.findViewById(R.id.vpg_intro);
        TextView btn = g.findViewById(R.id.btn_skip);
        assertEquals(4, vp.getAdapter().getCount());
        // A positive width shows that the page indicator was laid out.
        assertTrue(g.findViewById(R.id.pageIndicatorView).getWidth() > 0);
        assertEquals("Skip", btn.getText().toString());
        // On the last of the 4 pages (index 3) the button reads OK, and going back to index 2
        // restores Skip.
        vp.setCurrentItem(3, false);
        assertEquals("OK", btn.getText().toString());
        vp.setCurrentItem(2, false);
        assertEquals("Skip", btn.getText().toString());
        // The click is made on a Skip page and still finishes the guide. The default passed to
        // isTagEnable is true, so reading false proves that a value was stored.
        btn.performClick();
        assertTrue(g.isFinishing());
        assertFalse(SharedPreferencesUtil.isTagEnable(app, "INTRO", true));
        MainActivity m = launch(MainActivity.class, started(MainActivity.class));
        idle();
        assertFalse(m.isFinishing());
        assertTrue(shown(m) instanceof BoosterFragment);
        // A later launcher start stays open, and the started queue holds no guide intent.
        assertFalse(start(null).isFinishing());
        assertNull(started(GuideActivity.class));
    }

    /** Tabs swap fragments and hover icons, music opens the player; services, receiver, permission. */
    @Test
    public void mainScreenTabsAndStart() {
        introSeen();
        createMusicService();
        // The count is taken before the launch, so only the receiver that MainActivity registers
        // adds to it.
        int rs = restarters();
        MainActivity m = start(null);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        // Services start in this order: MusicPlayerService first, then SupportService.
        assertEquals(MusicPlayerService.class.getName(), service());
        assertEquals(SupportService.class.getName(), service());
        assertEquals(rs + 1, restarters());
        // The new receiver is listed after the ones that existed before, at index rs.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("YouWillNeverKillMe")).get(rs) instanceof RestartServiceReceiver);
        assertTrue(shown(m) instanceof BoosterFragment);
        click(m, R.id.equalizer_image);
        // The booster and equalizer switches are checked after 500 ms of clock time. The mode tab
        // is checked with no wait.
        idleFor(500);
        assertTrue(shown(m) instanceof EqualizerFragment);
        // Only the selected tab shows its hover icon, and the one left reverts to its plain icon.
        assertEquals(R.drawable.ic_equalizer_hover, icon(m, R.id.equalizer_image));
        assertEquals(R.drawable.ic_booster, icon(m, R.id.volume_image));
        click(m, R.id.mode_icon);
        assertTrue(shown(m) instanceof FragmentMode);
        assertEquals(R.drawable.ic_control_hover, icon(m, R.id.mode_icon));
        assertEquals(R.drawable.ic_equalizer, icon(m, R.id.equalizer_image));
        click(m, R.id.volume_image);
        idleFor(500);
        assertTrue(shown(m) instanceof BoosterFragment);
        assertEquals(R.drawable.ic_booster_hover, icon(m, R.id.volume_image));
        assertEquals(R.drawable.ic_control, icon(m, R.id.mode_icon));
        click(m, R.id.imv_music);
        assertNotNull(started(MusicPlayerActivity.class));
    }

    /** Rating prompt: none on the first two launches, shown on the third. */
    @Test
    public void ratingOnThirdLaunch() {
        introSeen();
        // Each start is a fresh launch against the same app state. The first two launches create
        // no dialog at all.
        start(null);
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start(null);
        // getLatestAlertDialog gives the most recent dialog created, and it was null before this
        // third launch.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Rate App", shadowOf(d).getTitle().toString());
    }

    /** checkOpenMain: launch extras choose the first tab; the call notification clears FIRSTMISS. */
    @Test
    public void launchExtrasChooseTab() {
        introSeen();
        createMusicService();
        // FIRSTMISS is set to true first, so reading false afterwards proves that the call launch
        // cleared it.
        SharedPreferencesUtil.setTagEnable(app, "FIRSTMISS", true);
        Intent call = new Intent().putExtra("FROM_NOTI_CALL", true).putExtra("FROM_NOTI_CHANGE_VOLUME", true);
        // With both FROM_NOTI_CALL and FROM_NOTI_CHANGE_VOLUME set, the mode tab is chosen.
        // FROM_NOTI_CHANGE_VOLUME alone gives the booster tab, as a later line shows.
        assertTrue(shown(start(call)) instanceof FragmentMode);
        assertFalse(SharedPreferencesUtil.isTagEnable(app, "FIRSTMISS", true));
        // FROM "rsactivity" opens the equalizer, and any other FROM value falls back to the
        // booster tab.
        assertTrue(shown(start(new Intent().putExtra("FROM", "rsactivity"))) instanceof EqualizerFragment);
        assertTrue(shown(start(new Intent().putExtra("FROM_NOTI_CHANGE_VOLUME", true))) instanceof BoosterFragment);
        assertTrue(shown(start(new Intent().putExtra("FROM", "other"))) instanceof BoosterFragment);
    }

    /** Default All raises every stream to the ring max, plays the ringtone; result shows PERCENT. */
    @Test
    public void boostAllStreams() {
        introSeen();
        MainActivity m = start(null);
        // Six entries, with position 5, the All mode, preselected.
        assertEquals(6, spinner(m).getCount());
        assertEquals(5, spinner(m).getSelectedItemPosition());
        // The starting volumes in S order are music 3, system 2, notification 1, ring 4 and alarm
        // 4.
        setVolumes(3, 2, 1, 4, 4);
        int max = am().getStreamMaxVolume(AudioManager.STREAM_RING);
        Intent r = boost(m);
        for (int s : S) assertEquals(max, vol(s));
        // mPlayer is the fragment's private player, read by reflection.
        MediaPlayer p = ReflectionHelpers.getField(shown(m), "mPlayer");
        assertTrue(p.isPlaying());
        // 60 is the percent reported for these starting volumes. ResultActivity shows it with a
        // percent sign.
        assertEquals(60, r.getIntExtra("PERCENT", -1));
        ResultActivity res = launch(ResultActivity.class, r);
        assertEquals("60%", ((TextView) res.findViewById(R.id.txv_percent)).getText().toString());
    }

    /** Branches: saved mode survives a restart; single-stream percent; 2nd tap ignored; music restored. */
    @Test
    public void boostBranches() {
        introSeen();
        // Selecting mode 0 stores it as CURRENT_MODE. The default of -1 tells an absent value
        // apart from mode 0.
        spinner(start(null)).setSelection(0);
        idle();
        assertEquals(0, SharedPreferencesUtil.getTagValueInt(app, "CURRENT_MODE", -1));
        // A fresh launch restores the spinner from the stored mode.
        MainActivity m = start(null);
        assertEquals(0, spinner(m).getSelectedItemPosition());
        setVolumes(3, 2, 1, 4, 4);
        // The first tap starts a run. boost then taps again 500 ms into that run, and that second
        // tap is ignored, so the 58 comes from the first run.
        m.findViewById(R.id.imv_booster).performClick();
        idleFor(500);
        assertEquals(58, boost(m).getIntExtra("PERCENT", -1));
        // The queue holds no second result intent, so only one boost finished.
        assertNull(started(ResultActivity.class));
        // Mode 0 changed music only, and system keeps its 2.
        assertEquals(7, vol(AudioManager.STREAM_MUSIC));
        assertEquals(2, vol(AudioManager.STREAM_SYSTEM));
        spinner(m).setSelection(3);
        idle();
        // Mode 3 boosts ring and reports 43.
        assertEquals(43, boost(m).getIntExtra("PERCENT", -1));
        assertEquals(7, vol(AudioManager.STREAM_RING));
        // Ten seconds later, music keeps its boosted 7 and alarm keeps its original 4.
        idleFor(10000);
        assertEquals(7, vol(AudioManager.STREAM_MUSIC));
        assertEquals(4, vol(AudioManager.STREAM_ALARM));
    }

    /** In notification, ring and alarm modes the tone plays on music at the boosted level; music comes back after. */
    @Test
    public void boostToneOnMusic() {
        introSeen();
        MainActivity m = start(null);
        // Modes 2 to 4. Volumes are reset on each pass so every boost starts from the same state.
        for (int mode = 2; mode <= 4; mode++) {
            spinner(m).setSelection(mode);
            idle();
            setVolumes(3, 2, 1, 4, 4);
            boost(m);
            // While the tone plays, music sits at the ring maximum. After 10 s it is back to the 3
            // set above.
            assertEquals(am().getStreamMaxVolume(AudioManager.STREAM_RING), vol(AudioManager.STREAM_MUSIC));
            idleFor(10000);
            assertEquals(3, vol(AudioManager.STREAM_MUSIC));
        }
    }

    /** Leaving the tab during the boost animation or its timer drops the finish step. */
    @Test
    public void boostLeftMidway() {
        introSeen();
        MainActivity m = start(null);
        addRawMedia("ringtone", 9000);
        m.findViewById(R.id.imv_booster).performClick();
        // The tab is left at once, during the animation.
        click(m, R.id.mode_icon);
        idleFor(4000);
        click(m, R.id.volume_image);
        m.findViewById(R.id.imv_booster).performClick();
        // This second run is left after 1500 ms, during its timer.
        idleFor(1500);
        click(m, R.id.mode_icon);
        idleFor(4000);
        // Neither run started ResultActivity.
        assertNull(started(ResultActivity.class));
    }

    /** One bar per stream shows and sets its volume; while held, editing swallows volume keys. */
    @Test
    public void modeTab() {
        introSeen();
        // Alarm is set to 5 so that its value, untouched by the ring drag, can be told apart
        // afterwards.
        setVolumes(3, 2, 1, 4, 5);
        MainActivity m = start(null);
        click(m, R.id.mode_icon);
        // Opening the mode tab sets these static fields on Constant.
        assertEquals(3, Constant.currentPos);
        assertTrue(Constant.canClickMenu);
        int[] ids = {R.id.sb_mode_media, R.id.sb_mode_system, R.id.sb_mode_notification, R.id.sb_mode_ring, R.id.sb_mode_alarm};
        // Each bar mirrors its stream: its progress is the current volume and its max is the
        // stream maximum.
        for (int i = 0; i < 5; i++) {
            SeekBar b = m.findViewById(ids[i]);
            assertEquals(vol(S[i]), b.getProgress());
            assertEquals(am().getStreamMaxVolume(S[i]), b.getMax());
        }
        SeekBar b = m.findViewById(R.id.sb_mode_ring);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        long t = SystemClock.uptimeMillis();
        float y = b.getHeight() / 2f;
        // Pressing at the middle and moving to x 0 drags the ring bar to its start. editing is
        // true while the finger is down.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b.getWidth() / 2f, y, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
        assertTrue(Constant.editing);
        // A true return means the activity consumed the volume key while editing. After ACTION_UP
        // the same key is no longer consumed.
        assertTrue(m.dispatchKeyEvent(up));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
        assertFalse(Constant.editing);
        assertFalse(m.dispatchKeyEvent(up));
        // The drag set ring to 0, and alarm keeps its 5.
        assertEquals(0, vol(AudioManager.STREAM_RING));
        assertEquals(5, vol(AudioManager.STREAM_ALARM));
    }
}
