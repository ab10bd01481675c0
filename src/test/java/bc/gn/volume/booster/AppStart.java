/*
 * Drives the app from its launcher entry through each screen and saves a picture of each one.
 * Activities and services that the app starts are not run by Robolectric on their own. startedBy
 * takes each one from the recorded start queue, and startServices creates the services before the
 * next activity is built. Each screen's widgets are clicked through the AppTestBase helpers.
 */
package bc.gn.volume.booster;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import bc.gn.volume.booster.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.volume.booster.activity.GuideActivity;
import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.activity.MusicPlayerActivity;
import bc.gn.volume.booster.activity.ResultActivity;
import bc.gn.volume.booster.activity.SettingActivity;
import bc.gn.volume.booster.service.MusicPlayerService;
import bc.gn.volume.booster.service.SupportService;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example (not part of the test run): does Android's part only. It launches the
 * launcher activity as the home screen does, creates what the app starts, and saves a screenshot
 * of each screen under target/screens/. Run: mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity first = launch(MainActivity.class, home);
        // No introSeen here, so the first launch must start the guide; startedBy fails the run
        // otherwise.
        GuideActivity guide = launch(GuideActivity.class, startedBy(GuideActivity.class));
        screenshot(guide, "1-guide");
        click(guide, R.id.btn_skip);
        MainActivity main = launch(MainActivity.class, startedBy(MainActivity.class));
        screenshot(main, "2-booster");
        click(main, R.id.equalizer_image);
        // Lets the tab switch finish before the picture.
        idleFor(400);
        screenshot(main, "3-equalizer");
        click(main, R.id.mode_icon);
        screenshot(main, "4-mode");
        click(main, R.id.volume_image);
        // Registered before the boost, so the MediaPlayer the boost opens can play the raw
        // ringtone as 300 ms long.
        addRawMedia("ringtone", 300);
        main.findViewById(R.id.imv_booster).performClick();
        // Four seconds of app clock let the boost run until it starts ResultActivity.
        idleFor(4000);
        screenshot(launch(ResultActivity.class, startedBy(ResultActivity.class)), "5-result");
        click(main, R.id.imv_music);
        MusicPlayerActivity player = launch(MusicPlayerActivity.class, startedBy(MusicPlayerActivity.class));
        // The condition never holds, so this always runs all 200 rounds, about 5 s of sleep,
        // letting background loads post their results back.
        waitFor(() -> false);
        screenshot(player, "6-music-player");
        // Settings is not reached by a click, so it is launched with its own intent.
        screenshot(launch(SettingActivity.class), "7-settings");
        TrendingAppActivity trending = launch(TrendingAppActivity.class);
        waitFor(() -> false);
        screenshot(trending, "8-trending-apps");
    }

    /** Finds the next started activity of that class, and creates the services started before it. */
    private Intent startedBy(Class<?> cls) {
        startServices();
        Intent intent;
        // Every intent taken from the queue, including the skipped ones, is gone for later calls.
        while ((intent = nextStarted()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getName() + " was not started");
    }

    private void startServices() {
        Intent service;
        while ((service = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            // A running MusicPlayerService is not built again, so only one instance exists.
            // SupportService is built each time, and any other service is dropped.
            if (name.equals(MusicPlayerService.class.getName()) && MusicPlayerService.getInstance() == null) {
                Robolectric.buildService(MusicPlayerService.class, service).create().startCommand(0, 1);
            } else if (name.equals(SupportService.class.getName())) {
                Robolectric.buildService(SupportService.class, service).create().startCommand(0, 1);
            }
        }
    }
}
