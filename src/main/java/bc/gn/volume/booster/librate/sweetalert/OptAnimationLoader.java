/*
 * Thin static wrapper that inflates an animation resource by id through AnimationUtils. An unknown
 * id throws Resources.NotFoundException.
 */
package bc.gn.volume.booster.librate.sweetalert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads a view animation resource.
 */
public class OptAnimationLoader {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
