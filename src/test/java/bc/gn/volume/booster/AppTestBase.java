/*
 * Base for the Robolectric tests. Before each test it resets the static app state and the EventBus
 * instance, so nothing leaks between tests. It also gives helpers to launch activities, create
 * services and read the queued starts. Other helpers run the main looper, either now or on an
 * advanced clock, click views, register media and save screenshots.
 */
package bc.gn.volume.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import bc.gn.volume.booster.constant.Constant;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared host part of the tests: fresh app state, Android's starting of services, looper waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    /**
     * Static fields outlive a single test, so they are reset by hand.
     */
    @Before
    public void resetAppState() {
        app = RuntimeEnvironment.getApplication();
        Constant.currentPos = 0;
        Constant.canClickMenu = false;
        Constant.editing = false;
        Constant.isPlayingFirst = false;
        Constant.positionInAlbum = 0;
        Constant.mListSongPlaylist = new ArrayList<>();
        MusicPlayerService.mPlayListControlService = null;
        // Clearing the default bus makes EventBus.getDefault build a new one, dropping subscribers
        // from earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Skips the intro guide, as a user who has seen it once. */
    protected void introSeen() {
        SharedPreferencesUtil.setTagEnable(app, "INTRO", false);
    }

    /** Creates the service as Android would on startService. */
    protected MusicPlayerService createMusicService() {
        // create runs onCreate, and startCommand(0, 1) delivers a start with flags 0 and start id
        // 1.
        return Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1).get();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    protected Intent nextStarted() {
        // Each call removes one intent from the queue; it returns null when the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle() {
        // Runs only the tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run: animations, timers and delayed posts. */
    protected static void idleFor(long millis) {
        // Advances the looper clock, so delayed posts and animations within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The device's media part: lets MediaPlayer open the raw resource of that name. */
    protected void addRawMedia(String name, int durationMs) {
        int id = app.getResources().getIdentifier(name, "raw", app.getPackageName());
        // The media is registered under its resource URI with the given duration and no
        // preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms of real sleep, about 5 s. When time runs out it returns
        // without failing, so callers must assert the result themselves.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // Runs anything posted during the last sleep.
        idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the caller checks the result.
        idle();
    }

    /** Saves what the activity's window shows to target/screens/NAME.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view with no size yet still gets a 1x1 bitmap, because createBitmap rejects a zero
        // size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
