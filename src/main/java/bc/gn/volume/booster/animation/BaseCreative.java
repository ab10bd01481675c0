/*
 * Gathers animators in a list and hands them all to a single AnimatorSet at start, so they run in
 * parallel. Duration and listeners go straight to the set, so a listener hears the group as a
 * whole rather than each animator.
 */
package bc.gn.volume.booster.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

/**
 * Collects animators and plays them together in one AnimatorSet. A listener added after the
 * start still gets the end, as the set reads its listeners when it ends.
 */
public class BaseCreative {
    private final AnimatorSet animatorSet = new AnimatorSet();
    private final ArrayList<Animator> animators = new ArrayList<>();

    public void addAnimator(Animator animator) {
        animators.add(animator);
    }

    /**
     * Duration of every animator in the set; it takes effect at the next start.
     */
    public void setDuration(long duration) {
        animatorSet.setDuration(duration);
    }

    public void startAnimationTogether() {
        // The set is filled from the list only here, so an animator added after this call is not
        // part of the running set. The list is never cleared.
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
    }
}
