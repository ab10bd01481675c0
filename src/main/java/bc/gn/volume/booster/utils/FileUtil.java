/*
 * Opens a Uri through the ContentResolver and decodes it with BitmapFactory using the caller's
 * options. It never throws: every failure is logged and becomes null.
 */
package bc.gn.volume.booster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Decodes images read through the ContentResolver.
 */
public class FileUtil {

    /**
     * Returns null for a null uri or when the uri cannot be opened or decoded.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream itself returns null for data it cannot decode. With inJustDecodeBounds
            // set it also returns null, but fills the size fields of options.
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Log.e("FileUtil", "no bitmap for " + uri + ": " + e);
            return null;
        } finally {
            // The stream is closed on every path. A failure while closing is ignored because the
            // result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
