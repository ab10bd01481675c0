/*
 * Resolves resources by name at run time through Resources.getIdentifier in this package, and
 * shows or hides views found that way. A name with no match gives id 0. getDrawable then throws,
 * and findViewById returns null, so setVisibility throws.
 */
package bc.gn.volume.booster;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class ModUtils {

    /**
     * name is the entry name without extension, e.g. "ic_play" for res/drawable/ic_play.png.
     */
    public static Drawable getDrawbaableByName(Context context, String name) {
        return context.getResources().getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }


    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdColor(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * Despite the method name, this looks in res/raw, not in assets, so MyCenter's "test1" names a
     * file there.
     */
    public static int getIdFromAsset(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
    }

    /**
     * Opens the given path under assets, decodes it and closes the stream. If opening fails, the
     * trace is printed and a null stream is still passed on.
     */
    public static Drawable getDrawableFromAssets(Context mContext, String name) {
        // Logs every requested name at error level.
        Log.e("test", " name = " + name);
        InputStream inputstream = null;
        try {
            inputstream = mContext.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable drawable = Drawable.createFromStream(inputstream, null);
        if (inputstream != null) {
            try {
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }


    /**
     * viewId is the id's name as written in XML, e.g. "btn_back" for @+id/btn_back.
     */
    public static void goneView(Activity activity, String viewId) {
        activity.findViewById(findViewId(activity, viewId)).setVisibility(View.GONE);
    }


    public static void visibleView(Activity activity, String viewId) {
        activity.findViewById(findViewId(activity, viewId)).setVisibility(View.VISIBLE);
    }
}
