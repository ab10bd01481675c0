/*
 * Watches phone-state broadcasts to detect a missed call and, if the ringer is quiet, posts a
 * custom notification that leads into MainActivity. Each broadcast only reports the current state,
 * so the receiver keeps static flags across broadcasts: RINGING sets isRinging, OFFHOOK sets
 * isReceived, and IDLE decides whether the call was missed and then clears both. VolumeBroadcast
 * reads isRinging to stay silent while a call rings. Everything is skipped when the ENABLE_NOTI
 * preference is off.
 */
package bc.gn.volume.booster.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import bc.gn.volume.booster.R;
import bc.gn.volume.booster.activity.MainActivity;
import bc.gn.volume.booster.activity.NoneActivity;
import bc.gn.volume.booster.utils.SharedPreferencesUtil;

public class MyCallReceiver extends BroadcastReceiver {

    /**
     * Static so the value survives between the separate receiver calls for one phone call, and so
     * VolumeBroadcast can see it.
     */
    static boolean isRinging = false;
    static String callerPhoneNumber;
    static boolean isReceived = false;
    boolean showed = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference defaults to true, so notifications are on until it is explicitly stored
        // as false.
        if (SharedPreferencesUtil.isTagEnable(context, "ENABLE_NOTI", true)) {
            String state = intent.getStringExtra("state");
            if (state != null) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    isRinging = true;
                    Bundle bundle = intent.getExtras();
                    // Kept in a static field across broadcasts; the notification code below does
                    // not read it.
                    callerPhoneNumber = bundle.getString("incoming_number");
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    isReceived = true;
                }

                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Example: RINGING then IDLE gives missed = true. RINGING, OFFHOOK, IDLE gives
                    // false because the call was answered. An outgoing call (OFFHOOK, IDLE) gives
                    // false because isRinging was never set.
                    boolean missed = isRinging && !isReceived;
                    // call finished: clear the state for the next call
                    isRinging = false;
                    isReceived = false;
                    if (!missed) {
                        // not miss call
                    } else {
                        // A true FIRSTMISS preference suppresses the missed-call notification; the
                        // flags were already reset above, so returning here leaves no stale state.
                        if (SharedPreferencesUtil.isTagEnable(context, "FIRSTMISS", false)) {
                            return;
                        }
                        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Integer division: a ring stream with maximum 7 gives threshold 2, so
                        // only volumes 0 and 1 trigger the notification. A maximum of 2 or less
                        // gives 0, and then no volume is below it.
                        int threshold = am.getStreamMaxVolume(AudioManager.STREAM_RING) / 3;
                        int currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
                        if (currentVolume < threshold) {
                            Log.e("test_noti", "show noti from missed call");
                            Notification noti = new Notification(R.drawable.icon_2017_66, "Custom Notification", System.currentTimeMillis());

                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            noti.contentView = new RemoteViews(context.getPackageName(),
                                    R.layout.custom_notification_miss_call);
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.putExtra("FROM_NOTI_CALL", true);
                            // Tapping the notification opens MainActivity with FROM_NOTI_CALL set,
                            // so the activity can tell where it was opened from.
                            noti.contentIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);

                            Intent deleteIntent = new Intent(context, NoneActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder
                                    .create(context);
                            stackBuilder.addParentStack(NoneActivity.class);
                            stackBuilder.addNextIntent(deleteIntent);
                            // Sent when the user dismisses the notification; it starts
                            // NoneActivity with its declared parent activities stacked beneath it.
                            noti.deleteIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                            noti.icon = R.drawable.icon_2017_66;
                            noti.defaults |= Notification.DEFAULT_LIGHTS;
                            // Uses notification id 1, the same id VolumeBroadcast uses, so each
                            // receiver's notification replaces the other's.
                            mNotificationManager.notify(1, noti);
                        }
                    }
                }
            }

        } else {
            Log.e("test_suggest", " return because not enable noti");
            return;
        }

    }
}
