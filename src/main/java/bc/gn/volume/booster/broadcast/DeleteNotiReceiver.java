/*
 * Receiver whose only effect is writing one error-level log line for each broadcast it gets.
 */
package bc.gn.volume.booster.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DeleteNotiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("test_noti", "dimiss noty");
	}
}
