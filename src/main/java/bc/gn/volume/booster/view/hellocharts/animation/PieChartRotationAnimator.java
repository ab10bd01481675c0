/*
 * Contract for rotating a pie chart from a start angle to a target angle, with cancellation, a
 * listener and a check for whether it has started.
 */
package bc.gn.volume.booster.view.hellocharts.animation;

public interface PieChartRotationAnimator {

    int FAST_ANIMATION_DURATION = 200;

    void startAnimation(float startAngle, float targetAngle);

    void cancelAnimation();

    void setChartAnimationListener(ChartAnimationListener animationListener);

    boolean isAnimationStarted();
}
