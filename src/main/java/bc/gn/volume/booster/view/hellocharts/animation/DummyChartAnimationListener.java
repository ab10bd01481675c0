/*
 * A ChartAnimationListener whose two callbacks do nothing, for use where a listener is needed but
 * no reaction is.
 */
package bc.gn.volume.booster.view.hellocharts.animation;

public class DummyChartAnimationListener implements ChartAnimationListener {

    @Override
    public void onAnimationStarted() {

    }

    @Override
    public void onAnimationFinished() {

    }

}
