/*
 * Started service that registers a VolumeBroadcast for the system volume-changed broadcast in
 * onCreate and removes it in onDestroy. START_STICKY asks the system to recreate the service after
 * its process is killed. The broadcast sent from onDestroy lets RestartServiceReceiver start it
 * again after an explicit stop.
 */
package bc.gn.volume.booster.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import bc.gn.volume.booster.broadcast.VolumeBroadcast;

/**
 * Keeps one VolumeBroadcast registered for volume changes while it runs. When destroyed it
 * sends "YouWillNeverKillMe" so RestartServiceReceiver starts it again.
 */
public class SupportService extends Service {
    private VolumeBroadcast volumeBroadcast;

    @Override
    public void onCreate() {
        super.onCreate();
        volumeBroadcast = new VolumeBroadcast();
        registerReceiver(volumeBroadcast, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Catching IllegalArgumentException lets onDestroy still reach the restart broadcast
            // when the receiver was not registered.
            unregisterReceiver(volumeBroadcast);
        } catch (IllegalArgumentException e) {
            Log.e("SupportService", "receiver not registered");
        }
        sendBroadcast(new Intent("YouWillNeverKillMe"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only through startService.
        return null;
    }
}
