/*
 * Contract for animating a chart from a start Viewport to a target Viewport, either with an
 * explicit duration or without one. Implementations can be cancelled, report to a
 * ChartAnimationListener and say whether they have started; FAST_ANIMATION_DURATION is 300.
 */
package bc.gn.volume.booster.view.hellocharts.animation;

import lecho.lib.hellocharts.model.Viewport;

public interface ChartViewportAnimator {

    int FAST_ANIMATION_DURATION = 300;

    void startAnimation(Viewport startViewport, Viewport targetViewport);

    void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

    void cancelAnimation();

    void setChartAnimationListener(ChartAnimationListener animationListener);

    boolean isAnimationStarted();

}
