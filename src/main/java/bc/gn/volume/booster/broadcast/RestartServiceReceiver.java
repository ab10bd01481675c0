/*
 * Receives the broadcast that SupportService sends from onDestroy and starts that service again.
 * This closes a loop that brings the service back after it is stopped.
 */
package bc.gn.volume.booster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import bc.gn.volume.booster.service.SupportService;

/**
 * Starts SupportService again when it reports its destruction.
 */
public class RestartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("test_service", "restart SupportService");
        context.startService(new Intent(context, SupportService.class));
    }
}
