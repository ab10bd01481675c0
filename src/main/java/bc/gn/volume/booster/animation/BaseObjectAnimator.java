/*
 * String names of View properties for ObjectAnimator, which finds each property's setter by this
 * name. A misspelt name would therefore animate nothing.
 */
package bc.gn.volume.booster.animation;

/**
 * View property names for ObjectAnimator.
 */
public class BaseObjectAnimator {
    public static final String ALPHA = "alpha";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String ROTATION = "rotation";
}
