/*
 * Shows message as a short toast. It must run on a thread with a Looper, normally the main thread.
 */
package bc.gn.volume.booster.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
public class ToastUtil {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
