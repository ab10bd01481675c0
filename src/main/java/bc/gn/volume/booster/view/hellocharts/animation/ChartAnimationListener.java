/*
 * Callbacks that report when a chart animation has started and when it has finished.
 */
package bc.gn.volume.booster.view.hellocharts.animation;

import java.util.EventListener;

public interface ChartAnimationListener extends EventListener {

    void onAnimationStarted();

    void onAnimationFinished();
}
