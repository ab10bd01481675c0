/*
 * Contract for a chart data animation that runs for a given duration, can be cancelled, reports to
 * a listener and says whether it has started; the default duration is 500.
 */
package bc.gn.volume.booster.view.hellocharts.animation;

public interface ChartDataAnimator {

    long DEFAULT_ANIMATION_DURATION = 500;

    void startAnimation(long duration);

    void cancelAnimation();

    void setChartAnimationListener(ChartAnimationListener animationListener);

    boolean isAnimationStarted();
}
