/*
 * Reacts to volume-change broadcasts by suggesting, through a custom notification, that music
 * could be louder. Only every third event is examined, and the notification appears only when the
 * music stream is below its maximum. A shared-preference timestamp limits it to once every five
 * hours. Nothing happens while notifications are disabled or while MyCallReceiver reports a
 * ringing call.
 */
package bc.gn.volume.booster.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

public class VolumeBroadcast extends BroadcastReceiver {

    private int currentMusic;
    /**
     * Instance field, so the count only accumulates across broadcasts delivered to this same
     * receiver object.
     */
    private int countUpVolume = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!SharedPreferencesUtil.isTagEnable(context, "ENABLE_NOTI", true)) {
            Log.e("test_suggest", " return because not enable noti");
            return;
        }
        // Reads MyCallReceiver's static flag so that ringer-volume changes during an incoming call
        // do not produce the music suggestion.
        if (MyCallReceiver.isRinging) {
            return;
        }
        try {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                countUpVolume++;
                // Example: the first and second events only increment the count, and the third
                // resets it to 0 and checks the volume.
                if (countUpVolume == 3) {
                    countUpVolume = 0;
                    currentMusic = am.getStreamVolume(AudioManager.STREAM_MUSIC);

                    // At full music volume there is nothing to boost, so no notification is built.
                    if (currentMusic < maxVolume) {
                        Notification noti = new Notification(R.drawable.icon_2017_66, "Custom Notification", System.currentTimeMillis());

                        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        noti.contentView = new RemoteViews(context.getPackageName(),
                                R.layout.custom_notification);
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.putExtra("FROM_NOTI_CHANGE_VOLUME", true);
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        stackBuilder.addParentStack(MainActivity.class);
                        stackBuilder.addNextIntent(mainIntent);
                        // The PendingIntent opens MainActivity with FROM_NOTI_CHANGE_VOLUME set.
                        noti.contentIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        noti.icon = R.drawable.icon_2017_66;
                        noti.defaults |= Notification.DEFAULT_LIGHTS;

                        long lastActiveNoti = SharedPreferencesUtil.getTagValueLong(context, "LAST_ACTIVE", 0L);
                        long timeout = System.currentTimeMillis() - lastActiveNoti;
                        Log.e("test_noti", "time out : " + timeout);
                        // The limit is 60*5*60*1000 = 18,000,000 ms, which is five hours. Example:
                        // shown at time t, a check at t+3h gives 10,800,000 < 18,000,000 and is
                        // skipped. A stored value of 0 means it has never been shown, so it shows
                        // at once.
                        if (lastActiveNoti == 0 || timeout >= (60 * 5 * 60 * 1000)) {
                            mNotificationManager.notify(1, noti);
                            // The timestamp is stored only when the notification is actually
                            // posted, so skipped checks do not delay the next one.
                            SharedPreferencesUtil.setTagValueLong(context, "LAST_ACTIVE", System.currentTimeMillis());
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the receiver never crashes on a broadcast.
            e.printStackTrace();
        }

    }

}
