/*
 * Checks the work the app does in the background: the boost notification raised by volume changes,
 * the missed-call notification raised by phone-state broadcasts, and the restart of
 * SupportService. Volume and phone events are sent as broadcasts and delivered by idle. posted
 * reads notification id 1, which both kinds use. The notification's stored PendingIntents are
 * launched to show where a tap or a dismiss leads.
 */
package bc.gn.volume.booster;

import static android.media.AudioManager.STREAM_MUSIC;
import static android.media.AudioManager.STREAM_RING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.activity.NoneActivity;
import bc.gn.volume.booster.fragment.BoosterFragment;
import bc.gn.volume.booster.fragment.FragmentMode;
import bc.gn.volume.booster.service.SupportService;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

public class BackgroundJobsTest extends AppTestBase {
    /**
     * Five hours in milliseconds: 5 * 3600 * 1000 = 18,000,000.
     */
    private static final long H5 = 5 * 3600 * 1000L;

    private AudioManager audio() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private Notification posted() {
        // Null while nothing is posted under id 1.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private void cancelAll() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Launches MainActivity as the launcher does and creates the SupportService it starts. */
    private ServiceController<SupportService> startSupportService() {
        // The intro flag keeps MainActivity from opening the guide. The music service is created
        // before the launch, and any services queued before SupportService are dropped.
        introSeen();
        createMusicService();
        launch(MainActivity.class);
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(SupportService.class.getName())) {
                return Robolectric.buildService(SupportService.class, service).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("SupportService not started");
    }

    private void volumeChanges(int n) {
        for (int i = 0; i < n; i++) {
            app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        }
        idle();
    }

    private void phone(String state) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", state).putExtra("incoming_number", "5550100"));
        idle();
    }

    private MainActivity tap(Notification n) {
        // Launches exactly the intent the notification's tap would send.
        return launch(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent());
    }

    /** Three volume changes post the boost notification; tapping it opens Booster. */
    @Test
    public void volumeChangeNotificationOpensBooster() {
        startSupportService();
        volumeChanges(3);
        Notification n = posted();
        assertNotNull(n);
        assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
        // Posting the notification also stores its time under LAST_ACTIVE.
        assertTrue(SharedPreferencesUtil.getTagValueLong(app, "LAST_ACTIVE", 0L) > 0);
        MainActivity main = tap(n);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof BoosterFragment);
    }

    /** Rules: third change only, below music max, 5-hour gap, not while ringing or disabled. */
    @Test
    public void volumeNotificationRules() {
        startSupportService();
        // Two changes are not enough.
        volumeChanges(2);
        assertNull(posted());
        // Music at its maximum: the third change still posts nothing.
        audio().setStreamVolume(STREAM_MUSIC, audio().getStreamMaxVolume(STREAM_MUSIC), 0);
        volumeChanges(1);
        assertNull(posted());
        audio().setStreamVolume(STREAM_MUSIC, 1, 0);
        // Music back to 1, but the last post is one minute short of five hours ago, so three
        // changes stay silent.
        SharedPreferencesUtil.setTagValueLong(app, "LAST_ACTIVE", System.currentTimeMillis() - H5 + 60000);
        volumeChanges(3);
        assertNull(posted());
        // Exactly five hours ago is enough.
        SharedPreferencesUtil.setTagValueLong(app, "LAST_ACTIVE", System.currentTimeMillis() - H5);
        volumeChanges(3);
        assertNotNull(posted());
        // Cleared, so the null checks below see only new posts.
        cancelAll();
        SharedPreferencesUtil.setTagValueLong(app, "LAST_ACTIVE", 0L);
        SharedPreferencesUtil.setTagEnable(app, "ENABLE_NOTI", false);
        volumeChanges(3);
        // Turned back on only after the changes, so the null check below covers the disabled
        // state.
        SharedPreferencesUtil.setTagEnable(app, "ENABLE_NOTI", true);
        assertNull(posted());
        // Ring volume at its maximum keeps the missed-call rule from posting when the call goes
        // idle, so only the volume rule is under test.
        audio().setStreamVolume(STREAM_RING, audio().getStreamMaxVolume(STREAM_RING), 0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        volumeChanges(3);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(posted());
        // After the call ends, three changes post again.
        volumeChanges(3);
        assertNotNull(posted());
    }

    /** An unanswered call at low ring volume posts the missed-call notification; tap opens Mode, dismiss runs NoneActivity. */
    @Test
    public void missedCallNotificationOpensMode() {
        introSeen();
        createMusicService();
        // Ring volume 0, followed by ringing and then idle with no off-hook, counts as a missed
        // call.
        audio().setStreamVolume(STREAM_RING, 0, 0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        Notification n = posted();
        assertEquals(R.layout.custom_notification_miss_call, n.contentView.getLayoutId());
        // Set before the tap and before the dismiss, so each step must clear it on its own.
        SharedPreferencesUtil.setTagEnable(app, "FIRSTMISS", true);
        MainActivity main = tap(n);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentMode);
        assertFalse(SharedPreferencesUtil.isTagEnable(app, "FIRSTMISS", true));
        SharedPreferencesUtil.setTagEnable(app, "FIRSTMISS", true);
        Intent[] dismiss = shadowOf(n.deleteIntent).getSavedIntents();
        // The dismiss PendingIntent holds several intents; the last one is the activity it opens.
        Intent none = dismiss[dismiss.length - 1];
        assertEquals(NoneActivity.class.getName(), none.getComponent().getClassName());
        assertTrue(launch(NoneActivity.class, none).isFinishing());
        assertFalse(SharedPreferencesUtil.isTagEnable(app, "FIRSTMISS", true));
        // The receiver is addressed by class name, and the check below looks for its log line
        // under the tag test_noti.
        app.sendBroadcast(new Intent().setClassName(app, "bc.gn.volume.booster.broadcast.DeleteNotiReceiver"));
        idle();
        assertTrue(ShadowLog.getLogsForTag("test_noti").stream().anyMatch(l -> l.msg.equals("dimiss noty")));
    }

    /** Rules: an answered call or ring volume at a third of max posts nothing; just below does. */
    @Test
    public void missedCallRules() {
        // Integer division: for example, a maximum of 7 gives 2, and 2 is already too loud.
        int threshold = audio().getStreamMaxVolume(STREAM_RING) / 3;
        audio().setStreamVolume(STREAM_RING, 0, 0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        // Off-hook between ringing and idle means the call was answered.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(posted());
        audio().setStreamVolume(STREAM_RING, threshold, 0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(posted());
        audio().setStreamVolume(STREAM_RING, threshold - 1, 0);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertNotNull(posted());
    }

    /** Destroying SupportService sends YouWillNeverKillMe and it is started again. */
    @Test
    public void destroyedSupportServiceRestarts() {
        ServiceController<SupportService> service = startSupportService();
        // Drains the queue, so the next started service can only come from the destroy.
        while (shadowOf(app).getNextStartedService() != null) { }
        service.destroy();
        idle();
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(SupportService.class.getName(), again.getComponent().getClassName());
    }
}
